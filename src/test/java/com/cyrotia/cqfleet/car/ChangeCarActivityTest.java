/*
 * Tests the car chooser, which lists an organisation's cars, filters them by plate as the user
 * types, and returns the chosen car. start builds a plain activity and uses ActivityNav to produce
 * the chooser's intent, which the tests build into a ChangeCarActivity. pick is public and static,
 * so other tests can drive the chooser from an intent they hold and get back its result. The tests
 * cover listing, search regardless of letter case, and the error texts with a retry when loading
 * fails or the server is stopped.
 */
package com.cyrotia.cqfleet.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeCarActivityTest extends AppTest {

    static List<String> rows(ListView list) {
        // populateItems creates the list's child views, so their texts can be read.
        shadowOf(list).populateItems();
        return visibleTexts(list);
    }

    /**
     * Opens the car list the caller started, searches the query and picks the car with the plate;
     * answers the result the list gave back.
     */
    public static Intent pick(Intent start, String query, String plate) throws Exception {
        ChangeCarActivity activity = Robolectric.buildActivity(ChangeCarActivity.class, start).setup().get();
        ListView all = activity.findViewById(R.id.data_list);
        // The cars arrive after setup, so the full list is awaited before searching.
        await(() -> all.getCount() > 0);
        ((EditText) activity.findViewById(R.id.search_edit)).setText(query);
        ListView found = activity.findViewById(R.id.search_result_list);
        // Typing a query hides the full list in favour of the result list.
        assertEquals(View.GONE, all.getVisibility());
        for (int i = 0; i < found.getCount(); i++) {
            // Every result whose displayed plate matches is clicked, not just the first.
            if (((CarInfoEntity) found.getItemAtPosition(i)).getDisLisence().equals(plate)) {
                shadowOf(found).performItemClick(i);
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static Intent start(String orgId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startChangeCarActivityForResult(caller, orgId, 2102);
        // getNextStartedActivity also removes the intent from the caller's queue.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void listsTheOrganisationsCarsAndSearchesPlatesInAnyCase() throws Exception {
        signIn("13800000004", "Fleet1234");
        ChangeCarActivity activity = Robolectric.buildActivity(ChangeCarActivity.class, start("o2")).setup().get();
        ListView all = activity.findViewById(R.id.data_list);
        await(() -> all.getCount() > 0);
        // Organisation o2 has exactly these three cars.
        assertTrue(rows(all).containsAll(Arrays.asList("渝B45678", "渝B56789", "渝D78901")));
        assertEquals(3, all.getCount());

        EditText search = activity.findViewById(R.id.search_edit);
        // Lower-case b5 finds 渝B56789, so the search ignores case and matches inside the plate.
        search.setText("b5");
        ListView found = activity.findViewById(R.id.search_result_list);
        assertEquals(Arrays.asList("渝B56789"), rows(found).subList(0, 1));
        assertEquals(1, found.getCount());
        // Clearing the query brings the full list back and hides the results.
        search.setText("");
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, found.getVisibility());

        Intent result = pick(start("o2"), "d7", "渝D78901");
        // The result carries car ID 1007 as its content, together with the plate.
        assertEquals("1007", IntentExtra.getContent(result));
        assertEquals("渝D78901", IntentExtra.getCarPlate(result));
    }

    @Test
    public void failedLoadsOfferARetry() throws Exception {
        signIn("13800000004", "Fleet1234");
        ChangeCarActivity activity = Robolectric.buildActivity(ChangeCarActivity.class, start("o1")).setup().get();
        View main = activity.findViewById(R.id.main_layout);
        // For o1 the server answers with a busy error, code 1001, which is shown inside the main
        // layout with a retry.
        await(() -> visibleTexts(main).contains("服务器繁忙，请稍后重试（1001）"));

        // With the server stopped, the retry fails as a network error, 1002; the server is
        // restarted in finally, so later tests find it running.
        server.stop();
        try {
            clickText(main, "重新加载");
            await(() -> visibleTexts(main).contains("网络不给力，请检查网络后重试（1002）"));
        } finally {
            server.start();
        }
    }

    /** Clicks the shown text view with the text under the root. */
    static void clickText(View root, String text) {
        // Clicks every shown TextView whose text matches exactly and keeps searching through child
        // groups, so more than one view can be clicked.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
