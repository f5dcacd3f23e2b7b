/*
 * Opens the add-car form after sign-in and drives the editor screens its rows start. edit taps a
 * view, builds the activity the tap started, and lets an Act fill that screen. It then requires
 * the screen to have finished and passes the screen's result code and intent back to the caller,
 * which is how a row gets its new value. The Act factories plate, type, pick and model cover the
 * kinds of editor, and model nests a second edit for the series screen. newestCar, shown and hint
 * read back what the server stored and what a screen shows.
 */
package com.cyrotia.cqfleet.car;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.webview.data.GoZoomDataUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens of adding a car, driven as a person does; each editor's result goes back to its caller. */
public abstract class AddCarScreens extends AppTest {

    /**
     * Like a consumer that may throw, so an act can call edit, which throws Exception.
     */
    protected interface Act<T> {
        void accept(T screen) throws Exception;
    }

    /** Signs in and follows a page's "gozoom://addCar" link to the form. */
    protected AddCarActivity openForm() throws Exception {
        signIn("13800000001", "Fleet1234");
        // The link is opened with the application context, so the resulting intent is read through
        // startedFromApp rather than from an activity.
        GoZoomDataUtils.openUrl(RuntimeEnvironment.getApplication(), "gozoom://addCar", GoZoomDataUtils.JUMP_MODE_NORMAL);
        return open(startedFromApp());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // Fails with a clear message when a tap started nothing, instead of a null pointer on
        // getComponent.
        assertNotNull("nothing started", intent);
        // The class comes from the intent's component name; the cast is unchecked, so a T that
        // doesn't match fails only where the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view, acts on the screen it opened, and hands that screen's result back. */
    protected static <T extends Activity> T edit(Activity from, Runnable tap, Act<T> act) throws Exception {
        tap.run();
        Intent intent = started(from);
        T screen = open(intent);
        act.accept(screen);
        // An editor that hasn't finished has no result to pass back, so the test stops here.
        assertTrue("the editor stays open", screen.isFinishing());
        // The request intent lets the shadow find the request code the caller started the editor
        // with.
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    protected static <T extends Activity> T edit(Activity from, int row, Act<T> act) throws Exception {
        return edit(from, () -> from.findViewById(row).performClick(), act);
    }

    /** Types the number after the province in the plate editor and confirms. */
    protected static Act<Activity> plate(String number) {
        return a -> {
            ((EditText) a.findViewById(R.id.edit_car_plate_text)).setText(number);
            a.findViewById(R.id.header_right_title).performClick();
        };
    }

    /** Types into the item editor and saves. */
    protected static Act<Activity> type(String text) {
        return a -> {
            ((EditText) a.findViewById(R.id.common_item_input)).setText(text);
            a.findViewById(R.id.header_right_title).performClick();
        };
    }

    /** Ticks the row with this text in the list chooser and confirms. */
    protected static Act<Activity> pick(String label) {
        return a -> {
            tapRow((ListView) a.findViewById(R.id.string_list), label);
            a.findViewById(R.id.header_right_title).performClick();
        };
    }

    /** Clicks the list row whose visible texts hold the label. */
    protected static void tapRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a new row for each position, so rows off screen
            // can be matched too; the position also serves as the row id.
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** In the brand list, opens the brand and, in its series list, taps the series name. */
    protected static Act<Activity> model(String brand, String series) {
        return a -> {
            ListView brands = (ListView) a.findViewById(R.id.data_list);
            // The brand list fills later, so its adapter is awaited before rows are matched.
            await(() -> brands.getAdapter() != null);
            // Tapping a brand opens the series list as a screen of its own; the nested edit passes
            // the series result back to the brand screen, which must then finish for the outer
            // edit's check to pass.
            edit(a, () -> tapRow(brands, brand), (Activity t) -> {
                ExpandableListView list = (ExpandableListView) t.findViewById(R.id.data_list);
                await(() -> list.getExpandableListAdapter() != null);
                // The click goes to the name view of a newly built group row, not through the
                // list.
                seriesRow(list, series).findViewById(R.id.car_series_choose_item_name_tv).performClick();
            });
        };
    }

    protected static View seriesRow(ExpandableListView list, String series) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Only group rows, built collapsed, are searched; child rows are never looked at.
            View row = adapter.getGroupView(i, false, null, list);
            if (visibleTexts(row).contains(series)) {
                return row;
            }
        }
        throw new AssertionError("no series " + series);
    }

    /** The car the server stored last (its JSON comes from the server's class loader: read anew). */
    protected JsonObject newestCar() {
        List<?> cars = server.cars();
        // An empty list fails here with index -1.
        return JsonParser.parseString(String.valueOf(cars.get(cars.size() - 1))).getAsJsonObject();
    }

    /** Enters the device ID and SN on the binding screen and presses its button. */
    protected static void device(Activity a, String id, String sn) {
        ((EditText) a.findViewById(R.id.car_device_id)).setText(id);
        ((EditText) a.findViewById(R.id.car_device_sn)).setText(sn);
        a.findViewById(R.id.add_car_next_step_btn).performClick();
    }

    protected static List<String> shown(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    protected static String hint(Activity a, int row) {
        // Each row shows its value in a child view with the id hint.
        return ((TextView) a.findViewById(row).findViewById(R.id.hint)).getText().toString();
    }
}
