/*
 * Drives the SMS verification step that follows a correct password sign-in, reading each issued
 * code back from the server by phone number. openStepAndGetCode reaches the step and asks for a
 * code, done enters a code and returns the screen it opened, and idle moves the main looper's
 * clock to run the countdown. Both tests share the sms field, which openStepAndGetCode sets and
 * done reads, so it must be called first. One test checks the 60-second countdown and a successful
 * sign-in; the other checks an empty code, the voice-code dialog, and that a voice code makes the
 * earlier text code invalid.
 */
package com.cyrotia.cqfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmsMobileActivityTest extends AppTest {

    /**
     * For this number a correct password leads to the SMS step rather than straight in, as
     * openStepAndGetCode asserts.
     */
    private static final String MOBILE = "13800000002";
    /**
     * Set by openStepAndGetCode and read by done and the tests.
     */
    private SmsMobileActivity sms;

    /** Signs in with the right password (the server asks for the SMS step), opens that step, asks for a code. */
    private String openStepAndGetCode() throws Exception {
        Intent step = signIn(MOBILE, "Fleet1234");
        assertEquals(SmsMobileActivity.class.getName(), step.getComponent().getClassName());
        assertTrue(MyTextUtils.isEmpty(AppHelper.getInstance().getUserId())); // nothing stored before the code
        // Built from the intent that sign-in produced, so the step gets the extras sign-in put on
        // it.
        sms = Robolectric.buildActivity(SmsMobileActivity.class, step).setup().get();
        assertEquals("138****0002", ((TextView) sms.findViewById(R.id.phone_num)).getText().toString());
        sms.findViewById(R.id.get_verify_code_btn).performClick();
        // The countdown view becomes visible once the code request has returned, so the server's
        // last code for this number is then the one just sent.
        await(() -> sms.findViewById(R.id.time_tv).getVisibility() == View.VISIBLE);
        return server.lastCode(MOBILE);
    }

    /** Enters the code, presses 确定 and waits for the answer (a toast or the next screen). */
    private Intent done(String code) throws Exception {
        // Cleared so that a toast left from an earlier step cannot end the wait below.
        ShadowToast.reset();
        ((EditText) sms.findViewById(R.id.verify_code_edit)).setText(code);
        sms.findViewById(R.id.done_btn).performClick();
        // Either outcome ends the wait; a refused code only shows a toast, so started then answers
        // null, as the empty and stale code cases assert.
        await(() -> ShadowToast.getLatestToast() != null || shadowOf(sms).peekNextStartedActivity() != null);
        return started(sms);
    }

    /**
     * Runs whatever the main looper has queued within this span of looper time, which is what
     * moves the countdown; no real time passes.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void codeCountsDownSixtySecondsAndTheRightCodeSignsIn() throws Exception {
        String code = openStepAndGetCode();
        assertNotNull(code);
        View button = sms.findViewById(R.id.get_verify_code_btn);
        TextView time = (TextView) sms.findViewById(R.id.time_tv);
        assertEquals(View.GONE, button.getVisibility());
        // Thirty seconds in, the label reads 29s, one below the 30 seconds left; this assertion
        // fixes that offset.
        idle(30);
        assertEquals("29s", time.getText().toString());
        // At 59 seconds the button and the no-code link are still hidden; only the 60th second
        // brings them back.
        idle(29);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, sms.findViewById(R.id.not_receive_code).getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.not_receive_code).getVisibility());

        // The right code still signs in after the countdown has ended, so the end of the count
        // doesn't invalidate the code.
        assertEquals(MainActivity.class.getName(), done(code).getComponent().getClassName());
        AppHelper app = AppHelper.getInstance();
        // Only after the code does the app hold the user ID, a token the server knows as a
        // session, and the isSetPsw flag for u1002.
        assertEquals("u1002", app.getUserId());
        assertTrue(server.hasSession(app.getLoginToken()));
        assertTrue(SharedPreferencesUtils.isSetPsw(app.getContext(), "u1002"));
    }

    @Test
    public void voiceCodeReplacesTheTextCodeAndAWrongOrStaleCodeIsRefused() throws Exception {
        String text = openStepAndGetCode();
        // The count must run out so that the no-code link, which is shown only then, can be tapped
        // below.
        idle(60);
        // An empty code opens nothing and shows the prompt to enter a code.
        assertNull(done(""));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        sms.findViewById(R.id.not_receive_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out and its list bind its rows before their texts are read
        // and a row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("获取语音验证码"));
        RecyclerView actions = (RecyclerView) dialog.findViewById(R.id.action_list);
        ShadowToast.reset();
        // The first action row asks for a voice code; tapping it closes the dialog before the
        // toast that reports the send arrives.
        actions.getChildAt(0).findViewById(R.id.action_item_text).performClick();
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String voice = server.lastCode(MOBILE);
        // The voice request issues a new code for the number, so it must differ from the text
        // code.
        assertNotEquals(text, voice);

        // The older text code is now refused as wrong or stale, while the new voice code signs in.
        assertNull(done(text));
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), done(voice).getComponent().getClassName());
    }
}
