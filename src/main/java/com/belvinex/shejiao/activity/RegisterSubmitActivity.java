/*
 * Collects the last registration details, avatar, nickname, gender and birthday, and submits them
 * with whatever earlier steps passed in the starting intent: phone, zone, SMS code and password,
 * or WeChat ids and an access token. Any of those extras can be absent and is then sent as null.
 * The avatar is picked with the system content chooser once the storage permission helper grants
 * access, and is read as Base64 only at submit time. RegisterCallback shows a loading dialog when
 * the request starts and hands a successful reply to the base activity's login handling.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.RegisterRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.BirthdayPickerHelper;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;
import com.blankj.utilcode.util.ToastUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import databinding.ActivityRegisterSubmitBinding;
import okhttp3.Call;
import permissions.dispatcher.PermissionRequest;

/**
 * 注册的最后一步：头像、昵称、性别与生日，提交后注册并登录
 */
public class RegisterSubmitActivity extends BaseActivity {
    /**
     * Request code matching the image chooser result in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;

    ActivityRegisterSubmitBinding binding;
    private String faceurl;
    private String wxOpenid;
    private String unionid;
    private String accessToken;
    private String phone;
    private String phoneZone;
    private String smsCode;
    private String password;
    /**
     * Content URI of the chosen avatar, kept until submit, when readAvatar opens it.
     */
    private Uri avatarUri;
    /**
     * Null until a date is picked; submit refuses to go on while it is null.
     */
    private Calendar birthday;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterSubmitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // type 1: the WeChat profile came along
        faceurl = intent.getStringExtra("faceurl");
        wxOpenid = intent.getStringExtra("wx_openid");
        unionid = intent.getStringExtra("unionid");
        accessToken = intent.getStringExtra("access_token");
        phone = intent.getStringExtra("phone");
        phoneZone = intent.getStringExtra("phone_zone");
        smsCode = intent.getStringExtra("sms_code");
        password = intent.getStringExtra("password");
        binding.nicknameInput.setText(intent.getStringExtra("nickname"));
        // 微信性别：1 男，2 女
        binding.genderGroup.check(intent.getIntExtra("gender", 1) == 2 ? R.id.gender_female : R.id.gender_male);

        binding.avatarImage.setOnClickListener(v -> RegisterSubmitPermissions.requestStoragePermission(this));
        binding.birthdayText.setOnClickListener(this::onBirthdayClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBirthdayClick(View view) {
        Calendar initial = Calendar.getInstance();
        // Reopening the picker starts from the last chosen date; the first time it starts from 1
        // January 2000, month 0 being January in Calendar.
        if (birthday != null) {
            initial = birthday;
        } else {
            initial.set(2000, 0, 1);
        }
        BirthdayPickerHelper.showBirthdayPicker(this, initial, (date, v) -> {
            // A fresh Calendar is made for each choice.
            birthday = Calendar.getInstance();
            birthday.setTime(date);
            binding.birthdayText.setText(formatBirthday());
        });
    }

    private String formatBirthday() {
        // Formats, for example, 1 January 2000 as 2000-01-01, with the locale fixed rather than
        // taken from the device.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday.getTime());
    }

    void onStoragePermissionGranted() {
        // Any image type is accepted from the chooser.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_AVATAR);
    }

    void onStoragePermissionDenied() {
        ToastUtils.showShort(R.string.storage_permission_denied);
    }

    void onStoragePermissionNeverAsk() {
        showPermissionSettingsDialog(R.string.storage_permission_never_ask);
    }

    void showStoragePermissionRationale(PermissionRequest request) {
        showPermissionRationale(R.string.storage_permission_rationale, request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RegisterSubmitPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a URI replaces the avatar; cancelling keeps the
        // earlier choice.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            avatarUri = data.getData();
            binding.avatarImage.setImageURI(avatarUri);
        }
    }

    /**
     * 所选头像图片的 Base64，读不到时为 null
     */
    private String readAvatar() {
        if (avatarUri == null) {
            return null;
        }
        // The stream is closed by try-with-resources; any failure, including a null stream from
        // the resolver, is caught and gives null, so registration goes on without an avatar.
        try (InputStream in = getContentResolver().openInputStream(avatarUri)) {
            // NO_WRAP keeps the encoding on one line with no line breaks.
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onSubmitClick(View view) {
        String nickname = binding.nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(R.string.input_nickname);
        } else if (birthday == null) {
            ToastUtils.showShort(R.string.choose_birthday);
        } else {
            // Female is sent as 0 and anything else as 1, unlike the 2 used for female in the
            // incoming gender extra.
            int gender = binding.genderGroup.getCheckedRadioButtonId() == R.id.gender_female ? 0 : 1;
            new RegisterCallback().request(phoneZone, phone, smsCode, password, nickname, gender,
                    birthday.getTimeInMillis(), readAvatar(), faceurl, wxOpenid, unionid, accessToken);
        }
    }

    class RegisterCallback extends RegisterRequest {
        @Override
        public Call request(String zone, String phone, String smsCode, String password, String nickname,
                            int gender, long birthday, String avatar, String faceurl,
                            String openid, String unionid, String accessToken) {
            // Every request goes through this override, so the loading dialog is shown before the
            // call is made.
            ProgressDialogHelper.getInstance().showLoading(RegisterSubmitActivity.this, R.string.dialog_request_submit);
            return super.request(zone, phone, smsCode, password, nickname, gender, birthday, avatar,
                    faceurl, openid, unionid, accessToken);
        }

        @Override
        public void onPostExecute(UsersLoginModel um) {
            // Only the error path dismisses the dialog here; a success is passed whole to
            // handleLoginResult.
            handleLoginResult(um);
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }
    }
}
