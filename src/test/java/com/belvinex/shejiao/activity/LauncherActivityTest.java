/*
 * Tests LauncherActivity's start-up paths against a per-test backend server. A first launch
 * without consent shows the privacy dialog, whose two links each open an agreement page in a
 * WebView dialog. Agreeing stores is_agree_privacy, opens the database and starts LoginActivity;
 * disagreeing finishes without storing consent. The other tests launch with a session through
 * TestBackend.launchWithSession and check where the account's state on the server leads. The
 * outcomes are the main screen, the freeze alert then login, reactivation of a pending deletion,
 * the deleted-account toast, or an error toast then login for a session the server never opened.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.find;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.utils.PreferenceUtils;

import backend.BackendServer;
import database.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the first clickable span covering the first character of marker; the marker must
     * appear in the text for the lookup to hit it.
     */
    private static void clickSpan(TextView textView, String marker) {
        Spanned text = (Spanned) textView.getText();
        int at = text.toString().indexOf(marker);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(textView);
    }

    /**
     * URL last loaded by the WebView inside the most recently shown dialog.
     */
    private static String loadedUrl() {
        WebView webView = find(ShadowDialog.getLatestDialog(), WebView.class);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void firstLaunchAsksForConsentThenStartsTheAppAndOpensLogin() {
        // Nothing started before consent.
        assertNull(DatabaseManager.getBoxStore());
        // setup runs the launcher through its start-up lifecycle, which must show the consent
        // dialog before anything else starts.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView content = privacy.findViewById(R.id.content);
        assertTrue(content.getText().toString().contains("《用户协议》"));

        clickSpan(content, "《用户协议》");
        // Each link loads its own page on the same host, the user agreement first and the privacy
        // policy second.
        assertEquals("https://www.host.example/agreement/user.html", loadedUrl());
        clickSpan(content, "《隐私政策》");
        assertEquals("https://www.host.example/agreement/privacy.html", loadedUrl());

        privacy.findViewById(R.id.button).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(PreferenceUtils.getBoolean(app(), "is_agree_privacy", false));
        // The database store exists only after consent, as the null check at the top of the test
        // shows.
        assertNotNull(DatabaseManager.getBoxStore());

        waitFor(() -> controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must be flagged as coming from the launcher.
        assertTrue(next.getBooleanExtra("is_from_launcher", false));
    }

    @Test
    public void disagreeExits() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.not_agree_exit).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(PreferenceUtils.getBoolean(app(), "is_agree_privacy", false));
    }

    /**
     * Class name of the next activity the launcher started, or null when it started none.
     */
    private static String nextActivity(LauncherActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void storedSessionOpensTheMainScreen() {
        BackendServer.Account account = server.addAccount("13800000001", null);
        LauncherActivity activity = TestBackend.launchWithSession(server.openSession(account));
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertEquals(account.uid, UserManager.getInstance().getUser().uid);
    }

    @Test
    public void frozenAccountGetsTheAlertThenLogin() {
        BackendServer.Account account = server.addAccount("13800000002", null);
        // A frozen account must get the freeze alert instead of the main screen, and confirming
        // the alert leads to login.
        account.frozen = true;
        LauncherActivity activity = TestBackend.launchWithSession(server.openSession(account));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.account_freeze_tips),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void pendingDeletionIsReactivatedThenOpensTheMainScreen() {
        BackendServer.Account account = server.addAccount("13800000003", null);
        // With destroyStatus 1 the launcher asks first; confirming resets the server's value to 0
        // and opens the main screen.
        account.destroyStatus = 1;
        LauncherActivity activity = TestBackend.launchWithSession(server.openSession(account));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(0, account.destroyStatus);
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void deletedAccountGetsItsToast() {
        BackendServer.Account account = server.addAccount("13800000004", null);
        // destroyStatus 2 must bring the deleted-account toast; where the launcher goes next is
        // not checked.
        account.destroyStatus = 2;
        TestBackend.launchWithSession(server.openSession(account));
        waitFor(() -> "该账户已被注销".equals(latestToast()));
    }

    @Test
    public void rejectedSessionShowsTheErrorThenLogin() {
        // A session string the server never opened is rejected: the re-login toast shows and
        // LoginActivity starts.
        LauncherActivity activity = TestBackend.launchWithSession("expired-session");
        waitFor(() -> activity.isFinishing());
        assertEquals("登录已失效，请重新登录", latestToast());
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
    }
}
