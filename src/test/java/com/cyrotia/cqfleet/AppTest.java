/*
 * Base class for every screen test. Before each test it takes the shared FleetServer and resets
 * it. After each test it waits for HTTP requests still running, clears the app's singleton
 * instances and destroys the image loader, so the next test's Application starts clean. The static
 * helpers drive the UI as a person would: signIn fills the login screen and returns the intent it
 * started, await pumps the main looper until a condition holds, and withText and visibleTexts
 * search view trees for shown text.
 */
package com.cyrotia.cqfleet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotia.cqfleet.server.FleetServer;

import com.cc680.http.BackendServerManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Base of the app's tests: the stand-in backend runs on this machine (stubs/hosts points the
 * development host names here), seeded anew before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /**
     * The one FleetServer instance; subclasses read and change its accounts through it.
     */
    protected FleetServer server;

    @Before
    public void startServer() {
        server = FleetServer.shared();
        // The same instance serves every test, so it is reset before each one.
        server.reset();
    }

    /** The app's singletons keep the Application they were made with; each test has a new one. */
    private static final String[] SINGLETONS = {"MyApplication", "AppHelper", "data.UserData", "data.CityData",
            "car.trace.CarData", "util.NetworkUtils", "manager.NetworkManager", "manager.ZoomNotificationManager",
            "manager.SoundPoolManager", "push.NotifyManager", "push.jpush.TagAliasOperatorHelper",
            "webserver.OkHttpManager", "webserver.CommonDataWebService", "webserver.CarWebService",
            "webserver.UserWebService", "com.cc680.http.BackendServerManager"};

    @After
    public void forgetSingletons() throws Exception {
        // requests still under way finish first: their processors store into this test's app
        Field http = BackendServerManager.class.getDeclaredField("mExecutor");
        http.setAccessible(true);
        // The executor is read from the live BackendServerManager before that instance is cleared
        // below, since its class is in SINGLETONS.
        ExecutorService requests = (ExecutorService) http.get(BackendServerManager.getInstance());
        requests.shutdown();
        // The result is ignored: after 20 s the test goes on even if requests still run.
        requests.awaitTermination(20, TimeUnit.SECONDS);
        for (String name : SINGLETONS) {
            // Short names live under com.cyrotia.cqfleet, e.g. data.UserData becomes
            // com.cyrotia.cqfleet.data.UserData; names starting with com. are used whole.
            Class<?> type = Class.forName(name.startsWith("com.") ? name : "com.cyrotia.cqfleet." + name);
            for (Field field : type.getDeclaredFields()) {
                // Only static fields whose type is the class itself, the held instances, are set
                // to null; other static fields keep their values.
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ImageLoader.getInstance().destroy();
    }

    /** Signs in through the login screen, as a person does, and answers the screen it opened. */
    protected static Intent signIn(String mobile, String password) throws Exception {
        LoginByPasActivity login = Robolectric.buildActivity(LoginByPasActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ShadowActivity shadow = shadowOf(login);
        shadow.getNextStartedActivity(); // the first run's location permission request
        login.findViewById(R.id.login_enter_btn).performClick();
        // peek leaves the intent recorded so the return below can take it.
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive on it), at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 000 ms from now; the condition is checked once more after it passes,
        // before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets posted callbacks run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // The 20 ms pause gives background request threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started last (null when none). */
    protected static Intent started(Activity activity) {
        // The intent is taken off the shadow's record, so calling again does not return it a
        // second time.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent startedFromApp() {
        // Catches starts made through the Application context rather than an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first TextView (buttons too) under the view, depth first, with exactly the text; null when none. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition also tests for a ViewGroup, so a leaf view ends the search without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Texts of the visible TextViews (buttons and edit boxes too) under the view, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, so blank labels and empty edit boxes add nothing.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
