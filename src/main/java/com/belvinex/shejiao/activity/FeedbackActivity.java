/*
 * Collects feedback text and optional pictures and submits them in one request, closing the screen
 * on success. Pictures arrive through a storage-permission step, the picture picker and
 * onActivityResult, which appends their file paths to the adapter. submit reads the adapter's
 * data, turns each file into Base64 and joins the results with commas.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.FeedbackPictureAdapter;
import com.belvinex.shejiao.model.FeedbackPictureModel;
import com.belvinex.shejiao.net.FeedbackRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：文字与图片一起交给服务端；没有文字不提交
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * This is the only request code the screen starts for a result.
     */
    private static final int REQUEST_PICTURES = 1;

    private FeedbackPictureAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        adapter = new FeedbackPictureAdapter(new ArrayList<>());
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        findViewById(R.id.add_picture).setOnClickListener(v -> FeedbackPermissions.requestStoragePermission(this));
        findViewById(R.id.submit_button).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = ((EditText) findViewById(R.id.content_input)).getText().toString().trim();
        // The text is trimmed first, so whitespace alone counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.input_feedback);
            return;
        }
        List<String> pictures = new ArrayList<>();
        // Files are read when the feedback is submitted, not when they are picked.
        for (FeedbackPictureModel picture : adapter.getData()) {
            pictures.add(FileUtils.readBase64(picture.path));
        }
        // With no pictures, the picture argument is null rather than an empty string; two pictures
        // give their two Base64 strings joined by a comma.
        new FeedbackRequest() {
            @Override
            public void onPostExecute(Boolean result) {
                ToastUtils.showShort(R.string.feedback_sent);
                finish();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(content, pictures.isEmpty() ? null : TextUtils.join(",", pictures));
    }

    /**
     * Reached through the permission helper once storage access is granted.
     */
    void onStorageGranted() {
        pickPictures(REQUEST_PICTURES);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FeedbackPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected image becomes one entry, appended in the order the picker returns them.
        if (requestCode == REQUEST_PICTURES && resultCode == RESULT_OK) {
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                FeedbackPictureModel picture = new FeedbackPictureModel();
                picture.path = media.getRealPath();
                adapter.addData(picture);
            }
        }
    }
}
