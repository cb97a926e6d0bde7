/*
 * Checks that both actions on the phone login screen, the code login button and the WeChat button,
 * show the privacy dialog and go on only after the user agrees. The screen is opened with a phone
 * extra that prefills the number field. Code login reaches the code screen once the backend
 * records an SMS code. WeChat login with a code issued for a registered openid ends on the main
 * screen.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.WechatApp;
import com.belvinex.shejiao.dialog.PrivacyPolicyDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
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
     * Fails the test if the latest dialog is not the privacy dialog, then agrees in it.
     */
    private static void agreeToPrivacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        dialog.findViewById(R.id.agree).performClick();
    }

    @Test
    public void eachActionAsksForConsentFirst() {
        server.addAccount("13800000031", null);
        BackendServer.Account wechatUser = server.addAccount("13800000032", null);
        wechatUser.wechatOpenid = "openid-32";
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("phone", "13800000031")).setup().get();
        assertEquals("13800000031", activity.binding.phoneEdit.getText().toString());

        activity.binding.loginButton.performClick();
        agreeToPrivacy();
        // The backend records the code under the number prefixed with "86 ", which shows the send
        // request arrived.
        waitFor(() -> server.smsCodes.containsKey("86 13800000031"));
        Intent next = TestBackend.waitForStarted(activity);
        assertEquals(SmsCaptchaSubmitActivity.class.getName(), next.getComponent().getClassName());

        WechatApp.install(app());
        // Agreeing once for code login is not enough: the WeChat tap raises the privacy dialog
        // again.
        activity.binding.thirdLogin.wechatButton.performClick();
        agreeToPrivacy();
        // Answers with the state the app put in its WeChat request and a code the backend maps to
        // the account that holds this openid.
        WechatApp.answer(app(), WechatApp.requestedState(app()), BaseResp.ErrCode.ERR_OK,
                server.issueWechatCode("openid-32", "union-32", "微信用户", 1, null));
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
