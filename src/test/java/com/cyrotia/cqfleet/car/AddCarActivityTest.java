/*
 * Drives the add-car form row by row through the editors in AddCarScreens, submits it, and checks
 * both what the rows show and what the server stored. The first test fills every row, submits,
 * binds a device on the guide screen the form opens, and passes the guide's result back, after
 * which the form finishes. The second test checks that mileage or price text that isn't a number
 * is refused, and that a price entered in ten-thousands is stored in yuan. The third test walks
 * the submit checks in the order the form reports them, sees an existing plate refused, and skips
 * binding.
 */
package com.cyrotia.cqfleet.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddCarActivityTest extends AddCarScreens {

    @Test
    public void rowsShowTheirEditorsValuesThenTheCarIsAddedBoundAndTheFormCloses() throws Exception {
        AddCarActivity form = openForm();
        int before = server.cars().size();
        // Typed as " b8888a ", the plate is shown as 渝B8888A: it is trimmed, upper-cased, and
        // given the default province.
        edit(form, R.id.add_car_license, plate(" b8888a "));
        edit(form, R.id.add_car_license_color, pick("黄色"));
        edit(form, R.id.add_car_brand_type, model("大众", "帕萨特"));
        edit(form, R.id.add_car_full, pick("92号汽油"));
        // Shown as 12345KM, but stored as the plain number 12345.
        edit(form, R.id.add_car_mile, type("12345"));
        edit(form, R.id.add_car_type, type("轿车"));
        edit(form, R.id.add_car_vin, type("LSVAA4187E2000001"));
        edit(form, R.id.add_car_motor_no, type("E100"));
        edit(form, R.id.add_car_initial_date, type("2019-03-05"));
        edit(form, R.id.add_car_buy_time, type("2019-02-01"));
        edit(form, R.id.add_car_color, type("白色"));
        edit(form, R.id.add_car_number, type("No.7"));
        // Shown as 21, as typed, but stored as carBuyPrice 210000, so this row is entered in units
        // of ten thousand.
        edit(form, R.id.add_car_buy_price, type("21"));
        edit(form, R.id.add_car_output, pick("1.6L-2.0L"));
        edit(form, R.id.add_car_nature, pick("营运"));
        edit(form, R.id.add_car_energy, pick("柴油"));
        edit(form, R.id.add_car_body, pick("SUV"));
        edit(form, R.id.add_car_seat, pick("7座"));
        edit(form, R.id.add_car_emission, pick("国五"));
        edit(form, R.id.add_car_safe_company, type("平安保险"));
        edit(form, R.id.add_car_remark, type("备用车"));
        // The hints follow the layout order, not the editing order: the VIN row comes before the
        // 轿车 type row even though the type was set first.
        assertEquals("[渝B8888A, 黄色, 帕萨特, 92号汽油, 12345KM, LSVAA4187E2000001, 轿车, E100, 2019-03-05, "
                        + "2019-02-01, 白色, No.7, 21, 1.6L-2.0L, 营运, 柴油, SUV, 7座, 国五, 平安保险, 备用车]",
                rowHints(form).toString());

        form.findViewById(R.id.bind_device_btn).performClick();
        // Two waits in a row: first for the server to hold the new car, then for the form to start
        // the binding guide; the toast is read only after both.
        await(() -> server.cars().size() == before + 1);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject car = newestCar();
        // lisence is the server's field name as spelled.
        assertEquals("渝B8888A", car.get("lisence").getAsString());
        assertEquals("o1", car.get("orgId").getAsString());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Dates are compared as local-midnight milliseconds parsed in the default time zone; the
        // register date sits inside realCar, while buyTime is at the top level.
        assertEquals(day.parse("2019-03-05").getTime(), car.getAsJsonObject("realCar").get("registerTime").getAsLong());
        assertEquals(day.parse("2019-02-01").getTime(), car.get("buyTime").getAsLong());
        // Picked labels arrive as codes, for example 黄色 as licenseColor 2, 92号汽油 as gasNo 92, and
        // the price of 21 as 210000; modelId 34201 follows from the brand and series picked.
        assertEquals("[2, 34201, 92, 12345, 210000, 3, 2, 2, 3, 7, 5]", ints(car, "licenseColor", "modelId",
                "gasNo", "totalMile", "carBuyPrice", "carOutput", "carNature", "energy", "carBody", "carSeat",
                "carEmission"));
        assertEquals("LSVAA4187E2000001", car.getAsJsonObject("realCar").get("vin").getAsString());

        // The guide is opened from the intent the form started, so that its result can be passed
        // back to the form below.
        Intent guide = started(form);
        CarDeviceEditActivity device = open(guide);
        // The register date, shown with slashes, appears once the guide has loaded its data.
        await(() -> shown(device).contains("2019/03/05"));
        // The model text joins brand and series with a space and adds a second line with the model
        // details.
        assertTrue(shown(device).containsAll(Arrays.asList("跳过", "渝B8888A",
                "大众 帕萨特\n2020款 330TSI 精英版", "92号汽油", "12345", "绑定")));
        device(device, "860100000099", "SN10099");
        await(device::isFinishing);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("860100000099", newestCar().get("din").getAsString());
        assertEquals("SN10099", newestCar().get("sn").getAsString());
        // Robolectric doesn't pass results between activities on its own, so the guide's result
        // code and intent are delivered to the form by hand; the form then finishes.
        shadowOf(form).receiveResult(guide, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aMileageOrPriceThatIsNoNumberIsRefusedAndAPriceInTenThousandsIsSentToTheYuan() throws Exception {
        AddCarActivity form = openForm();
        edit(form, R.id.add_car_mile, type("12345"));
        // Text with a unit is refused with a toast, and the row keeps its last accepted value,
        // 12345KM; the price row stays at 未填写, unfilled.
        edit(form, R.id.add_car_mile, type("12345km"));
        assertEquals("输入不正确", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.add_car_buy_price, type("16.58万"));
        assertEquals("输入不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("[12345KM, 未填写]", Arrays.asList(hint(form, R.id.add_car_mile), hint(form, R.id.add_car_buy_price)).toString());

        // 16.58 is stored as 165800, so the decimal places survive the scaling by ten thousand.
        edit(form, R.id.add_car_buy_price, type("16.58"));
        // Fills only the rows that submit requires.
        edit(form, R.id.add_car_license, plate("A16580"));
        edit(form, R.id.add_car_license_color, pick("蓝色"));
        edit(form, R.id.add_car_brand_type, model("江铃", "全顺"));
        edit(form, R.id.add_car_vin, type("LJ1658"));
        form.findViewById(R.id.bind_device_btn).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("[12345, 165800]", ints(newestCar(), "totalMile", "carBuyPrice"));
    }

    /** The values the form's rows show, top to bottom. */
    private static List<String> rowHints(Activity form) {
        // getTouchables walks the scroll view in layout order and skips views that are hidden or
        // not clickable, so such a row doesn't appear in the list.
        List<String> hints = new ArrayList<>();
        for (View row : form.findViewById(R.id.scrollView).getTouchables()) {
            if (row instanceof FullListHorizontalButton) {
                hints.add(hint(form, row.getId()));
            }
        }
        return hints;
    }

    private static String ints(JsonObject o, String... names) {
        List<Integer> values = new ArrayList<>();
        for (String name : names) {
            // A missing field makes o.get return null and the call throw, so every named field
            // must be present.
            values.add(o.get(name).getAsInt());
        }
        return values.toString();
    }

    @Test
    public void submitChecksRowsInOrderRefusesAFleetPlateThenSkippingBindingCloses() throws Exception {
        AddCarActivity form = openForm();
        int before = server.cars().size();
        Runnable submit = () -> form.findViewById(R.id.bind_device_btn).performClick();
        submit.run();
        // Each submit reports only the first missing required row, in this order: plate, plate
        // colour, model, mileage, VIN.
        assertEquals("车牌号码不能为空", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.add_car_license, plate("a12345"));
        submit.run();
        assertEquals("车牌颜色不能为空", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.add_car_license_color, pick("蓝色"));
        edit(form, R.id.add_car_full, pick("0号柴油"));
        submit.run();
        assertEquals("请输入品牌型号", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.add_car_brand_type, model("江铃", "全顺"));
        // The fuel picked before the model is still there after the model is chosen.
        assertEquals("0号柴油", hint(form, R.id.add_car_full));
        submit.run();
        assertEquals("车辆仪表里程不能为空", ShadowToast.getTextOfLatestToast());
        // A mileage of 0 counts as filled.
        edit(form, R.id.add_car_mile, type("0"));
        submit.run();
        assertEquals("VIN码不能为空", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.add_car_vin, type("LJ1234"));
        // Submits that fail a check open nothing.
        assertNull(started(form));

        submit.run();
        // The server refuses 渝A12345 as a plate that already exists; no car is added and nothing
        // opens.
        await(() -> "该车牌已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.cars().size());
        assertNull(started(form));

        edit(form, R.id.add_car_license, plate("A12399"));
        submit.run();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent guide = started(form);
        CarDeviceEditActivity device = open(guide);
        await(() -> shown(device).contains("渝A12399"));
        assertTrue(shown(device).containsAll(Arrays.asList("跳过", "江铃 全顺\n2019款 2.0T 柴油 短轴中顶", "0号柴油")));
        device.findViewById(R.id.header_right_title).performClick();
        // 蓝色 is stored as licenseColor 1, 0号柴油 as gasNo 0, and the typed mileage 0 stays 0;
        // bindStatus 0 and no din record that no device was bound.
        assertEquals("[0, 1, 37101, 0, 0]", ints(newestCar(), "bindStatus", "licenseColor", "modelId", "gasNo", "totalMile"));
        assertFalse(newestCar().has("din"));
        // Skipping alone doesn't close the form; it finishes only once the guide's result is
        // passed back.
        assertFalse(form.isFinishing());
        shadowOf(form).receiveResult(guide, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertTrue(form.isFinishing());
    }
}
