/*
 * Runs the first screen: it asks for privacy consent until the user has agreed once, then checks
 * whether a saved login session is still valid. Agreement is stored in preferences under
 * "is_agree_privacy" and is followed by SDK initialisation and the login check. checkLogin records
 * a start time that navigateAfterDelay uses to keep the screen up for at least splashDuration
 * before moving to the login page. A valid session goes to handleLoginResult, while a missing
 * login or a failed check goes to LoginActivity.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.belvinex.shejiao.MyApplication;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.dialog.WebPageDialog;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.LoginSessionRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.PreferenceUtils;

import mehdi.sakout.fancybuttons.FancyButton;

import constants.ApiConstants;

import databinding.ActivityLauncherBinding;

public class LauncherActivity extends BaseActivity {
    ActivityLauncherBinding binding;
    private long startTime;  // 记录开始验证的时间
    private final int splashDuration = 500;  // 闪屏页最小显示时间（毫秒）

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Until consent is saved, every launch shows the dialog; once it is true, the check goes
        // straight to the login session.
        if (!PreferenceUtils.getBoolean(
                this, "is_agree_privacy", false
        )) {
            showPrivacyDialog();
        } else {
            checkLogin();
        }
    }

    /**
     * Turns the first occurrence of each marker in content into a link; a marker not found gives
     * -1 and is skipped, and onClick compares the marker text to decide which page to open.
     * Exceptions are printed and the text is returned with any spans set so far.
     */
    private SpannableString buildAgreementText(String[] agreementStrings, String content) {
        SpannableString agreementText = new SpannableString(content);
        try {
            // 遍历所有协议文本
            for (String agreementString : agreementStrings) {
                int index = content.indexOf(agreementString, 0);
                if (index > -1) {
                    // end is exclusive, so the span covers exactly the marker's characters.
                    int end = index + agreementString.length();
                    // 设置可点击
                    agreementText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (agreementString.equals("《用户协议》")) {
                                WebPageDialog.showWebPage(
                                        LauncherActivity.this,
                                        "用户协议",
                                        "https://www.host.example",
                                        ApiConstants.USER_AGREEMENT_PATH
                                );
                            } else if (agreementString.equals("《隐私政策》")) {
                                WebPageDialog.showWebPage(
                                        LauncherActivity.this,
                                        "隐私权政策",
                                        "https://www.host.example",
                                        ApiConstants.PRIVACY_POLICY_PATH
                                );
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Overrides the default link look with a fixed blue on white and no
                            // underline.
                            ds.setColor(Color.parseColor("#0095F1"));
                            ds.bgColor = Color.parseColor("#FFFFFFFF");
                            ds.setUnderlineText(false);  // 取消下划线
                        }
                    }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return agreementText;
    }

    private void checkLogin() {
        try {
            // startTime is shared with navigateAfterDelay, which measures the minimum display time
            // from this point.
            startTime = System.currentTimeMillis();  // 记录开始时间
            // 判断用户是否处于登录状态
            if (UserManager.getInstance().isLogin()) {
                // 处于登录状态，则进行SESSION验证，结果在回调中处理
                new LoginSessionCallback().request();
            } else {
                // 跳转到登录页面
                navigateAfterDelay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
        // The extra tells LoginActivity it was opened from this screen; finishAllActivities(true)
        // then closes the existing activities, this one included.
        intent.putExtra("is_from_launcher", true);
        startActivity(intent);
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities(true);
    }

    private void onAgreePrivacy(AlertDialog dialog, View view) {
        // The login check starts before the flag is saved; saving it makes the next launch skip
        // the dialog, and initSdks runs in this class only on this consent path.
        checkLogin();
        dialog.dismiss();
        PreferenceUtils.putBoolean(
                LauncherActivity.this,
                "is_agree_privacy",
                true
        );
        MyApplication.getInstance().initSdks();
    }

    private static void onExitClick(View view) {
        // Declining closes every open activity, so the app cannot be used without consent.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

    private void showPrivacyDialog() {
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_view_17, null);

            FancyButton button = view.findViewById(R.id.button);
            TextView notAgreeExit = view.findViewById(R.id.not_agree_exit);

            TextView textView = view.findViewById(R.id.content);
            // 设置点击部分超链接文本背景颜色透明
            textView.setHighlightColor(Color.TRANSPARENT);
            // 为文本设置Movement，用于获取链接焦点
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            String content = getResources().getString(R.string.dialog_privacy_content);
            String[] agreementStrings = new String[]{"《用户协议》", "《隐私政策》"};
            SpannableString agreementText = buildAgreementText(agreementStrings, content);
            textView.setText(agreementText);

            // Not cancelable, so back presses and outside touches cannot close the dialog; only
            // the agree and exit buttons do.
            builder.setCancelable(false);
            builder.setView(view);

            AlertDialog dialog = builder.create();
            // 获取到当前弹窗
            Window window = dialog.getWindow();
            // getWindow can return null, so the rounded background is set only when a window
            // exists.
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.inset_round_dialog_bg_01);
            }

            button.setOnClickListener(v -> onAgreePrivacy(dialog, v));
            notAgreeExit.setOnClickListener(LauncherActivity::onExitClick);

            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    class LoginSessionCallback extends LoginSessionRequest {
        @Override
        public void onPostExecute(UsersLoginModel usersLoginModel) {
            handleLoginResult(usersLoginModel);
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            // A failed session check shows the server message and still goes to the login page
            // after the minimum display time.
            ToastUtils.showShort(errorResult.msg);
            navigateAfterDelay();
        }
    }

    /**
     * 导航到登录页面
     * 确保最小显示时间
     */
    public void navigateAfterDelay() {
        // Waits only for the part of splashDuration not yet used, never a negative time: after 120
        // ms elapsed it waits 380 ms, and after 700 ms it goes to login at once.
        long elapsedTime = System.currentTimeMillis() - startTime;
        long remainingTime = elapsedTime < splashDuration ? splashDuration - elapsedTime : 0L;

        new Handler().postDelayed(this::goToLogin, remainingTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is not passed to super.onKeyDown, so the default handling there is
            // skipped on this screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLaunchComplete() {
    }
}
