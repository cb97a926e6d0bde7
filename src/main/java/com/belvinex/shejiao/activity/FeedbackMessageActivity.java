/*
 * Shows a conversation with customer service and sends text or pictures into it. Every send is
 * followed by a full reload from the server rather than a local append, so the list shows the
 * server's copy, replies included. Text goes out from the send button. Each picture goes through a
 * storage-permission step, the picker and onActivityResult, and is sent as its own message with
 * its width and height.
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
import com.belvinex.shejiao.adapter.FeedbackMessageAdapter;
import com.belvinex.shejiao.model.FeedbackMessageModel;
import com.belvinex.shejiao.net.FeedbackMessageListRequest;
import com.belvinex.shejiao.net.FeedbackMessageSendRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系客服：与客服的对话，可发文字与图片；客服的回复在服务端
 */
public class FeedbackMessageActivity extends BaseActivity {
    private static final int REQUEST_PICTURE = 1;

    private FeedbackMessageAdapter adapter;
    private EditText textInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_message);
        textInput = findViewById(R.id.text_input);
        adapter = new FeedbackMessageAdapter(new ArrayList<>());
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        findViewById(R.id.send_button).setOnClickListener(v -> {
            String text = textInput.getText().toString().trim();
            // Blank or whitespace-only input sends nothing. The box is cleared as soon as the
            // request starts, not after the server answers.
            if (!TextUtils.isEmpty(text)) {
                // A text message carries no picture and a size of 0 by 0.
                send(text, null, 0, 0);
                textInput.setText(null);
            }
        });
        findViewById(R.id.picture_button).setOnClickListener(v -> FeedbackMessagePermissions.requestStoragePermission(this));
        // Loads the conversation once when the screen opens.
        load();
    }

    private void load() {
        new FeedbackMessageListRequest() {
            @Override
            public void onPostExecute(List<FeedbackMessageModel> messages) {
                adapter.setList(messages);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request();
    }

    /** Sends, then shows the conversation as the server has it, customer service's replies among it. */
    private void send(String content, String picture, int imgW, int imgH) {
        new FeedbackMessageSendRequest() {
            @Override
            public void onPostExecute(FeedbackMessageModel message) {
                // The returned message itself is not used; the reload brings it back together with
                // anything newer.
                load();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(content, picture, imgW, imgH);
    }

    /**
     * Reached through the permission helper once storage access is granted.
     */
    void onStorageGranted() {
        pickPictures(REQUEST_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FeedbackMessagePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                // One message per selected picture, in the picker's order, with null content, the
                // file as Base64 and the size the picker reports.
                send(null, FileUtils.readBase64(media.getRealPath()), media.getWidth(), media.getHeight());
            }
        }
    }
}
