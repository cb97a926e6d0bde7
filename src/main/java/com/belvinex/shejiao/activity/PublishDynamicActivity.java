/*
 * Composes a post of text, pictures, a mood and a location, keeps it in the local store as a
 * draft, and sends it to the server. One PublishDynamicTable record, either restored from the
 * draft id kept in preferences or newly made with a random publish id, collects every edit.
 * saveDraft writes that record and its picture rows, and runs before sending and in onStop while
 * nothing has been published. A successful send marks the record published, clears the stored
 * draft id and closes the screen. Picking pictures and locating go through the permission helper,
 * whose outcomes arrive back through the package-private callbacks.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.MoodAdapter;
import com.belvinex.shejiao.adapter.PublishImageAdapter;
import com.belvinex.shejiao.db.table.PublishDynamicPictureTable;
import com.belvinex.shejiao.db.table.PublishDynamicTable;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.DynamicMoodModel;
import com.belvinex.shejiao.model.LocationModel;
import com.belvinex.shejiao.net.DynamicMoodListRequest;
import com.belvinex.shejiao.net.PublishDynamicRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.FileUtils;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.conversation.PublishDynamicDao;
import app.conversation.PublishPictureDao;
import app.location.LocationCallback;
import permissions.dispatcher.PermissionRequest;

/**
 * 发布动态：文字、图片、心情与位置。未发出就离开时留作草稿，再打开时恢复；发出后草稿清除。
 */
public class PublishDynamicActivity extends BaseActivity implements LocationCallback {
    /**
     * Request codes telling apart a picker result, which adds pictures, from a viewer result,
     * which replaces the whole list.
     */
    private static final int REQUEST_PICTURES = 1;
    private static final int REQUEST_VIEWER = 2;
    /**
     * Values of the record's status field; only a record still at STATUS_DRAFT is restored on
     * reopening.
     */
    private static final int STATUS_DRAFT = 0;
    private static final int STATUS_PUBLISHED = 1;
    /** The stored dynamic being written, kept while it is a draft. */
    private static final String DRAFT_ID = "publish_draft_id";

