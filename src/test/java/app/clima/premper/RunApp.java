package app.clima.premper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part: boots the app from its manifest (or the screen -Dscreen names), taps the
 * views -Dtap names, prints what the screen shows and draws it to -Dshot.
 * Run: mvn test -Dtest=RunApp [-Dscreen=NAME] [-Dtap=ID[#N],...] [-Dshot=PATH]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /** Activities of this run, the newest last; a finished one is destroyed and gives the screen back to the one below. */
    final List<Activity> stack = new ArrayList<>();
    /** The controller of each activity in the stack, in the same order. */
    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Intents the app handed outside itself. */
    final List<Intent> outside = new ArrayList<>();
    /** The app's AsyncTasks handed on and not yet done; counted when handed on, so none slips past settle(). */
    static final AtomicInteger loading = new AtomicInteger();

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "");
        start(screen.isEmpty() ? null : AppData.activityClassByScreenName(screen));
        String taps = System.getProperty("tap", "");
        for (String tap : taps.split(",")) {
            if (!tap.isEmpty()) {
                String[] idAndIndex = tap.split("#");
                System.out.println("tap " + tap + ": " + tap(idAndIndex[0], idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0));
            }
        }
        System.out.println("screen: " + current().getClass().getSimpleName() + " \"" + current().getTitle() + "\"");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
        for (Intent intent : outside) {
            System.out.println("outside: " + intent.getAction() + " " + intent.getData());
        }
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        shot(shot);
        System.out.println("shot: " + shot.getAbsolutePath());
    }

    /** Starts the manifest's launcher, as the host does. */
    Activity start() {
        return start(null);
    }

    /** Starts the activity, or the manifest's launcher when null, and lets it settle. */
    Activity start(Class<?> activityClass) {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loading.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    loading.decrementAndGet();
                }
            });
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        if (activityClass == null) {
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        } else {
            intent = new Intent(app, activityClass);
        }
        return open(intent);
    }

    /** Starts the activity the intent names, as the system does for the app's own intents. */
    Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            stack.add(controller.setup().get());
            controllers.add(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return current();
    }

    Activity current() {
        return stack.get(stack.size() - 1);
    }

    /** Taps the n-th visible view with that id name; follows an activity it starts. */
    String tap(String idName, int n) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        List<View> found = new ArrayList<>();
        collect(current().getWindow().getDecorView(), id, found);
        if (found.size() <= n) {
            throw new IllegalArgumentException("no visible view " + idName + "#" + n + " on " + current().getClass().getSimpleName());
        }
        found.get(n).performClick();
        settle();
        Intent started;
        while ((started = shadowOf(current()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(current().getPackageName())) {
                open(started);
            } else {
                outside.add(started);
            }
        }
        while (stack.size() > 1 && current().isFinishing()) {
            // the system destroys a finished activity
            stack.remove(stack.size() - 1);
            controllers.remove(controllers.size() - 1).pause().stop().destroy();
        }
        return current().getClass().getSimpleName();
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            boolean drawerOpen = false;
            for (int i = 0; view instanceof DrawerLayout && i < ((ViewGroup) view).getChildCount(); i++) {
                drawerOpen |= isDrawer(((ViewGroup) view).getChildAt(i)) && ((DrawerLayout) view).isDrawerOpen(((ViewGroup) view).getChildAt(i));
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // While a drawer is open, the finger reaches it and not the content under it.
                if (!drawerOpen || isDrawer(((ViewGroup) view).getChildAt(i))) {
                    collect(((ViewGroup) view).getChildAt(i), id, found);
                }
            }
        }
    }

    /** A DrawerLayout's child is a drawer when it has a gravity; the content has none. */
    private static boolean isDrawer(View child) {
        return child.getLayoutParams() instanceof DrawerLayout.LayoutParams
                && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
    }

    /** Runs what is due on the main thread, lets background loads land, and ends drawer animations. */
    void settle() {
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settleDrawers(current().getWindow().getDecorView());
            pause(50);
        }
        // Waits, at most a few seconds (refresh timers start new loads), until the app's AsyncTask
        // loads and what they hand to the main thread have all run.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (loading.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            pause(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void settleDrawers(View view) {
        if (view instanceof DrawerLayout) {
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settleDrawers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The visible texts of the screen in drawing order, and a web view's address. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        texts(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof WebView) {
            texts.add("web: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    void shot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
