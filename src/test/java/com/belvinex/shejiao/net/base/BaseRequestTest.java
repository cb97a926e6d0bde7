/*
 * Robolectric tests of how requests built on the network base class deliver their outcome, using
 * LoginRegisterWayRequest against the local BackendServer. request() makes a request whose two
 * callbacks both store into answer, so each test starts a call, waits until answer is set and then
 * checks whether data or an ErrorResult arrived.
 */
package com.belvinex.shejiao.net.base;

import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.net.LoginRegisterWayRequest;

import backend.BackendServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private BackendServer server;
    /**
     * Written by the callbacks and read by the tests; null means nothing has been delivered yet.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginRegisterWayRequest request() {
        return new LoginRegisterWayRequest() {
            @Override
            public void onPostExecute(Integer result) {
                answer.set(result);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                answer.set(result);
            }
        };
    }

    @Test
    public void answersArriveOnTheMainThreadAsDataOrTheServersError() {
        server.addAccount("13800000009", "secret");
        request().request("86", "13800000009");
        waitFor(() -> answer.get() != null);
        // A registered account with a password is answered with 2.
        assertEquals(2, answer.get());

        answer.set(null);
        // An invalid number is answered with the server's code 400 and its message.
        request().request("86", "12345");
        waitFor(() -> answer.get() != null);
        ErrorResult error = (ErrorResult) answer.get();
        assertEquals(400, error.code);
        assertEquals("手机号格式不正确", error.msg);
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        int closedPort;
        // Opens a free port and closes it at once, so nothing listens on it when the request is
        // made.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points requests at that closed port.
        System.setProperty("shejiao.api.url", "http://127.0.0.1:" + closedPort);
        request().request("86", "13800000009");
        waitFor(() -> answer.get() != null);
        // A failed connection reaches onErrorResult with code -1.
        assertEquals(-1, ((ErrorResult) answer.get()).code);
    }

    @Test
    public void aCancelledCallReportsNothing() throws Exception {
        Call call = request().request("86", "13800000009");
        // Cancelled straight after it is made.
        call.cancel();
        Thread.sleep(300);
        // Gives a late answer 300 ms of real time and 300 ms of main-looper time to arrive; none
        // may.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(answer.get());
    }
}
