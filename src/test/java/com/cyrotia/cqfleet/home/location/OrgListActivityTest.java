/*
 * Tests the organisation picker, OrgListActivity, both when started from the map tab and when
 * started on its own after sign-in. open builds the activity from a given intent and waits until
 * the tree list has an adapter and rows. The first test checks the tree order, the blue mark on
 * the current organisation, the result a tap returns, and how that result reloads the map's cars
 * and counts. The second checks the search list, which shows each match's name with its path and
 * hides the tree.
 */
package com.cyrotia.cqfleet.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.HomeMapFragmentTest.MapTab;
import com.cyrotia.cqfleet.navi.IntentExtra;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class OrgListActivityTest extends AppTest {

    /**
     * The intent must carry the current organisation id, either the one the map started or one
     * built by hand.
     */
    private static OrgListActivity open(Intent intent) throws Exception {
        OrgListActivity org = Robolectric.buildActivity(OrgListActivity.class, intent).setup().get();
        ListView tree = org.findViewById(R.id.data_list);
        await(() -> tree.getAdapter() != null && tree.getChildCount() > 0);
        return org;
    }

    @Test
    public void pickingAnOrganisationInTheTreeReloadsTheMapWithItsCars() throws Exception {
        MapTab tab = new MapTab("13800000001");
        // The first organisation's cars are loaded before the pick, so the reload after it is a
        // change from a loaded map.
        tab.waitForCars();
        tab.view.findViewById(R.id.organize).performClick();
        Intent request = started(tab.main);
        assertEquals(OrgListActivity.class.getName(), request.getComponent().getClassName());
        // The picker is started with the organisation currently shown, o1 for this user.
        assertEquals("o1", IntentExtra.getOrgId(request));

        OrgListActivity org = open(request);
        ListView tree = org.findViewById(R.id.data_list);
        assertEquals(Arrays.asList("渝达车队", "渝北分队", "空港小组", "南岸分队", "江北分队"), visibleTexts(tree));
        // The current organisation's row uses blue_00a0e9 and the others a different colour; here
        // row 0 is o1.
        int blue = org.getResources().getColor(R.color.blue_00a0e9);
        assertEquals(blue, ((TextView) tree.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
        assertTrue(blue != ((TextView) tree.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());

        // Tapping row 1 picks 渝北分队, id o2, closes the picker and sets RESULT_OK with that id.
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        ShadowActivity shadow = shadowOf(org);
        assertTrue(org.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("o2", IntentExtra.getOrgId(shadow.getResultIntent()));

        // The picker's result goes back to the map activity as the answer to its request, which
        // reloads the map for o2: two plates drawn, with 总数 3 and 行驶 1 in the function layout.
        shadowOf(tab.main).receiveResult(request, Activity.RESULT_OK, shadow.getResultIntent());
        await(() -> tab.plates().size() == 2);
        assertEquals("[渝B45678, 渝B56789]", tab.plates().toString());
        assertTrue(tab.texts(R.id.function_layout).containsAll(Arrays.asList("渝北分队", "总数 3", "行驶 1")));

        // The picker opened again marks the organisation now shown.
        tab.view.findViewById(R.id.organize).performClick();
        Intent again = started(tab.main);
        // The next request carries o2, so the picker marks row 1 instead of row 0.
        assertEquals("o2", IntentExtra.getOrgId(again));
        ListView tree2 = open(again).findViewById(R.id.data_list);
        assertEquals(blue, ((TextView) tree2.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
    }

    @Test
    public void searchFindsOrganisationsByPartOfTheirNameAndReturnsTheOnePicked() throws Exception {
        // Only the signed-in state matters here; the intent signIn returns is not used.
        signIn("13800000001", "Fleet1234");
        Intent intent = new Intent();
        IntentExtra.setOrgId(intent, "o1");
        // Built by hand with o1 as the current organisation, the same extra the map sends.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrgListActivity.class);
        OrgListActivity org = open(intent);
        ((EditText) org.findViewById(R.id.search_edit)).setText("分队");
        ListView results = org.findViewById(R.id.search_result_list);
        // 分队 matches three organisations; each result row shows two texts, the name and its path
        // from the root, so 3 rows give 6 texts.
        await(() -> results.getChildCount() == 3);
        assertEquals(Arrays.asList("渝北分队", "渝达车队/渝北分队", "南岸分队", "渝达车队/南岸分队", "江北分队", "渝达车队/江北分队"),
                visibleTexts(results));
        // While search results are shown the tree list is hidden.
        assertEquals(android.view.View.GONE, org.findViewById(R.id.data_list).getVisibility());

        ((EditText) org.findViewById(R.id.search_edit)).setText("南岸");
        await(() -> results.getChildCount() == 1);
        // Picking the single 南岸 match returns both its id o4 and its name.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(org.isFinishing());
        assertEquals("o4", IntentExtra.getOrgId(shadowOf(org).getResultIntent()));
        assertEquals("南岸分队", IntentExtra.getOrgName(shadowOf(org).getResultIntent()));
    }
}
