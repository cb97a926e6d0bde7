/*
 * Drives the password login screen against a backend server started before each test and stopped
 * after it. A wrong password must bring the error toast and leave the screen open. The right
 * password must then finish the screen, start MainActivity and make the added account the current
 * user.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.manager.UserManager;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPwdLoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLogin() {
        BackendServer.Account account = server.addAccount("13800000021", "secret");
        // The zone and number go in as extras and match the account added above, so the two
        // attempts differ only in the password.
        Intent intent = new Intent().putExtra("phone_zone", "86").putExtra("phone", "13800000021");
        AccountPwdLoginActivity activity = Robolectric.buildActivity(AccountPwdLoginActivity.class, intent).setup().get();

        activity.binding.passwordInput.setText("wrong");
        activity.binding.loginButton.performClick();
        // The server must reject the wrong password and show the toast before the correct one is
        // typed into the same field.
        waitFor(() -> "手机号或密码错误".equals(latestToast()));

        activity.binding.passwordInput.setText("secret");
        activity.binding.loginButton.performClick();
        // Success finishes the login screen, and the next activity it starts must be the main
        // screen.
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.uid, UserManager.getInstance().getUser().uid);
    }
}
