package com.cyrotia.cqfleet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyRegExUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountSettingActivityTest extends AppTest {

    private static final String WRONG_CODE = "验证码错误或已失效";

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps "get code" on the screen and answers the code the server sent to the number. */
    private String getCode(Activity activity, String mobile) throws Exception {
        String before = server.lastCode(mobile);
        activity.findViewById(R.id.get_verify_code_btn).performClick();
        await(() -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before));
        return server.lastCode(mobile);
    }

    private static void tapAndAwaitToast(Activity activity, int id, String toast) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePhoneVerifiesTheOldNumberThenChangesToTheNewOne() throws Exception {
        signIn("13800000001", "Fleet1234");
        AccountSettingActivity account = open(AccountSettingActivity.class);
        assertTrue(visibleTexts(account.findViewById(R.id.change_phone)).contains("138****0001"));
        account.findViewById(R.id.change_phone).performClick();
        Intent toVerify = started(account);
        ChangePhoneVerifyActivity verify = Robolectric.buildActivity(ChangePhoneVerifyActivity.class, toVerify)
                .setup().get();
        assertTrue(visibleTexts(verify.findViewById(R.id.phone_num)).contains("138****0001"));
        type(verify, R.id.verify_code_edit, getCode(verify, "13800000001"));
        verify.findViewById(R.id.next).performClick();
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);

        Intent toNew = started(verify);
        UptPhoneNewPhoneActivity newPhone = Robolectric.buildActivity(UptPhoneNewPhoneActivity.class, toNew)
                .setup().get();
        type(newPhone, R.id.new_phone_edit, "13900000009");
        type(newPhone, R.id.verify_code_edit, getCode(newPhone, "13900000009"));
        newPhone.findViewById(R.id.done_btn).performClick();
        await(newPhone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(newPhone).getResultCode());

        shadowOf(verify).receiveResult(toNew, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        shadowOf(account).receiveResult(toVerify, Activity.RESULT_OK, null);
        assertTrue(visibleTexts(account.findViewById(R.id.change_phone)).contains("139****0009"));
        assertNull(server.user("13800000001"));
        assertEquals(MainActivity.class.getName(), signIn("13900000009", "Fleet1234").getComponent().getClassName());
    }

    @Test
    public void changePasswordSendsACodeToTheUsersNumberAndTheNextSignInNeedsTheNewPassword() throws Exception {
        signIn("13800000001", "Fleet1234");
        AccountSettingActivity account = open(AccountSettingActivity.class);
        account.findViewById(R.id.change_psw).performClick();
        UpdateLoginPawActivity update = Robolectric.buildActivity(UpdateLoginPawActivity.class, started(account))
                .setup().get();
        assertTrue(visibleTexts(update.findViewById(R.id.phone_num)).contains("138****0001"));
        type(update, R.id.verify_code_edit, getCode(update, "13800000001"));
        type(update, R.id.login_password, "Route2024");
        type(update, R.id.login_password_confirm, "Route2024");
        update.findViewById(R.id.done_btn).performClick();
        await(update::isFinishing);

        assertEquals(MyRegExUtils.shaEncrypt("Route2024"), server.passwordHash("13800000001"));
        assertEquals(MainActivity.class.getName(), signIn("13800000001", "Route2024").getComponent().getClassName());
    }

    @Test
    public void wrongCodesAndBadPasswordsChangeNothing() throws Exception {
        signIn("13800000001", "Fleet1234");
        String hash = server.passwordHash("13800000001");

        ChangePhoneVerifyActivity verify = open(ChangePhoneVerifyActivity.class);
        String oldCode = getCode(verify, "13800000001");
        type(verify, R.id.verify_code_edit, oldCode.equals("000000") ? "000001" : "000000");
        tapAndAwaitToast(verify, R.id.next, WRONG_CODE);
        assertNull(started(verify));

        // the new number must be proved with a code sent to it, not the one sent to the old number
        UptPhoneNewPhoneActivity newPhone = open(UptPhoneNewPhoneActivity.class);
        type(newPhone, R.id.new_phone_edit, "13900000009");
        type(newPhone, R.id.verify_code_edit, oldCode);
        tapAndAwaitToast(newPhone, R.id.done_btn, WRONG_CODE);
        assertNull(server.user("13900000009"));

        UpdateLoginPawActivity update = open(UpdateLoginPawActivity.class);
        String code = getCode(update, "13800000001");
        type(update, R.id.verify_code_edit, code);
        type(update, R.id.login_password, "Route2024");
        type(update, R.id.login_password_confirm, "Route2025");
        tapAndAwaitToast(update, R.id.done_btn, "两次输入不一致");
        type(update, R.id.login_password, "route");
        type(update, R.id.login_password_confirm, "route");
        tapAndAwaitToast(update, R.id.done_btn, update.getString(R.string.psw_type_tip));
        type(update, R.id.verify_code_edit, code.equals("000000") ? "000001" : "000000");
        type(update, R.id.login_password, "Route2024");
        type(update, R.id.login_password_confirm, "Route2024");
        tapAndAwaitToast(update, R.id.done_btn, WRONG_CODE);
        assertEquals(hash, server.passwordHash("13800000001"));
        assertFalse(update.isFinishing());
    }
}
