package com.miletix.filesgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import localserver.LocalServer;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does: the manifest's Application (TrueApp, which runs App), then the
 * launcher activity, or -Dcomponent=class (activity, service or receiver of the manifest) with
 * -Dextras=key=value,key=int:1,key=bool:true; follows the screens it opens, runs the main looper
 * and writes target/start/screen.png and target/start/texts.txt. Run with -Dstart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("run with -Dstart", System.getProperty("start") != null);
        Activity top = launch(System.getProperty("component", ""), System.getProperty("extras", ""));
        File dir = new File("target/start");
        dir.mkdirs();
        List<String> texts = new ArrayList<>();
        if (top != null) {
            try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                draw(top, texts).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        String all = (top != null ? top.getClass().getName() : "(no screen)") + "\n" + String.join("\n", texts) + "\n";
        try (OutputStream out = new FileOutputStream(new File(dir, "texts.txt"))) {
            out.write(all.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(all);
    }

    /** The services running, by class name. */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;

    /** The running service of that class, or null. */
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = SERVICES.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /** Runs each service start the app asked for, as the system does: only manifest services, created once. */
    public static void startServices(Application app) throws Exception {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(next, 0);
            if (info == null) {
                continue;
            }
            ServiceController<? extends Service> controller = SERVICES.get(info.serviceInfo.name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), next).create();
                SERVICES.put(info.serviceInfo.name, controller);
            }
            controller.withIntent(next).startCommand(0, ++startId);
        }
    }

    /** Starts the component and returns the activity on top at the end (null if none). */
    public static Activity launch(String component, String extras) throws Exception {
        SERVICES.clear();
        // Android 14 refuses a receiver registered without an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Every server the app calls is the local replacement server.
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = component.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, component);
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Activity top = null;
        if (Activity.class.isAssignableFrom(cls)) {
            top = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        } else if (Service.class.isAssignableFrom(cls)) {
            app.startService(intent);
            startServices(app);
        } else {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        // Run the main looper and open each screen the app starts, as the system would.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            startServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<?> nextCls = Class.forName(next.getComponent().getClassName());
            top = Robolectric.buildActivity(nextCls.asSubclass(Activity.class), next).setup().get();
        }
        return top;
    }

    /** The screen with its showing dialog on top, and the texts shown, in view order. */
    static Bitmap draw(Activity activity, List<String> texts) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            canvas.drawColor(0x80000000);
            int gravity = dialog.getWindow().getAttributes().gravity;
            canvas.save();
            canvas.translate((w - dv.getMeasuredWidth()) / 2f, (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - dv.getMeasuredHeight() : (h - dv.getMeasuredHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
            texts.add("[dialog]");
            collect(dv, texts);
        }
        return bitmap;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Of a pager's pages only the one on screen shows.
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                    collect(child, texts);
                }
            }
        }
    }
}
