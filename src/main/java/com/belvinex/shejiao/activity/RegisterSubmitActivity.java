package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 注册的最后一步：填写资料
 */
public class RegisterSubmitActivity extends BaseActivity {
    private String nickname;
    private int gender;
    private String faceurl;
    private String wxOpenid;
    private String unionid;
    private String accessToken;
    private String refreshToken;
    private int type;
    private String phone;
    private String phoneZone;
    private String smsCode;
    private String password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        gender = intent.getIntExtra("gender", 0);
        faceurl = intent.getStringExtra("faceurl");
        wxOpenid = intent.getStringExtra("wx_openid");
        unionid = intent.getStringExtra("unionid");
        accessToken = intent.getStringExtra("access_token");
        refreshToken = intent.getStringExtra("refresh_token");
        type = intent.getIntExtra("type", 0);
        phone = intent.getStringExtra("phone");
        phoneZone = intent.getStringExtra("phone_zone");
        smsCode = intent.getStringExtra("sms_code");
        password = intent.getStringExtra("password");
    }
}
