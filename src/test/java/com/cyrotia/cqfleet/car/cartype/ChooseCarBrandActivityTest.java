/*
 * Drives the add-car form's brand and series pickers under Robolectric and checks three things:
 * what the pickers list, how the letter bar moves the brand list, and what a chosen model hands
 * back. rows flattens the brand adapter into the texts of every row. slide sweeps a touch down the
 * letter bar one pixel at a time and records each new letter together with the list's top row. The
 * first test chains the screens: the form opens the brand list, a brand row opens the series list,
 * and clicking a model finishes both, so the result reaches the form's fields.
 */
package com.cyrotia.cqfleet.car.cartype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.car.AddCarScreens;
import com.cyrotia.cqfleet.navi.IntentExtra;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class ChooseCarBrandActivityTest extends AddCarScreens {

    /**
     * Builds every row's view from the adapter instead of reading the list's children, so rows
     * scrolled off the short screen are counted too, in adapter order.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.addAll(visibleTexts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** Slides a finger down the letter bar and answers the letters it shows with the list's top row. */
    private static List<String> slide(ChooseCarBrandActivity brands) {
        View bar = brands.findViewById(R.id.quick_alphabetic_bar);
        TextView shown = (TextView) brands.findViewById(R.id.quick_alphabetic_tv);
        ListView list = (ListView) brands.findViewById(R.id.data_list);
        // Draws the bar once into a throwaway bitmap, so it has been through a draw pass before
        // the first touch arrives.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        List<String> seen = new ArrayList<>();
        for (int y = 0; y < bar.getHeight(); y++) {
            long now = SystemClock.uptimeMillis();
            // Clearing the letter view before each move means an empty text afterwards shows that
            // this move set no letter, so pixels between letters are skipped.
            shown.setText("");
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, y, 0));
            // Runs the queued main-thread work, so the list's jump and the letter update have
            // happened before either is read.
            shadowOf(Looper.getMainLooper()).idle();
            String letter = shown.getText().toString();
            // The first text of the first visible row is a header letter when the jump has put
            // that letter's header at the top.
            String top = visibleTexts(list.getAdapter().getView(list.getFirstVisiblePosition(), null, list)).get(0);
            // Records a pair only when the letter differs from the start of the last recorded
            // entry, so a letter held over many pixels counts once; an entry such as "AA" means
            // the bar showed A and header A was on top.
            if (!letter.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).startsWith(letter))) {
                seen.add(letter + top);
            }
        }
        return seen;
    }

    /** A short screen, so that the list can scroll each letter's header to its top. */
    @Test
    @Config(qualifiers = "w360dp-h110dp")
    public void brandsByLetterThenSeriesExpandsToModelsAndTheModelReturnsToTheForm()
            throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_brand_type, (ChooseCarBrandActivity brands) -> {
            ListView list = (ListView) brands.findViewById(R.id.data_list);
            // The adapter may still be null when the screen opens, so the rows are read only after
            // it is set.
            await(() -> list.getAdapter() != null);
            // Header letters sit between their brands, and only letters that have a brand get a
            // header: nothing appears between D and F or between J and W.
            assertEquals("[A, 奥迪, B, 比亚迪, C, 长安, D, 大众, F, 丰田, J, 江铃, W, 五菱]", rows(list).toString());
            assertEquals(View.VISIBLE, brands.findViewById(R.id.quick_alphabetic_bar).getVisibility());
            // Every entry repeats its letter, so each letter the bar showed scrolled exactly its
            // own header to the top.
            assertEquals("[AA, BB, CC, DD, FF, JJ, WW]", slide(brands).toString());

            // Tapping the 大众 row opens the series screen; the lambda checks that screen before the
            // brand screen's checks go on.
            edit(brands, () -> tapRow(list, "大众"), (ChooseCarTypeActivity types) -> {
                ExpandableListView series = (ExpandableListView) types.findViewById(R.id.data_list);
                await(() -> series.getExpandableListAdapter() != null);
                ExpandableListAdapter adapter = series.getExpandableListAdapter();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    names.addAll(visibleTexts(adapter.getGroupView(i, false, null, series)));
                }
                // Groups alternate between maker headings and series: a heading such as 上汽大众 gives
                // one text, and a series gives its name plus a "车型 ▾" label, so 朗逸 is group 1 and
                // 速腾 is group 4.
                assertEquals("[上汽大众, 朗逸, 车型 ▾, 帕萨特, 车型 ▾, 一汽-大众, 速腾, 车型 ▾]", names.toString());
                // Nothing above it is expanded yet, so group 1 is also flat position 1.
                series.performItemClick(seriesRow(series, "朗逸"), 1, 1);
                await(() -> series.isGroupExpanded(1));
                assertEquals(2, adapter.getChildrenCount(1));
                // Child 1 of the two models under 朗逸 is the one that is picked.
                View model = adapter.getChildView(1, 1, true, null, series);
                assertEquals("[2019款 1.5L 手动风尚版]", visibleTexts(model).toString());
                // Clicking the model finishes the series screen, and the checks that follow show
                // the brand screen finishing too, with the model's values as its result.
                model.performClick();
                assertTrue(types.isFinishing());
            });
            assertTrue(brands.isFinishing());
            // The brand screen's own result intent carries the model id and the gas number that
            // the form reads back.
            assertEquals(34102, IntentExtra.getModelId(shadowOf(brands).getResultIntent()));
            assertEquals(92, IntentExtra.getGasNum(shadowOf(brands).getResultIntent()));
        });
        // The form shows the chosen model's name and builds the fuel hint from the gas number: 92
        // becomes "92号汽油".
        assertEquals("2019款 1.5L 手动风尚版", hint(form, R.id.add_car_brand_type));
        assertEquals("92号汽油", hint(form, R.id.add_car_full));
    }

    /**
     * Native graphics mode makes bar.draw paint real glyph pixels, so the letters' positions are
     * found in the picture instead of being assumed from the bar's layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchingALetterDrawnOnTheBarJumpsToThatLetter() throws Exception {
        AddCarActivity form = openForm();
        form.findViewById(R.id.add_car_brand_type).performClick();
        ChooseCarBrandActivity brands = open(started(form));
        ListView list = (ListView) brands.findViewById(R.id.data_list);
        await(() -> list.getAdapter() != null);
        View bar = brands.findViewById(R.id.quick_alphabetic_bar);
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        List<Integer> letterMiddles = new ArrayList<>();
        // A bitmap row that has any non-transparent pixel is ink, each run of ink rows is one
        // letter, and the middle row of each run is kept; for example, ink on rows 30 to 41 ends
        // at blank row 42 and gives (30 + 42) / 2 = 36. The loop runs one row past the bottom and
        // scans no pixels there, so a letter that touches the bottom edge still closes.
        for (int y = 0, top = -1; y <= shot.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; y < shot.getHeight() && x < shot.getWidth(); x++) {
                ink |= Color.alpha(shot.getPixel(x, y)) != 0;
            }
            if (ink && top < 0) {
                top = y;
            } else if (!ink && top >= 0) {
                letterMiddles.add((top + y) / 2);
                top = -1;
            }
        }
        long now = SystemClock.uptimeMillis();
        // Index 1 is the second drawn letter; the bar is expected to show B there, after A.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterMiddles.get(1), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", ((TextView) brands.findViewById(R.id.quick_alphabetic_tv)).getText().toString());
        // The top row is now the B header, so the touch jumped the list to that letter.
        assertEquals("B", visibleTexts(list.getAdapter().getView(list.getFirstVisiblePosition(), null, list)).get(0));
    }

    @Test
    public void aSeriesWithoutModelsYetOpensEmptyAfterAnotherSeries() throws Exception {
        AddCarActivity form = openForm();
        form.findViewById(R.id.add_car_brand_type).performClick();
        ChooseCarBrandActivity brands = open(started(form));
        ListView list = (ListView) brands.findViewById(R.id.data_list);
        await(() -> list.getAdapter() != null);
        // Tapping 丰田 opens that brand's series screen.
        tapRow(list, "丰田");
        ChooseCarTypeActivity types = open(started(brands));
        ExpandableListView series = (ExpandableListView) types.findViewById(R.id.data_list);
        await(() -> series.getExpandableListAdapter() != null);
        // 卡罗拉 sits at flat position 1, which is group 1, and tapping it expands its models.
        series.performItemClick(seriesRow(series, "卡罗拉"), 1, 1);
        await(() -> series.isGroupExpanded(1));
        // Once group 1 is expanded, its models sit between it and group 3, so 雷凌's flat position
        // is looked up instead of assumed.
        int leveen = series.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3));
        series.performItemClick(seriesRow(series, "雷凌"), leveen, leveen);
        await(() -> series.isGroupExpanded(3));
        // 雷凌 opens with zero children and keeps none of 卡罗拉's models, even though it was expanded
        // right after 卡罗拉.
        assertEquals(0, series.getExpandableListAdapter().getChildrenCount(3));
    }
}
