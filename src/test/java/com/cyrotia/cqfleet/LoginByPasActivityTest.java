/*
 * Tests the password login screen. A right password stores the user, token and menu and opens
 * home. Empty fields show a toast without sending a request. Wrong passwords show the server's
 * message until the fifth in a row locks the account. A stopped server gives the network toast,
 * and the eye box toggles password masking. open builds a fresh screen and drops its permission
 * request, enter submits and waits out the progress dialog, and lockDialogTitle reads the lock
 * dialog's title while it shows.
 */
package com.cyrotia.cqfleet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginByPasActivityTest extends AppTest {

    /**
     * Set by open(), which a test calls before enter().
     */
    private LoginByPasActivity login;

    private void open() {
        login = Robolectric.buildActivity(LoginByPasActivity.class).setup().get();
        started(login); // the first run's location permission request
    }

    /** Types the account and password, presses 登录 and waits until the request has its answer. */
    private void enter(String mobile, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Resetting toasts and alert dialogs makes the checks after enter see only what this
        // submit caused.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        login.findViewById(R.id.login_enter_btn).performClick();
        // The dialog shown by the click is taken at once; once it hides, the request's answer has
        // been handled.
        Dialog block = ShadowDialog.getLatestDialog();
        await(() -> !block.isShowing());
    }

    private static String lockDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog was shown since the last reset, or when it has been closed.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void rightPasswordStoresUserTokenAndMenuAndOpensHome() throws Exception {
        assertEquals(MainActivity.class.getName(), signIn("13800000001", "Fleet1234").getComponent().getClassName());
        AppHelper app = AppHelper.getInstance();
        assertEquals("u1001", app.getUserId());
        assertEquals("重庆渝达物流有限公司", app.getUserData().getUserCompany());
        // The stored token must be one of the server's live sessions.
        assertTrue(server.hasSession(app.getLoginToken()));
        assertArrayEquals(new Integer[]{0, 1, 2, 3}, app.getMainMenu());
        assertTrue(SharedPreferencesUtils.isSetPsw(app.getContext(), "u1001"));
        assertTrue(app.existLoginUser());
    }

    @Test
    public void emptyAccountOrPasswordShowsItsToastAndSendsNothing() {
        open();
        login.findViewById(R.id.login_enter_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("   ");
        login.findViewById(R.id.login_enter_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog means no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(login));
    }

    @Test
    public void wrongPasswordsShowTheServerMessageAndTheFifthInARowLocksTheAccount() throws Exception {
        open();
        for (int i = 0; i < 4; i++) {
            enter("13800000001", "Wrong1234");
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        // Four failures then a success: the success restarts the count, so the next four failures
        // do not lock the account.
        enter("13800000001", "Fleet1234"); // a right password ends the row
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        for (int i = 0; i < 4; i++) {
            enter("13800000001", "Wrong1234");
            assertNull(lockDialogTitle());
        }
        // This is the fifth failure in a row, and the lock shows as a dialog, not a toast.
        enter("13800000001", "Wrong1234");
        assertEquals("账户被锁定", lockDialogTitle());
        assertNull(ShadowToast.getLatestToast());

        // While the account is locked, the right password also gets the lock dialog and home is
        // not opened.
        enter("13800000001", "Fleet1234"); // locked: the right password is refused too
        assertEquals("账户被锁定", lockDialogTitle());
        assertNull(started(login));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noServerShowsTheErrorToast() throws Exception {
        open();
        // The finally restarts the server even if enter fails, because the same server serves the
        // later tests.
        server.stop();
        try {
            enter("13800000001", "Fleet1234");
        } finally {
            server.start();
        }
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
    }

    @Test
    public void eyeBoxShowsAndHidesThePassword() {
        open();
        EditText password = (EditText) login.findViewById(R.id.login_password);
        CheckBox eye = (CheckBox) login.findViewById(R.id.update_password_confirm_visible);
        password.setText("Fleet1234");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The cursor stays at the end, after the 9 characters of Fleet1234.
        assertEquals(9, password.getSelectionStart());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Fleet1234", password.getText().toString());
    }
}
