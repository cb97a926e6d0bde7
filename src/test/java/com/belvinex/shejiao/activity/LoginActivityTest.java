/*
 * Drives the login screen under Robolectric against a local test backend that is started before
 * each test and stopped after it. Code login types a number and agrees in the privacy dialog. It
 * then waits for the backend to record an SMS code and follows the started intents into the code
 * screen and on to the main screen. A number with a password goes to password login instead.
 * WeChat login is played by a fake WeChat app that answers the app's request with a backend-issued
 * code, reaching the main screen for a known openid or registration for a new one.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.WechatApp;
import com.belvinex.shejiao.dialog.PrivacyPolicyDialog;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import databinding.ActivityLoginBinding;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Fresh per test: each test gets its own backend, so accounts and codes never carry over
     * between tests.
     */
    private BackendServer server;
    private LoginActivity activity;
    private ActivityLoginBinding binding;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // setup() takes the activity through create, start and resume, so the layout behind the
        // binding exists when it is read below.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        binding = activity.binding;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null when nothing was started. getNextStartedActivity removes the intent it returns,
     * so repeated calls walk through the started activities in order.
     */
    private String nextActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Types the number, asks for the code, agrees in the privacy dialog. */
    private void sendCode(String phone) {
        binding.phoneInput.setText(phone);
        binding.sendCodeButton.performClick();
        // The send tap must raise the privacy dialog first; the test fails here if any other
        // dialog is latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        dialog.findViewById(R.id.agree).performClick();
    }

    @Test
    public void smsCodeLogin() {
        server.addAccount("13800000011", null);
        binding.phoneInput.setText("1380000");
        // A seven-digit partial number leaves the send button disabled; the full eleven-digit
        // number typed by sendCode enables it.
        assertFalse(binding.sendCodeButton.isEnabled());
        sendCode("13800000011");
        assertTrue(binding.sendCodeButton.isEnabled());
        // Agreeing in the dialog is persisted as a preference, so later sends need not ask again.
        assertTrue(PreferenceUtils.getBoolean(app(), "is_login_agree_privacy", false));

        // The backend keys sent codes by the number prefixed with "86 ", so this waits until the
        // send request has reached it.
        waitFor(() -> server.smsCodes.containsKey("86 13800000011"));
        Intent next = TestBackend.waitForStarted(activity);
        assertEquals(SmsCaptchaSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The code-login path hands the code screen a captcha_type of 0; -1 is only the default
        // when the extra is missing.
        assertEquals(0, next.getIntExtra("captcha_type", -1));

        SmsCaptchaSubmitActivity codeScreen = Robolectric.buildActivity(SmsCaptchaSubmitActivity.class, next).setup().get();
        // Types a code guaranteed to differ from the issued one: if the backend sent 000000 the
        // test types 111111, otherwise 000000.
        codeScreen.binding.codeInput.setText("000000".equals(server.smsCodes.get("86 13800000011")) ? "111111" : "000000");
        codeScreen.binding.submitButton.performClick();
        waitFor(() -> "验证码错误".equals(latestToast()));

        // The code the backend actually issued then finishes the code screen and opens the main
        // screen.
        codeScreen.binding.codeInput.setText(server.smsCodes.get("86 13800000011"));
        codeScreen.binding.submitButton.performClick();
        waitFor(() -> codeScreen.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(codeScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberWithPasswordGoesToPasswordLogin() {
        // An account that has a password makes the send step open password login, carrying the
        // number as the phone extra, instead of sending a code.
        server.addAccount("13800000012", "secret");
        sendCode("13800000012");
        Intent next = TestBackend.waitForStarted(activity);
        assertEquals(AccountPwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000012", next.getStringExtra("phone"));
    }

    /** Clicks WeChat, agrees, and plays WeChat answering with the given result. */
    private void wechatLogin(int errCode, String code) {
        // Makes WeChat look installed and ticks the consent box so no dialog interrupts. It then
        // answers with the state the app put in its request, together with the given result code.
        WechatApp.install(app());
        binding.privacy.privacyCheck.performClick();
        binding.wechatLogin.wechatLoginIcon.performClick();
        WechatApp.answer(app(), WechatApp.requestedState(app()), errCode, code);
    }

    @Test
    public void wechatLoginOfARegisteredAccountOpensTheMainScreen() {
        BackendServer.Account account = server.addAccount("13800000013", null);
        // The backend links the issued code to this openid, and this account already has it, so
        // login completes without registration.
        account.wechatOpenid = "openid-13";
        wechatLogin(BaseResp.ErrCode.ERR_OK, server.issueWechatCode("openid-13", "union-13", "微信用户", 1, null));
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void wechatLoginOfAnUnknownAccountOpensRegistrationWithTheProfile() {
        // An openid no account has leads to registration, with the WeChat nickname, gender and
        // openid passed as extras.
        wechatLogin(BaseResp.ErrCode.ERR_OK, server.issueWechatCode("openid-new", "union-new", "新朋友", 2, "https://img.example/a.png"));
        Intent next = TestBackend.waitForStarted(activity);
        assertEquals(RegisterSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新朋友", next.getStringExtra("nickname"));
        assertEquals(2, next.getIntExtra("gender", 0));
        assertEquals("openid-new", next.getStringExtra("wx_openid"));
        assertEquals(1, next.getIntExtra("type", 0));

        // 微信注册: no number, the WeChat account is what the server checks.
        RegisterSubmitActivity submit = Robolectric.buildActivity(RegisterSubmitActivity.class, next).setup().get();
        // The registration form is prefilled with the WeChat nickname.
        assertEquals("新朋友", submit.binding.nicknameInput.getText().toString());
        submit.binding.birthdayText.performClick();
        // Confirms the birthday picker without changing its value.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        submit.binding.submitButton.performClick();
        waitFor(() -> submit.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        BackendServer.Account account = server.accounts.values().stream()
                .filter(a -> "openid-new".equals(a.wechatOpenid)).findFirst().get();
        // The stored account has no phone, sex 0 even though the profile passed gender 2, and the
        // avatar from the WeChat profile.
        assertEquals(null, account.phone);
        assertEquals(0, account.sex);
        assertEquals("https://img.example/a.png", account.avatarUrl);
        // The same WeChat account registers once.
        submit.binding.submitButton.performClick();
        // A second submit for the same openid is refused with the already-registered toast.
        waitFor(() -> "该微信已注册".equals(latestToast()));
    }

    @Test
    public void wechatCancelShowsItsToast() {
        // A user cancel carries no code, and only the cancel-authorize toast follows.
        wechatLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitFor(() -> app().getString(R.string.cancel_authorize).equals(latestToast()));
    }

    @Test
    public void consentLinksOpenTheAgreements() {
        TextView text = binding.privacy.privacyText;
        Spanned spanned = (Spanned) text.getText();
        // The consent text holds its agreement links as ClickableSpans, in the order they appear.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first link opens the user agreement in a dialog's WebView, and the second link opens
        // the privacy page the same way.
        spans[0].onClick(text);
        WebView page = TestBackend.find(ShadowDialog.getLatestDialog(), WebView.class);
        assertEquals("https://api.example/agreement/user.html", shadowOf(page).getLastLoadedUrl());
        spans[1].onClick(text);
        page = TestBackend.find(ShadowDialog.getLatestDialog(), WebView.class);
        assertEquals("https://api.example/agreement/privacy.html", shadowOf(page).getLastLoadedUrl());
    }
}
