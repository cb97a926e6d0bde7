/*
 * Subclasses pass a result Type to the constructor and call post from their own request methods.
 * post builds a form POST against ApiConstants.getBaseUrl(), enqueues it on a shared client and
 * returns the Call so callers can cancel it. The OkHttp callback thread parses the JSON envelope,
 * and deliver moves to the main looper before calling the overridable hooks. The HTTP status is
 * never checked; only the JSON code decides.
 */
package com.belvinex.shejiao.net.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvinex.shejiao.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import constants.ApiConstants;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request to the app's server. The server answers {"code", "msg", "data"}; code 200 hands data
 * to onPostExecute, any other code or a failed connection goes to onErrorResult. Both run on the
 * main thread, and a cancelled call reports nothing.
 */
public abstract class BaseRequest<T> {
    /**
     * One client for every request, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A Class or a TypeToken's Type; Gson uses it to build T from data.
     */
    private final Type resultType;

    protected BaseRequest(Type resultType) {
        this.resultType = resultType;
    }

    public void onPostExecute(T result) {
    }

    public void onErrorResult(ErrorResult result) {
    }

    /**
     * Posts the parameters (name, value, name, value ...) as a form; null values are left out.
     * The logged-in session travels in the "session" header.
     */
    protected Call post(String path, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Walks params in name/value pairs: for ("page", 0, "pageSize", 20) it adds page=0 at i=0
        // and pageSize=20 at i=2 and stops at i=4; a trailing name without a value is skipped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(ApiConstants.getBaseUrl() + path)
                .post(form.build());
        // The session is read each time post runs, so a login after the request object was built
        // is picked up.
        String session = UserManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(session)) {
            builder.header("session", session);
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling the call also lands here, but deliver drops it because the call then
                // reports isCanceled.
                deliver(call, null, new ErrorResult(-1, "网络连接失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path; a null body or non-JSON text
                // throws and falls to the catch.
                try (ResponseBody body = response.body()) {
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    // A missing "code" also throws and is reported as a parse failure.
                    int code = json.get("code").getAsInt();
                    if (code == 200) {
                        T data = gson.fromJson(json.get("data"), resultType);
                        deliver(call, data, null);
                    } else {
                        // The server's own code and msg pass through: a code of 404 gives
                        // ErrorResult(404, msg).
                        deliver(call, null, new ErrorResult(code, json.get("msg").getAsString()));
                    }
                } catch (Exception e) {
                    deliver(call, null, new ErrorResult(-1, "数据解析失败"));
                }
            }
        });
        return call;
    }

    private void deliver(Call call, T data, ErrorResult error) {
        mainHandler.post(() -> {
            // Checked on the main thread just before dispatch, so cancelling there after the
            // answer arrived still suppresses both hooks.
            if (call.isCanceled()) {
                return;
            }
            if (error == null) {
                onPostExecute(data);
            } else {
                onErrorResult(error);
            }
        });
    }
}
