/*
 * Drives the plate editor opened from the add-car form's plate row, including its province
 * keyboard dialog, and checks the plate the row shows afterwards. province reads the province
 * label, tab switches the keyboard to a tab and returns the keys it shows, and key taps a key by
 * its text. One test covers the no-plate option, refusal of an empty plate, the keyboard's tabs
 * and special key, upper-casing, and reopening an existing plate. The other checks that a special
 * plate comes back unchanged when reopened and confirmed.
 */
package com.cyrotia.cqfleet.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.plate.EditCarPlateDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditCarPlateActivityTest extends AddCarScreens {

    private static String province(EditCarPlateActivity a) {
        return ((TextView) a.findViewById(R.id.plate_tv)).getText().toString();
    }

    /** Taps a tab of the keyboard dialog and answers the keys it shows. */
    private static List<String> tab(Dialog keyboard, int tab) {
        keyboard.findViewById(tab).performClick();
        // Keys are read after the click, so they reflect the chosen tab.
        return visibleTexts(keyboard.findViewById(R.id.province_panel));
    }

    private static void key(Dialog keyboard, String key) {
        // Only touchable cells are searched, so keys hidden on other tabs aren't matched.
        for (View cell : keyboard.findViewById(R.id.province_panel).getTouchables()) {
            if (cell instanceof TextView && key.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    @Test
    public void keyboardTabsSpecialKeyUpperCasedPlateAndNoPlate()
            throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_license, (EditCarPlateActivity a) -> {
            // A new plate starts with 渝 as its province.
            assertEquals("渝", province(a));
            // Ticking no plate disables the number field, and tapping the province no longer opens
            // the keyboard.
            a.findViewById(R.id.no_plate_check).performClick();
            assertFalse(a.findViewById(R.id.edit_car_plate_text).isEnabled());
            a.findViewById(R.id.plate_layout).performClick();
            assertFalse(ShadowDialog.getLatestDialog() instanceof EditCarPlateDialog);
            a.findViewById(R.id.header_right_title).performClick();
        });
        // The row shows 新车未上牌, yet submit stops at plate colour, so having no plate passes the
        // plate check.
        assertEquals("新车未上牌", hint(form, R.id.add_car_license));
        form.findViewById(R.id.bind_device_btn).performClick();
        assertEquals("车牌颜色不能为空", ShadowToast.getTextOfLatestToast());

        edit(form, R.id.add_car_license, (EditCarPlateActivity a) -> {
            a.findViewById(R.id.header_right_title).performClick();
            // An empty number is refused and the editor stays open.
            assertEquals(a.getString(R.string.plate_unable_empty), ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.plate_layout).performClick();
            Dialog keyboard = ShadowDialog.getLatestDialog();
            assertTrue(keyboard.isShowing());
            // The plate_icon box is ticked while the keyboard is open and unticked once a province
            // is chosen.
            assertTrue(((CheckBox) a.findViewById(R.id.plate_icon)).isChecked());
            List<String> all = tab(keyboard, R.id.all);
            // The all tab holds 31 provinces plus the special key in last place, 32 keys in all;
            // the other tabs hold 8, 10 and 13 provinces, the last also ending with the special
            // key.
            assertEquals(32, all.size());
            assertEquals("特殊车牌", all.get(31));
            assertEquals("[川, 鄂, 赣, 桂, 贵, 甘, 沪, 黑]", tab(keyboard, R.id.a_h).toString());
            assertEquals("[京, 津, 冀, 晋, 吉, 辽, 鲁, 蒙, 闽, 宁]", tab(keyboard, R.id.i_p).toString());
            assertEquals("[琼, 青, 陕, 苏, 皖, 湘, 新, 渝, 豫, 粤, 云, 浙, 藏, 特殊车牌]", tab(keyboard, R.id.q_z).toString());
            // Choosing 特殊车牌 sets the province label to 特.
            key(keyboard, "特殊车牌");
            assertEquals("特", province(a));
            a.findViewById(R.id.plate_layout).performClick();
            tab(keyboard, R.id.a_h);
            key(keyboard, "川");
            assertEquals("川", province(a));
            assertFalse(keyboard.isShowing());
            assertFalse(((CheckBox) a.findViewById(R.id.plate_icon)).isChecked());
            // " a1234x" comes back as A1234X after 川: trimmed and upper-cased.
            plate(" a1234x").accept(a);
        });
        assertEquals("川A1234X", hint(form, R.id.add_car_license));

        edit(form, R.id.add_car_license, (EditCarPlateActivity a) -> {
            assertEquals("川", province(a));
            // Reopening an existing plate restores both province and number and hides the no-plate
            // option.
            assertEquals("A1234X", ((EditText) a.findViewById(R.id.edit_car_plate_text)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.no_plate_check).getVisibility());
            plate("a1234y").accept(a);
        });
        assertEquals("川A1234Y", hint(form, R.id.add_car_license));
    }

    @Test
    public void aSpecialPlateComesBackUnchanged() throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_license, (EditCarPlateActivity a) -> {
            a.findViewById(R.id.plate_layout).performClick();
            Dialog keyboard = ShadowDialog.getLatestDialog();
            tab(keyboard, R.id.q_z);
            key(keyboard, "特殊车牌");
            plate("ab1234").accept(a);
        });
        // The special province 特 is kept, and the number is upper-cased to AB1234.
        assertEquals("特AB1234", hint(form, R.id.add_car_license));

        edit(form, R.id.add_car_license, (EditCarPlateActivity a) -> {
            assertEquals("特", province(a));
            // Confirming without changes returns the same plate, 特 included.
            a.findViewById(R.id.header_right_title).performClick();
        });
        assertEquals("特AB1234", hint(form, R.id.add_car_license));
    }
}
