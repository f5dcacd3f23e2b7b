/*
 * Tests the shared single-value editor and the string-list chooser by reaching them from the
 * add-car form. Each check opens an editor for one form row through the inherited edit helper,
 * then drives the editor's own views inside the lambda. It confirms with the header's right title
 * and finally reads the value the form shows back in that row's hint. The date row's editor takes
 * its value only from a wheel sheet, while the mileage and identification rows take typed text cut
 * to a fixed length. The chooser marks the current label and returns only a real change.
 */
package com.cyrotia.cqfleet.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.car.AddCarScreens;
import com.cyrotia.cqfleet.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommonEditorsTest extends AddCarScreens {

    /**
     * Reads the centre title of the shared header, which each editor sets to name the value being
     * edited.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.header_center_title)).getText().toString();
    }

    private static NumberPicker wheel(Dialog sheet, int id) {
        return (NumberPicker) sheet.findViewById(id);
    }

    /**
     * Joins the three wheel values with no zero padding, so 3 March 2019 reads "2019-3-5" here
     * even though the field shows "2019-03-05".
     */
    private static String wheels(Dialog sheet) {
        return wheel(sheet, R.id.date_year).getValue() + "-" + wheel(sheet, R.id.date_month).getValue() + "-"
                + wheel(sheet, R.id.date_day).getValue();
    }

    @Test
    public void itemEditorDateSheetNumberKeyboardLengthsAndUnchangedValue()
            throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_initial_date, (CommonItemEditActivity a) -> {
            assertEquals(a.getString(R.string.set_car_init_date), title(a));
            EditText field = (EditText) a.findViewById(R.id.common_item_input);
            // The date field cannot take focus, so no keyboard opens and the only way to set it is
            // the sheet that a tap shows.
            assertFalse(field.isFocusable());
            field.performClick();
            // The tap opens the wheel sheet as a dialog, and the newest dialog shown is taken to
            // be that sheet.
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            // The "yyyy-M-d" pattern has no padding, to match the unpadded form that wheels
            // returns for a sheet first opened on today.
            String today = TimeUtils.getDate(System.currentTimeMillis(), "yyyy-M-d");
            assertEquals(today, wheels(sheet));
            wheel(sheet, R.id.date_year).setValue(2019);
            wheel(sheet, R.id.date_month).setValue(3);
            wheel(sheet, R.id.date_day).setValue(5);
            sheet.findViewById(R.id.date_done).performClick();
            assertFalse(sheet.isShowing());
            // On Done the editor writes the picked date back zero-padded, so 2019, 3 and 5 become
            // "2019-03-05".
            assertEquals("2019-03-05", field.getText().toString());
            // Confirming through the header's right title returns the value to the form and closes
            // the editor.
            a.findViewById(R.id.header_right_title).performClick();
        });
        assertEquals("2019-03-05", hint(form, R.id.add_car_initial_date));

        // Reopens the same row by hand rather than through edit, so the second editor can be
        // checked while it stays open.
        form.findViewById(R.id.add_car_initial_date).performClick();
        CommonItemEditActivity again = open(started(form));
        again.findViewById(R.id.common_item_input).performClick();
        // The sheet now starts on the saved date rather than on today.
        assertEquals("2019-3-5", wheels(ShadowDialog.getLatestDialog()));
        again.findViewById(R.id.header_right_title).performClick();
        // Confirming a value equal to the saved one only shows a toast, and the next assertion
        // shows the editor stays open.
        assertEquals("两次输入相同", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        edit(form, R.id.add_car_mile, (CommonItemEditActivity a) -> {
            assertEquals(a.getString(R.string.set_car_total_mile), title(a));
            EditText field = (EditText) a.findViewById(R.id.common_item_input);
            // The mileage row gets the numeric input type, while the identification row below
            // keeps plain text.
            assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
            // The clear button stays hidden while the field is empty and shows once it holds text.
            assertEquals(View.GONE, a.findViewById(R.id.edit_clean_btn).getVisibility());
            a.findViewById(R.id.header_right_title).performClick();
            // Confirming an empty mileage is refused with a prompt toast instead of returning a
            // value.
            assertEquals(a.getString(R.string.update_car_total_mile), ShadowToast.getTextOfLatestToast());
            field.setText("123456789");
            // Mileage is cut to seven characters, so "123456789" is kept as "1234567".
            assertEquals("1234567", field.getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.edit_clean_btn).getVisibility());
            a.findViewById(R.id.edit_clean_btn).performClick();
            assertEquals("", field.getText().toString());
            field.setText("88000");
            a.findViewById(R.id.header_right_title).performClick();
        });
        // The form shows the mileage with a "KM" suffix added to the typed number.
        assertEquals("88000KM", hint(form, R.id.add_car_mile));

        edit(form, R.id.add_car_vin, (CommonItemEditActivity a) -> {
            EditText field = (EditText) a.findViewById(R.id.common_item_input);
            assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
            // The input is 24 characters long and is cut to its first 20, which is the hint the
            // form shows afterwards.
            field.setText("LSVAA4187E20000011234567");
            assertEquals(20, field.getText().length());
            a.findViewById(R.id.header_right_title).performClick();
        });
        assertEquals("LSVAA4187E2000001123", hint(form, R.id.add_car_vin));
    }

    /** The rows' labels with their check marks, e.g. "黄色✓". */
    private static List<String> marks(Activity a) {
        // Each row is built straight from the adapter with no recycled view, so rows outside the
        // visible area are listed too.
        ListView list = (ListView) a.findViewById(R.id.string_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The check mark is appended only when the row's check image is visible.
            rows.add(((TextView) row.findViewById(R.id.name)).getText()
                    + (row.findViewById(R.id.check_img).getVisibility() == View.VISIBLE ? "✓" : ""));
        }
        return rows;
    }

    @Test
    public void listChooserMarksCurrentLabelMovesMarkAndReturnsOnlyAChange() throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_license_color, (CommonStringListEditActivity a) -> {
            assertEquals("设置车牌颜色", title(a));
            // On the first visit no row is marked, because the form holds no colour yet.
            assertEquals("[蓝色, 黄色, 黑色, 白色, 绿色, 其他]", marks(a).toString());
            a.findViewById(R.id.header_right_title).performClick();
            // Confirming with nothing chosen does not close the chooser.
            assertFalse(a.isFinishing());
            // The pick helper gives an action that is then run on this chooser, and afterwards the
            // form's hint shows the picked label.
            pick("黄色").accept(a);
        });
        assertEquals("黄色", hint(form, R.id.add_car_license_color));

        edit(form, R.id.add_car_license_color, (CommonStringListEditActivity a) -> {
            // On reopening, the row matching the form's current value carries the mark.
            assertEquals("[蓝色, 黄色✓, 黑色, 白色, 绿色, 其他]", marks(a).toString());
            a.findViewById(R.id.header_right_title).performClick();
            // Confirming the unchanged mark also leaves the chooser open, since only a change is
            // returned.
            assertFalse(a.isFinishing());
            tapRow((ListView) a.findViewById(R.id.string_list), "白色");
            // Tapping another row moves the single mark to it rather than adding a second one.
            assertEquals("[蓝色, 黄色, 黑色, 白色✓, 绿色, 其他]", marks(a).toString());
            a.findViewById(R.id.header_right_title).performClick();
        });
        assertEquals("白色", hint(form, R.id.add_car_license_color));

        // The seat-count row opens the same list chooser with its own title and labels.
        edit(form, R.id.add_car_seat, (CommonStringListEditActivity a) -> {
            assertEquals("设置座位数", title(a));
            pick("5座").accept(a);
        });
        assertEquals("5座", hint(form, R.id.add_car_seat));
    }
}
