/*
 * Works in one pass. The launcher's class is loaded by name from the launch intent, the decor view
 * is drawn first, and the latest showing dialog is drawn over it, centred. collectTexts walks that
 * dialog's view tree for its visible text.
 */
package com.dorratia.annoying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's launcher activity is
 * created, started and resumed, and the main looper runs on for a few simulated seconds. Prints what is
 * in front and saves what is on the screen to target/start.png. Not run by `mvn test`; run it with
 * `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; with none it is null and the
        // next line throws.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // peek leaves the intent queued. If the launcher started another activity, that name is
        // printed, though only the launcher's own window is drawn below.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        System.out.println("Activity in front: "
                + (started == null ? activity.getClass().getName() : started.getComponent().getClassName()));

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when the decor view has not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing real pixels relies on the NATIVE graphics mode set on the class.
        screen.draw(canvas);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(window, texts);
            System.out.println("Dialog in front: " + dialog.getClass().getName() + texts);
            // Centres the dialog on the screen; for a 1080 px wide screen and a 900 px wide dialog
            // the shift across is 90 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        } else {
            System.out.println("Dialog in front: none");
        }

        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen saved to target/start.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only shown, non-empty TextViews count, buttons included, and they are appended in
        // depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
