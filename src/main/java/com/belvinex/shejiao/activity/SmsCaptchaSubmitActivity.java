package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 输入短信验证码
 */
public class SmsCaptchaSubmitActivity extends BaseActivity {
    private int captchaType;
    private String phone;
    private String phoneZone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        captchaType = intent.getIntExtra("captcha_type", 0);
        phone = intent.getStringExtra("phone");
        phoneZone = intent.getStringExtra("phone_zone");
    }
}
