/*
 * Opens the device binding screen directly through ActivityNav with a car built in the test, not
 * one the form submitted, and checks that binding then adds the car. The device ID and SN must
 * both be non-blank, and a device already bound to another car is refused without anything being
 * added. A valid pair finishes the screen with RESULT_OK, after the car is stored with the device
 * and the model name the server resolved.
 */
package com.cyrotia.cqfleet.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CarDeviceEditActivityTest extends AddCarScreens {

    @Test
    public void carNotOnTheServerIsAddedWithItsDeviceIdAndSnRequired() throws Exception {
        // The form only serves as the caller the binding screen returns to; its rows stay empty.
        AddCarActivity form = openForm();
        CarInfoEntity car = new CarInfoEntity();
        car.setLisence("渝D5555");
        car.setLicenseColor(1);
        car.setModelId(33101);
        car.setGasNo(92);
        car.gasName = "92号汽油";
        car.setTotalMile(300);
        car.setFirstMile(300);
        car.setRegisterTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2020-06-01").getTime());
        car.setVin("LS5555");
        ActivityNav.car().startBindCarDeviceGuideForResult(form, AddCarActivity.AFTER_LOGIN_OF_VIEW, 4900, car);
        CarDeviceEditActivity device = open(started(form));
        // The button reads 添加 rather than 绑定, which marks the car as not yet on the server.
        assertTrue(shown(device).containsAll(Arrays.asList("渝D5555", "92号汽油", "300", "2020/06/01", "添加")));
        int before = server.cars().size();

        device(device, "", "SN1");
        assertEquals(device.getString(R.string.id_unable_empty), ShadowToast.getTextOfLatestToast());
        // An SN of one space counts as empty.
        device(device, "860100000077", " ");
        assertEquals(device.getString(R.string.sn_unable_empty), ShadowToast.getTextOfLatestToast());
        // 860100000001 is already bound on the server, so the screen stays open and the car count
        // doesn't change.
        device(device, "860100000001", "SN77");
        await(() -> "该设备已绑定其他车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(device.isFinishing());
        assertEquals(before, server.cars().size());

        device(device, "860100000077", "SN77");
        await(device::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        JsonObject added = newestCar();
        // carModelName holds the names resolved for modelId 33101, joined with |.
        assertEquals("[渝D5555, 860100000077, SN77, 长安|CS75|2021款 1.5T 自动豪华型]", Arrays.asList(
                added.get("lisence").getAsString(), added.get("din").getAsString(), added.get("sn").getAsString(),
                added.get("carModelName").getAsString()).toString());
    }
}
