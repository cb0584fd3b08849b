/*
 * Start runner: runs the app on the Robolectric host against the stand-in server, follows each activity
 * that opens, prints its texts and saves a screenshot. Run only on request:
 *   mvn -q test -Dtest=HostRun -Dsurefire.failIfNoSpecifiedTests=false
 * Options (system properties): host.activity (class name, default the launcher), host.extras
 * ("key=value;key2=value2", strings), host.steps (activities to follow, default 6), host.wait (ms per screen),
 * host.click (ids of views that the user taps on a screen that opens nothing by itself, default the guide's
 * start button ib_press); after a tap that opens no screen, the screen is shown again.
 */
package net.peldavia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.peldavia.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HostRun extends AppTestCase {
    private Dialog lastDialog;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in on 127.0.0.1:" + StandIn.up() + ", application " + app.getClass().getName());
        Intent intent = firstIntent(app);
        File out = new File("target/host");
        out.mkdirs();
        int steps = Integer.getInteger("host.steps", 6);
        for (int i = 1; i <= steps && intent != null; i++) {
            String name = intent.getComponent().getClassName();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            Intent next = settle(app, Long.getLong("host.wait", 4000));
            System.out.println("== " + i + " " + name + (activity.isFinishing() ? " (finishing)" : ""));
            show(activity, new File(out, String.format("%02d-%s.png", i, type.getSimpleName())));
            for (String id : System.getProperty("host.click", "ib_press").split(",")) {
                View view = next == null ? activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())) : null;
                if (view != null) {
                    System.out.println("   [tap] " + id);
                    view.performClick();
                    next = settle(app, Long.getLong("host.wait", 4000));
                    if (next == null) {
                        // the tap opened no screen: what it changed on this one
                        show(activity, new File(out, String.format("%02d-%s-%s.png", i, type.getSimpleName(), id)));
                    }
                }
            }
            intent = next;
        }
    }

    /** Prints the screen's texts and a new dialog or toast, and saves its screenshot. */
    private void show(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("   [dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        screenshot(decor, png);
        System.out.println("   screenshot " + png.getPath());
    }

    /** host.activity with host.extras, or the launcher activity. */
    private static Intent firstIntent(Application app) {
        String name = System.getProperty("host.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("host.extras", "");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Runs the main looper while replies come in; returns the next started activity, if any. */
    private static Intent settle(Application app, long waitMs) {
        long end = System.currentTimeMillis() + waitMs;
        Intent next = null;
        while (System.currentTimeMillis() < end && next == null) {
            runDue();
            next = shadowOf(app).getNextStartedActivity();
            SystemClock.sleep(50);
        }
        runDue();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View decor, File png) throws Exception {
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w == 0 || h == 0) {
            w = decor.getResources().getDisplayMetrics().widthPixels;
            h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