    /** The picked pictures; the last item, null, is the add slot. */
    private final List<LocalMedia> pictures = new ArrayList<>();
    private PublishImageAdapter imageAdapter;
    private EditText contentInput;
    private TextView moodText;
    private TextView locationText;
    /**
     * The record being composed; text, mood and location are written into it, and it is what
     * saveDraft stores and the request sends.
     */
    private PublishDynamicTable dynamic;
    /**
     * Set only after a successful send, so onStop stops storing the draft.
     */
    private boolean published;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        contentInput = findViewById(R.id.content_input);
        moodText = findViewById(R.id.mood_text);
        locationText = findViewById(R.id.location_text);
        // Adds the trailing null add slot before anything else, so every later insert at size() -
        // 1 lands in front of it.
        pictures.add(null);
        imageAdapter = new PublishImageAdapter(pictures);
        ((RecyclerView) findViewById(R.id.picture_recycler_view)).setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on the null slot asks to pick more pictures; a tap on a picture opens the
            // viewer on every real picture, the slot left out, at the tapped position.
            if (pictures.get(position) == null) {
                PublishPermissions.requestStoragePermission(this);
            } else {
                startActivityForResult(new Intent(this, PhotoViewPagerDeleteActivity.class)
                        .putParcelableArrayListExtra("picture_urls", new ArrayList<>(pictures.subList(0, pictures.size() - 1)))
                        .putExtra("position", position), REQUEST_VIEWER);
            }
        });
        locationText.setOnClickListener(v -> PublishPermissions.requestLocationPermission(this));
        findViewById(R.id.publish_button).setOnClickListener(v -> publish());
        // The draft is restored before moods load, so the mood reply can find the draft's saved
        // mood id.
        restoreDraft();
        loadMoods();
    }

    private void restoreDraft() {
        // A stored id of 0 means no draft, and findById is then not called.
        long draftId = PreferenceUtils.getLong(this, DRAFT_ID);
        PublishDynamicTable draft = draftId == 0 ? null : PublishDynamicDao.findById(draftId);
        // A missing record, or one already published, starts a new post for the current user with
        // a random publish id, the key later used to mark it published.
        if (draft == null || draft.status != STATUS_DRAFT) {
            dynamic = new PublishDynamicTable();
            dynamic.user_id = UserManager.getInstance().getUser().uid;
            dynamic.publish_id = UUID.randomUUID().toString();
            return;
        }
        dynamic = draft;
        contentInput.setText(draft.content);
        locationText.setText(draft.releaseAddress);
        // Each saved picture is rebuilt from its local path and inserted ahead of the add slot.
        for (PublishDynamicPictureTable picture : PublishPictureDao.findPicturesByDynamicId(draft.id)) {
            LocalMedia media = LocalMedia.generateLocalMedia(this, picture.localPath);
            media.setRealPath(picture.localPath);
            pictures.add(pictures.size() - 1, media);
        }
        imageAdapter.notifyDataSetChanged();
    }

    private void loadMoods() {
        new DynamicMoodListRequest() {
            @Override
            public void onPostExecute(List<DynamicMoodModel> moods) {
                MoodAdapter adapter = new MoodAdapter(moods);
                ((RecyclerView) findViewById(R.id.mood_recycler_view)).setAdapter(adapter);
                adapter.setOnItemClickListener((a, view, position) -> chooseMood(moods.get(position)));
                for (DynamicMoodModel mood : moods) {
                    // Highlights the mood stored in the record, such as one restored from a draft.
                    if (mood.id == dynamic.dynamicMoodId) {
                        chooseMood(mood);
                    }
                }
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request();
    }

    private void chooseMood(DynamicMoodModel mood) {
        dynamic.dynamicMoodId = mood.id;
        moodText.setText(mood.mood);
    }

    private boolean hasContent() {
        // A post counts as written when the trimmed text is non-empty or at least one picture is
        // picked; pictures.size() is 1 when only the add slot is there.
        return !TextUtils.isEmpty(contentInput.getText().toString().trim()) || pictures.size() > 1;
    }

    /** Stores the post as it stands, with its pictures, and remembers it as the draft. */
    private void saveDraft() {
        dynamic.content = contentInput.getText().toString().trim();
        // The create time is refreshed on every save, so it records the last save rather than the
        // first.
        dynamic.createTime = System.currentTimeMillis();
        // One less than the list size, leaving out the add slot; with 3 pictures the list holds 4
        // items and pictureNum is 3.
        dynamic.pictureNum = pictures.size() - 1;
        dynamic.status = STATUS_DRAFT;
        // dynamic.id is read only after this save, both for the draft preference and for each
        // picture's link.
        PublishDynamicDao.savePublishDynamic(dynamic);
        PreferenceUtils.putLong(this, DRAFT_ID, dynamic.id);
        List<String> md5s = new ArrayList<>();
        for (LocalMedia media : pictures.subList(0, pictures.size() - 1)) {
            // Pictures are keyed by the MD5 of their file path, so picking the same file again
            // updates its existing row instead of adding another.
            String md5 = EncryptUtils.encryptMD5ToString(media.getRealPath());
            md5s.add(md5);
            PublishDynamicPictureTable picture = PublishPictureDao.findPictureByPathMd5(md5);
            if (picture == null) {
                picture = new PublishDynamicPictureTable();
            }
            picture.localPath = media.getRealPath();
            picture.pathMd5 = md5;
            picture.width = media.getWidth();
            picture.height = media.getHeight();
            picture.size = media.getSize();
            picture.format = media.getMimeType();
            // Links the picture row to this post; a row found by path MD5 that was linked
            // elsewhere is moved here.
            picture.dynamic.setTargetId(dynamic.id);
            PublishPictureDao.savePicture(picture);
        }
        // Pictures taken out of the post leave it.
        for (PublishDynamicPictureTable picture : PublishPictureDao.findPicturesByDynamicId(dynamic.id)) {
            if (!md5s.contains(picture.pathMd5)) {
                // A target id of 0 unlinks the row from the post without deleting it.
                picture.dynamic.setTargetId(0);
                PublishPictureDao.savePicture(picture);
            }
        }
    }

    private void publish() {
        // Nothing is sent for an empty post.
        if (!hasContent()) {
            ToastUtils.showShort(R.string.input_dynamic_empty);
            return;
        }
        // Saved first, so the post stays in the store if sending fails.
        saveDraft();
        List<String> files = new ArrayList<>();
        for (LocalMedia media : pictures.subList(0, pictures.size() - 1)) {
            // Every picture is read in full as Base64 and the strings are joined with commas; with
            // no pictures null is sent instead of an empty string.
            files.add(FileUtils.readBase64(media.getRealPath()));
        }
        new PublishDynamicRequest() {
            @Override
            public void onPostExecute(Boolean result) {
                // The status is updated by publish id, and the draft id is reset to 0 so the next
                // open starts a new post.
                PublishDynamicDao.updateStatusByPublishId(dynamic.publish_id, STATUS_PUBLISHED);
                PreferenceUtils.putLong(PublishDynamicActivity.this, DRAFT_ID, 0);
                // Set before finish so the onStop that follows does not store the post as a draft
                // again.
                published = true;
                ToastUtils.showShort(R.string.published);
                finish();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(dynamic, files.isEmpty() ? null : TextUtils.join(",", files));
    }

    /** Leaving with something written keeps it as the draft. */
    @Override
    protected void onStop() {
        super.onStop();
        // Skips saving after publishing and when nothing was written, so leaving an empty screen
        // stores no draft.
        if (!published && hasContent()) {
            saveDraft();
        }
    }

    void onStoragePermissionGranted() {
        pickPictures(REQUEST_PICTURES);
    }

    void onStoragePermissionDenied() {
        onStorageDenied();
    }

    void onStoragePermissionNeverAsk() {
        onStorageNeverAskAgain();
    }

    void showStoragePermissionRationale(PermissionRequest request) {
        showStorageRationale(request);
    }

    void onLocationPermissionGranted() {
        // Only a granted location permission starts a lookup; this activity is handed over as the
        // callback, so the result comes in onLocationSuccess.
        locateOnce(this);
    }

    void showLocationPermissionRationale(PermissionRequest request) {
        showPermissionRationale(R.string.location_permission_rationale, request);
    }

    @Override
    public void onLocationSuccess(LocationModel model) {
        dynamic.releaseAddress = model.address;
        dynamic.releaseAddressTitle = model.street;
        dynamic.releaseCity = model.city;
        dynamic.longitude = model.longitude;
        dynamic.latitude = model.latitude;
        // Choosing a location always marks it public; the value goes to the server with the record
        // on publish.
        dynamic.publicLocation = 1;
        locationText.setText(model.address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or viewer, or one returning no intent, leaves the pictures unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker result is read through the picture library; the viewer hands back its
        // remaining pictures under the same extra they were sent with.
        List<LocalMedia> chosen = requestCode == REQUEST_PICTURES ? PictureSelector.obtainSelectorList(data)
                : data.getParcelableArrayListExtra("picture_urls");
        // For the viewer, the old pictures are cleared first, keeping only the add slot, so the
        // returned list replaces them; picker results are added after what is there.
        if (requestCode == REQUEST_VIEWER) {
            pictures.subList(0, pictures.size() - 1).clear();
        }
        // Inserting at size() - 1 keeps the null add slot last.
        pictures.addAll(pictures.size() - 1, chosen);
        imageAdapter.notifyDataSetChanged();
    }
}
