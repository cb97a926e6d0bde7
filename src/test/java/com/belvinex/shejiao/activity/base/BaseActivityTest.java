/*
 * Robolectric checks of logout and the toolbar back arrow, both driven through MainActivity on an
 * app that TestBackend.freshApp resets before each test. No backend is started here, and the login
 * is saved straight into UserManager.
 */
package com.belvinex.shejiao.activity.base;

import static com.belvinex.shejiao.TestBackend.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.activity.LoginActivity;
import com.belvinex.shejiao.activity.MainActivity;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.freshApp();
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        UsersLoginModel login = new UsersLoginModel();
        login.sessionId = "s-1";
        login.users = new UsersModel();
        login.users.uid = 10001;
        // The login is saved directly, so logout has a session and a user to clear.
        UserManager.getInstance().saveLogin(login);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.logout();

        // Logout must clear state in three places, the login flag, the cached user and the
        // session_id preference, and then finish and open LoginActivity.
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUser());
        assertEquals("", PreferenceUtils.getString(app(), "session_id"));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolbarBackArrowClosesTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting android.R.id.home, the id the toolbar's up arrow sends, is expected to finish
        // the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
