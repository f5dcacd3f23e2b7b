/*
 * Tests the screen where an account signed in with its initial password must set a new one. A
 * valid pair is stored on the server as its shaEncrypt hash, marks the user as having set a
 * password and opens home; bad pairs only show a toast. submit fills two fields, presses the
 * matching button on either this screen or the login screen, and waits for a toast or a start. set
 * is its form for this screen.
 */
package com.cyrotia.cqfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyrotia.cqfleet.util.MyRegExUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstSetPasswordActivityTest extends AppTest {

    /**
     * Signing in as this number with Init1234 opens FirstSetPasswordActivity, not home.
     */
    private static final String MOBILE = "13800000003";

    /** Fills the two fields, presses the button and waits for a toast or the next screen. */
    private static Intent submit(Activity screen, int first, int second, String password, String confirm) throws Exception {
        // Clearing toasts first keeps a toast from an earlier submit from ending the wait at once.
        ShadowToast.reset();
        ((EditText) screen.findViewById(first)).setText(password);
        ((EditText) screen.findViewById(second)).setText(confirm);
        // When first is the login screen's account field, the login button is pressed instead of
        // done_btn, so the same helper drives the login screen.
        screen.findViewById(first == R.id.login_account_edit ? R.id.login_enter_btn : R.id.done_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        // Null here means only a toast appeared.
        return started(screen);
    }

    private static Intent set(Activity screen, String password, String confirm) throws Exception {
        return submit(screen, R.id.login_password, R.id.login_password_confirm, password, confirm);
    }

    @Test
    public void newPasswordIsStoredAndOpensHomeAndTheOldOneNoLongerSignsIn() throws Exception {
        Intent step = signIn(MOBILE, "Init1234");
        assertEquals(FirstSetPasswordActivity.class.getName(), step.getComponent().getClassName());
        FirstSetPasswordActivity screen = Robolectric.buildActivity(FirstSetPasswordActivity.class, step).setup().get();
        assertEquals(MainActivity.class.getName(), set(screen, "Newpass12", "Newpass12").getComponent().getClassName());
        // The server keeps the hash, so the check compares against shaEncrypt of the new password.
        assertEquals(MyRegExUtils.shaEncrypt("Newpass12"), server.passwordHash(MOBILE));
        assertTrue(SharedPreferencesUtils.isSetPsw(screen, "u1003"));
        assertTrue(AppHelper.getInstance().existLoginUser());

        // the one-time code from the sign-in is spent
        FirstSetPasswordActivity again = Robolectric.buildActivity(FirstSetPasswordActivity.class, step).setup().get();
        assertNull(set(again, "Other1234", "Other1234"));
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(MyRegExUtils.shaEncrypt("Newpass12"), server.passwordHash(MOBILE));

        LoginByPasActivity login = Robolectric.buildActivity(LoginByPasActivity.class).setup().get();
        started(login);
        // After the change, Init1234 gets the wrong-credentials toast and Newpass12 reaches home.
        assertNull(submit(login, R.id.login_account_edit, R.id.login_password, MOBILE, "Init1234"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                submit(login, R.id.login_account_edit, R.id.login_password, MOBILE, "Newpass12").getComponent().getClassName());
    }

    @Test
    public void bothFieldsAreRequiredEqualAndFollowThePasswordRule() throws Exception {
        FirstSetPasswordActivity screen = Robolectric.buildActivity(FirstSetPasswordActivity.class,
                signIn(MOBILE, "Init1234")).setup().get();
        String seeded = server.passwordHash(MOBILE);
        // Each row holds password, confirmation and expected toast: both empty, confirmation
        // empty, a mismatch, letters only, 5 characters, an underscore, and 17 characters, one
        // over the 16 allowed.
        String[][] refused = {
                {"", "", "请输入密码"},
                {"Newpass12", "", "请输入密码"},
                {"Newpass12", "Newpass13", "两次输入不一致"},
                {"abcdefgh", "abcdefgh", "密码需为6-16位字母和数字的组合"},
                {"Ab123", "Ab123", "密码需为6-16位字母和数字的组合"},
                {"Abcd_1234", "Abcd_1234", "密码需为6-16位字母和数字的组合"},
                {"Abcdefgh123456789", "Abcdefgh123456789", "密码需为6-16位字母和数字的组合"},
        };
        for (String[] c : refused) {
            assertNull(set(screen, c[0], c[1]));
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No refused pair reached the server: the hash is still the seeded one.
        assertEquals(seeded, server.passwordHash(MOBILE));
        // Abc123 has 6 characters mixing letters and digits, the shortest length the rule accepts.
        assertEquals(MainActivity.class.getName(), set(screen, "Abc123", "Abc123").getComponent().getClassName());
    }
}
