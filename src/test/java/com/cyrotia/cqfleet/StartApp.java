/*
 * Resolves the launch intent through the package manager, builds LaunchActivity from it, and then
 * follows the chain of started activities. Each activity that the current one starts is built in
 * its turn, with looper time advanced after each so that delayed navigation can run. The walk
 * stops when no further activity is started. The last activity's window is laid out at 480 by 800
 * and drawn into a bitmap saved as a PNG, and its class name and visible texts are printed.
 */
package com.cyrotia.cqfleet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as a phone does — MyApplication from the manifest,
 * then the launcher activity — with the stand-in backend running, lets the launch delay pass,
 * prints the activity on screen with its visible texts and writes target/start.png.
 * Run only on its own: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // 2.5 seconds of looper time lets the launch delay pass; if nothing has been started by
        // then, the loop below never runs and the launch screen is what gets recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next;
        // Ends at the first activity that starts nothing, or that starts an intent without a
        // component, which could not be built by class name.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            // Half a second per screen lets its queued work run before checking whether it moved
            // on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        View root = activity.getWindow().getDecorView();
        // An exact measure and layout give the view tree the same 480 by 800 size as the bitmap,
        // so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The stream is closed even if compress throws; the target directory must already exist,
        // or opening the file fails.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On screen: " + activity.getClass().getName());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
