package com.belvinex.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.belvinex.shejiao.activity.LauncherActivity;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.MainActivity;
import com.belvinex.shejiao.utils.PreferenceUtils;

import com.belvinex.tim.TIMManager;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: the backend stand-in on a free loopback port, with the app pointed at it, and
 * waiting for the app's answers on the main looper.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /**
     * A fresh app process per test: the app keeps its managers and its store in static fields,
     * which the test runner would otherwise carry from one test to the next.
     */
    public static void freshApp() throws Exception {
        // The previous test's IM connection stops polling its server.
        TIMManager.getInstance().logout();
        String[][] fields = {
                {"com.belvinex.shejiao.manager.UserManager", "instance"},
                {"com.belvinex.tim.TIMManager", "instance"},
                {"com.belvinex.shejiao.manager.AppKeyManager", "instance"},
                {"com.belvinex.shejiao.manager.AppConfigManager", "instance"},
                {"com.belvinex.shejiao.manager.WXApiManager", "instance"},
                {"com.belvinex.shejiao.manager.ChatQuotaManager", "instance"},
                {"com.belvinex.shejiao.widget.utils.ProgressDialogHelper", "instance"},
                {"database.DatabaseManager", "boxStore"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.umeng.commonsdk.UMConfigure", "sAppkey"},
                {"com.umeng.commonsdk.UMConfigure", "isInit"},
                // pictureselector's guard against double taps, which would outlive the test's clock
                {"com.luck.picture.lib.utils.DoubleUtils", "lastClickTime"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == long.class ? (Object) 0L : null);
        }
        // utilcode keeps the application of the previous test until it is given the new one.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    public static BackendServer start() throws Exception {
        freshApp();
        BackendServer server = new BackendServer().start(0);
        System.setProperty("shejiao.api.url", server.url());
        return server;
    }

    /**
     * Runs the main looper, its clock moving on with the real one, until the condition holds (at
     * most 5 s).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A later start: consent and the session are stored, so the app starts with them. */
    public static LauncherActivity launchWithSession(String session) {
        PreferenceUtils.putBoolean(app(), "is_agree_privacy", true);
        PreferenceUtils.putString(app(), "session_id", session);
        ((MyApplication) app()).onCreate();
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** The account logs in as the app starts, and the main screen the launcher opens is shown. */
    public static MainActivity startLoggedIn(BackendServer server, BackendServer.Account account) {
        Intent main = waitForStarted(launchWithSession(server.openSession(account)));
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Posts a form to the stand-in as the account's own client would, with a session of its own. */
    public static void postAs(BackendServer server, BackendServer.Account account, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("session", server.openSession(account));
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        connection.getInputStream().readAllBytes();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast; utilcode shows its toasts in a view of its own. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            TextView view = find(toast.getView(), TextView.class);
            text = view == null ? null : view.getText().toString();
        }
        return text;
    }

    /** The screen's toolbar shows the title, and its back arrow closes the screen. */
    public static void assertTitleAndBack(Activity screen, CharSequence title) {
        assertEquals(title.toString(), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        find(screen.findViewById(R.id.actionbar), ImageButton.class).performClick();
        assertTrue(screen.isFinishing());
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The first view of the given type in the dialog's window, or null. */
    public static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
