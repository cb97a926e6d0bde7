/*
 * Robolectric tests of sign-up for a new phone number, run against a local backend that setUp
 * starts and tearDown stops. A shared helper takes the login screen through the SMS code screen
 * and returns the intent for the next step. One test then covers the nickname path and one the
 * Wechat bind path, and each checks the account the backend stored. A third test covers how the
 * profile screen handles a temporary and a permanent refusal of storage access.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static com.belvinex.shejiao.TestBackend.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.WechatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new number asks for a code on the login screen and types it on the code screen. */
    private Intent afterTheCodeScreen(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.privacy.privacyCheck.performClick();
        login.binding.phoneInput.setText(phone);
        login.binding.sendCodeButton.performClick();
        Intent codeScreen = waitForStarted(login);
        // The code screen is expected to open with captcha type 1 for a number the backend has
        // never seen.
        assertEquals(1, codeScreen.getIntExtra("captcha_type", -1));
        SmsCaptchaSubmitActivity captcha = Robolectric.buildActivity(SmsCaptchaSubmitActivity.class, codeScreen).setup().get();
        // The backend keeps each sent code under the country code 86, a space and the phone, so
        // the test types exactly the code that was sent.
        captcha.binding.codeInput.setText(server.smsCodes.get("86 " + phone));
        captcha.binding.submitButton.performClick();
        // Returns the intent the code screen starts next, which tells each test where a new number
        // is sent.
        return waitForStarted(captcha);
    }

    private static void assertOpened(Class<? extends Activity> expected, Intent intent) {
        // Compares only the component's class name, so extras and flags play no part.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newNumberWithoutWechatTypesANicknameAndSubmitsItsProfile() throws Exception {
        Intent step = afterTheCodeScreen("13800000041");
        // Without WechatApp installed, a new number goes on to the nickname screen.
        assertOpened(RegisterEditNicknameActivity.class, step);
        RegisterEditNicknameActivity nickname = Robolectric.buildActivity(RegisterEditNicknameActivity.class, step).setup().get();
        nickname.binding.nicknameInput.setText("   ");
        nickname.binding.submitButton.performClick();
        // A nickname of only spaces is refused like an empty one.
        waitFor(() -> app().getString(R.string.input_nickname).equals(latestToast()));
        nickname.binding.nicknameInput.setText("小明");
        nickname.binding.submitButton.performClick();
        Intent submitIntent = waitForStarted(nickname);
        assertOpened(RegisterSubmitActivity.class, submitIntent);

        RegisterSubmitActivity submit = Robolectric.buildActivity(RegisterSubmitActivity.class, submitIntent).setup().get();
        // The nickname typed earlier travels in the intent and is filled in here.
        assertEquals("小明", submit.binding.nicknameInput.getText().toString());
        // The avatar comes from storage once the permission is granted.
        shadowOf(submit).grantPermissions(STORAGE);
        submit.binding.avatarImage.performClick();
        Intent picker = waitForStarted(submit);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The picked URI serves the bytes 1, 2 and 3, which encode in Base64 as AQID, the value
        // expected at the end of the stored avatar data URI.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(image,
                () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        // The birthday comes from the picker.
        submit.binding.birthdayText.performClick();
        Dialog pickerDialog = ShadowDialog.getLatestDialog();
        // Only the first wheel (year) and the fifth (day) are set, and the expected text keeps
        // month 01, giving 1995-01-20.
        ViewGroup wheels = pickerDialog.findViewById(R.id.timepicker);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1995);
        ((NumberPicker) wheels.getChildAt(4)).setValue(20);
        pickerDialog.findViewById(R.id.tv_finish).performClick();
        assertEquals("1995-01-20", submit.binding.birthdayText.getText().toString());

        submit.binding.submitButton.performClick();
        // Once the profile is accepted, the screen finishes and opens the main screen, and the
        // account is then looked up by phone.
        waitFor(() -> submit.isFinishing());
        assertOpened(MainActivity.class, shadowOf(submit).getNextStartedActivity());
        BackendServer.Account account = server.accounts.values().stream()
                .filter(a -> "13800000041".equals(a.phone)).findFirst().get();
        assertEquals("小明", account.nickname);
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(account.birthday);
        assertEquals(1995, birthday.get(Calendar.YEAR));
        assertEquals(20, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, account.sex);
        assertEquals("data:image/*;base64,AQID", account.avatarUrl);
    }

    @Test
    public void newNumberWithWechatBindsItOrSkips() {
        // With WechatApp installed into the app, the code screen is expected to lead to the bind
        // screen, not the nickname screen.
        WechatApp.install(app());
        Intent step = afterTheCodeScreen("13800000042");
        assertOpened(RegisterBindWechatActivity.class, step);

        RegisterBindWechatActivity bind = Robolectric.buildActivity(RegisterBindWechatActivity.class, step).setup().get();
        // The jump menu item skips binding and passes the phone on to the submit screen.
        shadowOf(bind).clickMenuItem(R.id.jump);
        Intent skipped = waitForStarted(bind);
        assertOpened(RegisterSubmitActivity.class, skipped);
        assertEquals("13800000042", skipped.getStringExtra("phone"));

        bind.binding.wechatButton.performClick();
        // The reply carries the state the bind screen sent and a code the backend issued for that
        // openid, union id, nickname and sex. The new account therefore takes its profile from
        // Wechat.
        WechatApp.answer(app(), WechatApp.requestedState(app()), BaseResp.ErrCode.ERR_OK,
                server.issueWechatCode("openid-42", "union-42", "微信新朋友", 1, null));
        waitFor(() -> bind.isFinishing());
        assertOpened(MainActivity.class, shadowOf(bind).getNextStartedActivity());
        BackendServer.Account account = server.accounts.values().stream()
                .filter(a -> "13800000042".equals(a.phone)).findFirst().get();
        assertEquals("openid-42", account.wechatOpenid);
        assertEquals("微信新朋友", account.nickname);
        assertEquals(1, account.sex);
    }

    @Test
    public void storagePermissionRefusalsAreToldApart() {
        // An empty intent is enough, since only the avatar permission path is exercised.
        RegisterSubmitActivity submit = Robolectric.buildActivity(RegisterSubmitActivity.class, new Intent()).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        PackageManager pm = app().getPackageManager();

        // Refused, asking again allowed: the rationale first, then a plain refusal toast.
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        submit.binding.avatarImage.performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, waitForStarted(submit).getAction());
        // 11 is the request code handed back as the system's answer, and while the rationale flag
        // is still true the refusal only shows a toast.
        submit.onRequestPermissionsResult(11, STORAGE, denied);
        waitFor(() -> app().getString(R.string.storage_permission_denied).equals(latestToast()));

        // Refused for good: the way to the app's settings.
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // Only the rationale flag differs from the call above, and that alone turns the toast into
        // a dialog.
        submit.onRequestPermissionsResult(11, STORAGE, denied);
        AlertDialog neverAsk = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(neverAsk.isShowing());
        neverAsk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = waitForStarted(submit);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
