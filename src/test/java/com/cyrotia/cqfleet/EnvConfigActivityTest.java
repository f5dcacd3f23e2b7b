/*
 * Checks that picking an environment changes EnvConfig's type and the URL constants built from it,
 * and that sign-in then uses that environment's gate. choose walks from a fresh login screen
 * through the change_env button to the environment screen and presses one button. The test
 * switches to release and sees sign-in fail with the network error toast. It then switches back to
 * dev, where sign-in reaches home.
 */
package com.cyrotia.cqfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyrotia.cqfleet.config.EnvConfig;
import com.cyrotia.cqfleet.webserver.url.FileUrl;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EnvConfigActivityTest extends AppTest {

    /** From the login screen's "环境切换" to the environment screen, where the button is pressed. */
    private static LoginByPasActivity choose(int button) {
        LoginByPasActivity login = Robolectric.buildActivity(LoginByPasActivity.class).setup().get();
        started(login); // the location permission request (each environment keeps its own settings)
        login.findViewById(R.id.change_env).performClick();
        Intent env = started(login);
        assertEquals(EnvConfigActivity.class.getName(), env.getComponent().getClassName());
        // The environment screen is built from the intent the login screen started, as the system
        // would.
        EnvConfigActivity screen = Robolectric.buildActivity(EnvConfigActivity.class, env).setup().get();
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("环境切换"));
        screen.findViewById(button).performClick();
        // Pressing an environment button ends that screen; the returned login screen keeps running
        // for the sign-in below.
        assertTrue(screen.isFinishing());
        return login;
    }

    @Test
    public void chosenEnvironmentIsStoredAndTheGateAndUrlsAreRebuiltFromIt() throws Exception {
        LoginByPasActivity login = choose(R.id.config_release);
        assertEquals(EnvConfig.RELEASE, EnvConfig.getEnvType());
        // The FileUrl and WebViewUrl constants are read after the switch, so they follow the
        // chosen environment.
        assertEquals("https://file.cloud.example/awsfileserver/upload", FileUrl.UPLOAD_FILE_PRIVATE);
        assertTrue(WebViewUrl.WAP_FLEET_HOME_MESSAGE.startsWith("https://car.partner-b.example/"));
        // sign-in now goes to the release gate, which this machine does not reach
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("Fleet1234");
        login.findViewById(R.id.login_enter_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // A failed request starts no screen.
        assertNull(started(login));

        choose(R.id.config_dev);
        assertEquals(EnvConfig.DEV, EnvConfig.getEnvType());
        assertEquals("http://dev.cloud.example:8060/awsfileserver/upload", FileUrl.UPLOAD_FILE_PRIVATE);
        assertTrue(WebViewUrl.WAP_FLEET_HOME_MESSAGE.startsWith("http://dev.fleet-backend.example:8005/"));
        // Switching back to dev makes sign-in reach the local server again.
        assertEquals(MainActivity.class.getName(), signIn("13800000001", "Fleet1234").getComponent().getClassName());
    }
}
