/*
 * Shows the about screen: the version name, optional support contacts from the app config, and a
 * company name. The company name is read from a disk cache, or fetched over the network and then
 * cached. Tapping the debug toggle view quickly enough times flips a stored debug preference that
 * the application class reads at startup. The agreement links open web page dialogs.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.dialog.WebPageDialog;
import com.belvinex.shejiao.manager.AppConfigManager;
import com.belvinex.shejiao.model.CompanyModel;
import com.belvinex.shejiao.net.CompanyInfoRequest;
import com.belvinex.shejiao.utils.PreferenceUtils;

import constants.ApiConstants;

import databinding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity {
    ActivityAboutBinding binding;

    /**
     * Two taps count as consecutive only when they are less than 300 ms apart.
     */
    private static final long CLICK_INTERVAL_MS = 300;
    private long lastClickTime;
    /**
     * Counts fast taps since the last slow one. A slow tap resets it to zero.
     */
    private int clickCount = 0;

    private void populateInfo() {
        binding.tvVersion.setText(String.format(getString(R.string.about_version), AppUtils.getAppVersionName()));
        // Each contact view is shown only when its value is non-empty; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getKefuContact01())) {
            binding.tvKefuContact01.setVisibility(View.VISIBLE);
            binding.tvKefuContact01.setText(AppConfigManager.getInstance().getConfig().getKefuContact01());
        }

        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().getKefuContact02())) {
            binding.tvKefuContact02.setVisibility(View.VISIBLE);
            binding.tvKefuContact02.setText(AppConfigManager.getInstance().getConfig().getKefuContact02());
        }

        // CompanyInfoLoader writes this same cache key after a successful fetch.
        String companyInfoJson = CacheDiskUtils.getInstance().getString("company_info.json");
        if (TextUtils.isEmpty(companyInfoJson)) {
            // 获取网络数据
            new CompanyInfoLoader().request();
        }
        // Gson returns null for null or empty input, so on a cache miss nothing is shown here and
        // the loader's callback fills in the name later.
        CompanyModel model = new Gson().fromJson(companyInfoJson, CompanyModel.class);
        if (model != null) {
            showCompanyName(model);
        }
    }

    private void bindClickListeners() {
        binding.debugToggleView.setOnClickListener(this::onVersionClick);
        binding.agreementLayout.tvUserAgreement.setOnClickListener(this::onUserAgreementClick);
        binding.agreementLayout.tvPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
    }

    /**
     * Example: the first tap after a pause has an interval of 300 ms or more, so the count resets
     * to 0. Nine more taps, each under 300 ms after the previous one, take it to 9 and flip the
     * flag: ten taps in all. Further fast taps raise the count past 9 without toggling again until
     * a slow tap resets it.
     */
    private void onVersionClick(View view) {
        long now = SystemClock.uptimeMillis();
        long interval = now - lastClickTime;
        lastClickTime = now;
        // 连续快速点击9次切换调试模式
        if (interval < CLICK_INTERVAL_MS) {
            if (9 == ++clickCount) {
                boolean isDebug = !PreferenceUtils.getBoolean(this, "is_debug_model", false);
                PreferenceUtils.putBoolean(this, "is_debug_model", isDebug);
                ToastUtils.showShort(isDebug ? R.string.open_debug_model_tips : R.string.close_debug_model_tips);
            }
        } else {
            clickCount = 0;
        }
    }

    private void onUserAgreementClick(View view) {
        WebPageDialog.showWebPage(AboutActivity.this, "用户协议",
                "https://www.agreement.example", ApiConstants.USER_AGREEMENT_PATH);
    }

    private void onPrivacyPolicyClick(View view) {
        WebPageDialog.showWebPage(AboutActivity.this, "隐私权政策",
                "https://www.agreement.example", ApiConstants.PRIVACY_POLICY_PATH);
    }

    private void showCompanyName(CompanyModel model) {
        binding.tvCompanyName.setText(model.getCompanyName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        populateInfo();
        bindClickListeners();
    }

    /**
     * A null result leaves the cache empty, so the next visit requests the company info again.
     */
    class CompanyInfoLoader extends CompanyInfoRequest {
        @Override
        public void onPostExecute(CompanyModel companyModel) {
            if (companyModel == null) {
                //请求失败
                return;
            }
            CacheDiskUtils.getInstance().put("company_info.json", new Gson().toJson(companyModel));
            showCompanyName(companyModel);
        }
    }
}
