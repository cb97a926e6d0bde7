/*
 * Lets the user bind or unbind a WeChat (type 1) or Alipay (type 3) account, chosen by the
 * bind_social_type intent extra. The button shows bind or unbind depending on the current user's
 * SSO record. Unbinding goes through a confirm dialog and then an unbind request. WeChat binding
 * waits for a WechatAuthEvent whose state matches the one it sent, then posts the code to the bind
 * request. Alipay binding fetches an auth string, runs AuthTask on a worker thread and passes its
 * result to a main-thread Handler that submits the auth code. A successful bind or unbind stores
 * the returned SSO on the cached user, posts a BindChangedEvent and finishes.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.ThirdAccountBaseActivity;
import com.belvinex.shejiao.alipay.AuthResult;
import com.belvinex.shejiao.dialog.AgreementDialog;
import com.belvinex.shejiao.eventbus.BindChangedEvent;
import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.UsersSsoModel;
import com.belvinex.shejiao.net.AlipayAuthV2Request;
import com.belvinex.shejiao.net.BindAlipayRequest;
import com.belvinex.shejiao.net.BindWechatRequest;
import com.belvinex.shejiao.net.UnBindAccountRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import databinding.ActivityAccountBindStatusBinding;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindStatusActivity extends ThirdAccountBaseActivity {
    /**
     * The message's obj carries the Alipay result map.
     */
    static final int MSG_AUTH_RESULT = 2;
    ActivityAccountBindStatusBinding binding;
    // 1 微信，3 支付宝
    int bindType;
    /**
     * A fresh random value for each WeChat attempt. Events carrying a different state are ignored.
     */
    String wechatState;
    /**
     * A snapshot taken once in loadBindType. It is not refreshed, since a successful bind or
     * unbind finishes the activity.
     */
    UsersSsoModel userSso;
    /**
     * Created on the main thread, so handleMessage runs there. It holds the activity only through
     * a weak reference.
     */
    private final AuthResultHandler handler = new AuthResultHandler(this);

    private void loadBindType() {
        try {
            bindType = getIntent().getIntExtra("bind_social_type", 0);
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().sso != null) {
                userSso = UserManager.getInstance().getUser().sso;
            }

            // Type 0 means no type was passed, so there is nothing to show.
            if (bindType != 0) {
                updateUi();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void bindClickListeners() {
        binding.btnBind.setOnClickListener(this::onBindButtonClick);
    }

    /**
     * If the chosen account already has an id in userSso, ask before unbinding; otherwise start
     * binding.
     */
    private void onBindButtonClick(View view) {
        if (bindType == 1) {
            if (userSso != null && !TextUtils.isEmpty(userSso.wechatOpenid)) {
                // 弹窗提示是否解绑
                showBindTipsDialog(1);
            } else {
                // 去登录微信
                wechatState = UUID.randomUUID().toString();
                requestWechatAuth(wechatState);
            }
        } else if (bindType == 3) {
            if (userSso != null && !TextUtils.isEmpty(userSso.alipayUserid)) {
                // 弹窗提示是否解绑
                showBindTipsDialog(3);
            } else {
                // The server first supplies the auth info string that authAlipay hands to the
                // Alipay SDK.
                new AlipayAuthRequest().request();
            }
        }
    }

    /**
     * The type is passed through so the later BindChangedEvent carries the same type that was
     * unbound.
     */
    private void onConfirmUnbind(int socialType, DialogInterface dialog, int which) {
        // 用户确认解绑
        dialog.dismiss();
        new UnbindRequest().request(socialType);
    }

    /**
     * Runs on the thread started by startAlipayAuth because authV2 blocks until the Alipay flow
     * returns. The handler then moves the result back to the main thread.
     */
    private void authAlipay(String authInfo) {
        Map<String, String> result = new AuthTask(this).authV2(authInfo, true);
        Message msg = new Message();
        msg.what = MSG_AUTH_RESULT;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void updateBindButtonText() {
        try {
            // && binds tighter than ||. For example, type 3 with an Alipay id shows "unbind",
            // while type 1 with only an Alipay id shows "bind".
            if (userSso != null &&
                    (bindType == 1 && !TextUtils.isEmpty(userSso.wechatOpenid)
                            || bindType == 3 && !TextUtils.isEmpty(userSso.alipayUserid))
            ) {
                binding.btnBind.setText(getString(R.string.unbind));
            } else {
                binding.btnBind.setText(getString(R.string.immediately_bind));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBindTipsDialog(int socialType) {
        // Type 3 selects content_03; every other type selects content_01.
        int content = socialType == 3 ?
                R.string.dialog_tips_content_03 : R.string.dialog_tips_content_01;
        try {
            AgreementDialog.show(this,
                    R.string.tips,
                    content,
                    R.string.ok, (dialog, which) -> onConfirmUnbind(socialType, dialog, which),
                    R.string.cancel, AccountBindStatusActivity::dismissDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUi() {
        try {
            if (bindType == 1) {
                binding.ivSocialIcon.setImageResource(R.mipmap.bind_wechat);
                binding.tvBindTips.setText(R.string.bind_social_account_tips_02);
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                // If there is no action bar this throws, the catch below takes over, and the
                // button text is not updated.
                Objects.requireNonNull(actionBar).setTitle(R.string.bind_wechat);
            } else if (bindType == 3) {
                binding.ivSocialIcon.setImageResource(R.mipmap.bind_alipay);
                binding.tvBindTips.setText(R.string.bind_social_account_tips_04);
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                Objects.requireNonNull(actionBar).setTitle(R.string.bind_alipay);
            }
            updateBindButtonText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAlipayAuth(final String authInfo) {
        try {
            // Starts a new thread for each auth attempt.
            new Thread(() -> authAlipay(authInfo)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountBindStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadBindType();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart. That registration checks isRegistered because
        // onStart can run several times per instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WechatAuthEvent wechatAuthEvent) {
        try {
            // An event with a different state returns without touching the progress dialog.
            if (wechatAuthEvent.resp.state.equals(wechatState)) {
                wechatAuthPending = false;
                // Only ERR_OK with a non-empty code goes on to the bind request, whose callbacks
                // dismiss the dialog. Every other outcome dismisses it here, and only denial or
                // cancel also shows a toast.
                if (wechatAuthEvent.resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    String authCode = wechatAuthEvent.resp.code;
                    if (!TextUtils.isEmpty(authCode)) {
                        new WechatBindRequest().request(authCode);
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                    }
                } else if (wechatAuthEvent.resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    ProgressDialogHelper.getInstance().dismiss();
                    // 拒绝或取消授权
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else if (wechatAuthEvent.resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ProgressDialogHelper.getInstance().dismiss();
                    // 取消授权
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a null response or state, still closes the progress
            // dialog.
            ProgressDialogHelper.getInstance().dismiss();
            e.printStackTrace();
        }
    }

    private static class AuthResultHandler extends Handler {
        private final WeakReference<AccountBindStatusActivity> activityRef;

        AuthResultHandler(AccountBindStatusActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                @SuppressWarnings("unchecked")
                AccountBindStatusActivity activity = activityRef.get();
                switch (msg.what) {
                    case MSG_AUTH_RESULT: {
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        // 支付宝返回此次授权结果
                        AuthResult authResult = new AuthResult(result, true);
                        String resultStatus = authResult.getResultStatus();
                        // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            String authCode = authResult.getAuthCode();
                            if (!TextUtils.isEmpty(authCode)) {
                                // Creates the bind request as an inner instance bound to the
                                // activity, since the handler class is static.
                                activity.new AlipayBindRequest().request(authCode);
                            }
                        } else {
                            ToastUtils.showShort(R.string.auth_fail);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null model only dismisses the dialog, and the activity stays open.
     */
    class WechatBindRequest extends BindWechatRequest {
        @Override
        public void onPostExecute(UsersSsoModel usersSsoModel) {
            try {
                ProgressDialogHelper.getInstance().dismiss();
                if (usersSsoModel != null) {
                    ToastUtils.showShort(R.string.bind_success);
                    if (UserManager.getInstance().getUser() != null) {
                        // The user is saved with the new SSO before the event is posted, so
                        // subscribers read the updated binding.
                        UserManager.getInstance().getUser().sso = usersSsoModel;
                        UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                    }
                    EventBus.getDefault().post(new BindChangedEvent(1));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);

        }
    }

    class UnbindRequest extends UnBindAccountRequest {
        /**
         * Remembered by request() so that onPostExecute posts the event for the type that was
         * unbound.
         */
        public int socialType;

        @Override
        public void onPostExecute(UsersSsoModel usersSsoModel) {
            try {
                ProgressDialogHelper.getInstance().dismiss();
                if (usersSsoModel != null) {
                    ToastUtils.showShort(R.string.unbind_success);
                    if (UserManager.getInstance().getUser() != null) {
                        UserManager.getInstance().getUser().sso = usersSsoModel;
                        UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                    }
                    EventBus.getDefault().post(new BindChangedEvent(socialType));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }

        @Override
        public Call request(Integer socialType) {
            this.socialType = socialType;
            ProgressDialogHelper.getInstance().showLoading(AccountBindStatusActivity.this, R.string.dialog_request_submit);
            return super.request(socialType);
        }
    }

    class AlipayAuthRequest extends AlipayAuthV2Request {
        @Override
        public void onPostExecute(String authInfo) {
            ProgressDialogHelper.getInstance().dismiss();
            // An empty auth string only closes the dialog, with no toast.
            if (!TextUtils.isEmpty(authInfo)) {
                startAlipayAuth(authInfo);
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }

        @Override
        public Call request() {
            ProgressDialogHelper.getInstance().showLoading(AccountBindStatusActivity.this, R.string.dialog_request_submit);
            return super.request();
        }
    }

    /**
     * Mirrors WechatBindRequest, but posts type 3.
     */
    class AlipayBindRequest extends BindAlipayRequest {
        @Override
        public void onPostExecute(UsersSsoModel usersSsoModel) {
            try {
                ProgressDialogHelper.getInstance().dismiss();
                if (usersSsoModel != null) {
                    ToastUtils.showShort(R.string.bind_success);
                    if (UserManager.getInstance().getUser() != null) {
                        UserManager.getInstance().getUser().sso = usersSsoModel;
                        UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                    }
                    EventBus.getDefault().post(new BindChangedEvent(3));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }

        @Override
        public Call request(String authCode) {
            // The loading dialog shown here is dismissed by either callback above.
            ProgressDialogHelper.getInstance().showLoading(AccountBindStatusActivity.this, R.string.dialog_request_submit);
            return super.request(authCode);
        }
    }
}
