/*
 * Tests the About screen and the social-account bind screen while logged in as one account on a
 * per-test backend server. setUp adds the account, logs in through TestBackend and registers the
 * test on the default EventBus. From then on each BindChangedEvent's socialType is appended to
 * bindChanges, which the bind test checks for count and order. The About test covers the version,
 * the configured contact lines, a company name fetched once and then cached, the privacy page and
 * the ten-tap debug switch. The bind test binds WeChat through WechatApp's simulated answers and
 * binds Alipay, unbinding each one afterwards.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.WechatApp;
import com.belvinex.shejiao.eventbus.BindChangedEvent;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendServer server;
    private BackendServer.Account me;
    /**
     * Social types in the order their BindChangedEvents arrive; filled only by onBindChanged.
     */
    private final List<Integer> bindChanges = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Only the first contact key is configured, so the About screen is expected to hide the
        // second contact line.
        server.appConfig.put("kefuContact01", "客服微信 shejiao01");
        me = server.addAccount("13800000021", null);
        TestBackend.startLoggedIn(server, me);
        // Registering after login means only bind changes made inside the test body are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe
    public void onBindChanged(BindChangedEvent event) {
        bindChanges.add(event.socialType);
    }

    @Test
    public void aboutShowsVersionContactsCompanyAndLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0.3", about.binding.tvVersion.getText().toString());
        assertEquals("客服微信 shejiao01", about.binding.tvKefuContact01.getText().toString());
        assertEquals(View.GONE, about.binding.tvKefuContact02.getVisibility());
        // The company name arrives asynchronously from the server, so this polls until the text
        // matches rather than reading it once.
        waitFor(() -> server.companyName.equals(about.binding.tvCompanyName.getText().toString()));

        // The second visit reads the cache.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(server.companyName, again.binding.tvCompanyName.getText().toString());
        // companyAsks counts server requests for the company name; 1 after two visits shows the
        // second screen used the cache.
        assertEquals(1, server.companyAsks);

        again.binding.agreementLayout.tvPrivacyPolicy.performClick();
        WebView page = TestBackend.find(ShadowDialog.getLatestDialog(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/agreement/privacy.html"));

        // Ten taps on the debug toggle must switch debug mode on, stored under is_debug_model and
        // announced by a toast.
        for (int i = 0; i < 10; i++) {
            again.binding.debugToggleView.performClick();
        }
        assertTrue(PreferenceUtils.getBoolean(app(), "is_debug_model", false));
        waitFor(() -> app().getString(R.string.open_debug_model_tips).equals(latestToast()));
    }

    /**
     * Opens the bind status screen for the social type passed as bind_social_type; here 1 is
     * WeChat, 3 is Alipay, and 0 makes the screen finish at once.
     */
    private AccountBindStatusActivity bindScreen(int type) {
        return Robolectric.buildActivity(AccountBindStatusActivity.class,
                new Intent(app(), AccountBindStatusActivity.class).putExtra("bind_social_type", type)).setup().get();
    }

    /** Unbinds after the confirm dialog. */
    private void unbind(int type) {
        AccountBindStatusActivity screen = bindScreen(type);
        // The button must read unbind, so the type has to be bound already before this helper is
        // used.
        assertEquals(app().getString(R.string.unbind), screen.binding.btnBind.getText().toString());
        screen.binding.btnBind.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's positive button before
        // polling for the screen to finish.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(screen::isFinishing);
    }

    @Test
    public void wechatAndAlipayBindAndUnbind() {
        // WeChat must be installed with its certificate, and the app id set, before the bind
        // screen sends its authorization request.
        WechatApp.install(app());
        AccountBindStatusActivity wechat = bindScreen(1);
        assertEquals(app().getString(R.string.bind_wechat), ((Toolbar) wechat.findViewById(R.id.actionbar)).getTitle().toString());
        Button bind = wechat.binding.btnBind;
        assertEquals(app().getString(R.string.immediately_bind), bind.getText().toString());
        bind.performClick();
        // A code the server never issued must be refused with the authorization toast, which
        // leaves the screen open for a second try.
        WechatApp.answer(app(), wechat.wechatState, BaseResp.ErrCode.ERR_OK, "a-code-nobody-issued");
        waitFor(() -> "微信授权已失效，请重新授权".equals(latestToast()));
        bind.performClick();
        // This answer carries a code the server issued for openid-21, so the bind succeeds and the
        // account's wechatOpenid is set.
        WechatApp.answer(app(), wechat.wechatState, BaseResp.ErrCode.ERR_OK,
                server.issueWechatCode("openid-21", "union-21", "微信用户", 1, null));
        waitFor(wechat::isFinishing);
        assertEquals("openid-21", me.wechatOpenid);
        unbind(1);
        assertNull(me.wechatOpenid);

        AccountBindStatusActivity alipay = bindScreen(3);
        assertEquals(app().getString(R.string.bind_alipay), ((Toolbar) alipay.findViewById(R.id.actionbar)).getTitle().toString());
        alipay.binding.btnBind.performClick();
        waitFor(alipay::isFinishing);
        // No Alipay answer is simulated; the screen finishes by itself and the server stores a
        // user id starting with 2088.
        assertTrue(me.alipayUserid.startsWith("2088"));
        unbind(3);
        assertNull(me.alipayUserid);
        // Each successful bind and each unbind posts one event: WeChat bind, WeChat unbind, Alipay
        // bind, Alipay unbind give 1, 1, 3, 3, and the refused WeChat attempt adds none.
        assertEquals(List.of(1, 1, 3, 3), bindChanges);

        // Type 0 matches neither social type, so the screen is already finishing right after
        // setup.
        assertTrue(bindScreen(0).isFinishing());
    }
}
