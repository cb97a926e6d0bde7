/*
 * Shows the signed-in user's own home page by reusing the user home screen with the current user's
 * uid, and lets that user replace the cover picture. Tapping the cover goes through the storage
 * permission helper, and onStorageGranted, the entry for a granted permission, opens the picture
 * picker. The pick comes back in onActivityResult, where each chosen file is read as Base64 and
 * uploaded, and the URL each upload returns is loaded into the cover view.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.net.UploadHomeCoverRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.FileUtils;
import com.belvinex.shejiao.utils.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 我的主页：自己的资料与喜欢的书、音乐、电影和收到的礼物；点封面可换一张图片
 */
public class MyHomeActivity extends UsersHomeActivity {
    /**
     * Request code that ties the picker result in onActivityResult back to a cover change.
     */
    private static final int REQUEST_COVER = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.cover).setOnClickListener(v -> MyHomePermissions.requestStoragePermission(this));
    }

    @Override
    protected int uid() {
        // Replaces the parent's intent-supplied uid, so the home request sent in the parent's
        // onCreate loads the current user's page; UserManager must hold a user here, as its uid
        // field is read directly.
        return UserManager.getInstance().getUser().uid;
    }

    void onStorageGranted() {
        pickPictures(REQUEST_COVER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the storage permission helper that the cover click started.
        MyHomePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK) {
            // Every selected picture starts its own upload; when several are picked, the cover
            // ends up showing whichever upload finishes last.
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                new UploadHomeCoverRequest() {
                    @Override
                    public void onPostExecute(String url) {
                        // The cover view is looked up again when the reply arrives and loaded from
                        // the returned URL.
                        ImageLoader.loadImage(MyHomeActivity.this, (ImageView) findViewById(R.id.cover), url,
                                R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                    }

                    @Override
                    public void onErrorResult(ErrorResult result) {
                        ToastUtils.showShort(result.msg);
                    }
                }.request(FileUtils.readBase64(media.getRealPath()));
            }
        }
    }
}
