package com.cyrotia.cqfleet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.result.car.DptEntity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DptListActivityTest extends AppTest {

    private static String rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return String.join(",", visibleTexts(list));
    }

    @Test
    public void departmentsOfTheOrganisationAreListedSearchedAndThePickedOneReturned() throws Exception {
        signIn("13800000004", "Fleet1234"); // of 渝北分队 (o2)
        Context context = RuntimeEnvironment.getApplication();
        Intent pick = new Intent("com.cyrotia.cqfleet.action.PICK_DEPARTMENT");
        String target = context.getPackageManager().resolveActivity(pick, 0).activityInfo.name;
        assertEquals(DptListActivity.class.getName(), target);
        IntentExtra.setContent(pick, "渝北运输组");
        DptListActivity activity = Robolectric.buildActivity(DptListActivity.class, pick).setup().get();
        RecyclerView list = activity.findViewById(R.id.data_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("渝北运输组,✓,渝北维修组", rows(list)); // the current choice is checked

        ((EditText) activity.findViewById(R.id.search_edit)).setText("维修");
        assertEquals("渝北维修组", rows(list));
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DptEntity picked = IntentExtra.getCarDptEntity(shadowOf(activity).getResultIntent());
        assertEquals(Arrays.asList("d4", "渝北维修组"), Arrays.asList(picked.dptId, picked.dptName));
    }
}
