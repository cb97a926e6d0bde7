/*
 * Loads the current user's profile from the server so the user can edit nickname, birthday, avatar
 * and favourite movies and songs, then sends everything back in one update. Both lists hold a null
 * placeholder at index 0, shown as the add tile, so every read of real entries uses subList(1,
 * size). Movies come back as JSON from a search screen started for a result, songs are picked from
 * a dialog over the catalogue, and the avatar goes through a storage-permission step and the
 * picture picker. A successful save stores the returned user locally and closes the screen.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.LoveMovieAdapter2;
import com.belvinex.shejiao.adapter.LoveMusicAdapter;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.model.LoveMusicModel;
import com.belvinex.shejiao.model.MusicModel;
import com.belvinex.shejiao.model.UsersHomeModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.net.MusicListRequest;
import com.belvinex.shejiao.net.UpdateUsersInfoRequest;
import com.belvinex.shejiao.net.UsersHomeRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.BirthdayPickerHelper;
import com.belvinex.shejiao.utils.FileUtils;
import com.belvinex.shejiao.utils.ImageLoader;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import widget.OptionsDialogBuilder;

/**
 * 编辑资料：昵称、头像、生日，以及喜欢的电影（从电影库搜索添加）和音乐（从曲库选择）
 */
public class EditUsersInfoActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which of the two started screens is answering.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_MOVIES = 2;

    private final Gson gson = new Gson();
    /** The add tiles sit first in both lists; their items are null. */
    private final List<LoveMovieModel> movies = new ArrayList<>();
    private final List<LoveMusicModel> music = new ArrayList<>();
    private LoveMovieAdapter2 movieAdapter;
    private LoveMusicAdapter musicAdapter;
    private EditText nicknameInput;
    private TextView birthdayText;
    /**
     * Set only in show() from the server's millisecond timestamp; the picker callback and save()
     * read it, so both run after the profile has loaded.
     */
    private Calendar birthday;
    private String avatarPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_users_info);
        nicknameInput = findViewById(R.id.nickname_input);
        birthdayText = findViewById(R.id.birthday_text);
        movieAdapter = new LoveMovieAdapter2(movies);
        musicAdapter = new LoveMusicAdapter(music);
        ((RecyclerView) findViewById(R.id.movies_recycler_view)).setAdapter(movieAdapter);
        ((RecyclerView) findViewById(R.id.music_recycler_view)).setAdapter(musicAdapter);
        movieAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Index 0 is the add tile, so tapping a real movie does nothing here. The current
            // picks, without the placeholder, go to the search screen as JSON so it can start from
            // them.
            if (position == 0) {
                startActivityForResult(new Intent(this, SearchMovieActivity.class)
                        .putExtra("love_movies", gson.toJson(movies.subList(1, movies.size()))), REQUEST_MOVIES);
            }
        });
        musicAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                chooseMusic();
            }
        });
        findViewById(R.id.avatar).setOnClickListener(v -> EditUsersInfoPermissions.requestStoragePermission(this));
        // The picker writes into the same Calendar, so save() sees the new date without any extra
        // field.
        birthdayText.setOnClickListener(v -> BirthdayPickerHelper.showBirthdayPicker(this, birthday, (date, view) -> {
            birthday.setTime(date);
            showBirthday();
        }));
        findViewById(R.id.save_button).setOnClickListener(v -> save());
        // The lists are filled only when this request for the logged-in user's uid returns.
        new UsersHomeRequest() {
            @Override
            public void onPostExecute(UsersHomeModel home) {
                show(home);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(UserManager.getInstance().getUser().uid);
    }

    private void show(UsersHomeModel home) {
        nicknameInput.setText(home.users.nickname);
        birthday = Calendar.getInstance();
        birthday.setTimeInMillis(home.users.birthday);
        showBirthday();
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.avatar), home.users.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
        // The placeholder goes in before the server's entries so the add tile sits at index 0.
        movies.add(null);
        movies.addAll(home.loveMovies);
        movieAdapter.notifyDataSetChanged();
        music.add(null);
        music.addAll(home.loveMusic);
        musicAdapter.notifyDataSetChanged();
    }

    private void showBirthday() {
        // Renders the stored millis as a date such as 1990-05-01.
        birthdayText.setText(TimeUtils.millis2String(birthday.getTimeInMillis(), "yyyy-MM-dd"));
    }

    /** A song of the catalogue, offered in a list. */
    private void chooseMusic() {
        new MusicListRequest() {
            @Override
            public void onPostExecute(List<MusicModel> songs) {
                // Dialog items are the song names in catalogue order, so `which` indexes straight
                // back into songs.
                String[] names = new String[songs.size()];
                for (int i = 0; i < songs.size(); i++) {
                    names[i] = songs.get(i).songName;
                }
                OptionsDialogBuilder builder = new OptionsDialogBuilder(EditUsersInfoActivity.this);
                builder.setTitle(R.string.choose_music);
                builder.setItems(names, (dialog, which) -> {
                    LoveMusicModel chosen = new LoveMusicModel();
                    chosen.music = songs.get(which);
                    // The new entry is appended after the add tile and any existing songs; nothing
                    // here checks for a song already in the list.
                    musicAdapter.addData(chosen);
                });
                builder.show();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request();
    }

    private void save() {
        String nickname = nicknameInput.getText().toString().trim();
        // The nickname is trimmed first, so whitespace alone counts as empty and no request is
        // made.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(R.string.input_nickname);
            return;
        }
        // Each entry's id becomes text, skipping the placeholder; for example, movie ids 12 and 40
        // are sent as "12,40", and an empty list joins to "".
        List<String> movieIds = new ArrayList<>();
        for (LoveMovieModel movie : movies.subList(1, movies.size())) {
            movieIds.add(String.valueOf(movie.movie.movieId));
        }
        List<String> musicIds = new ArrayList<>();
        for (LoveMusicModel song : music.subList(1, music.size())) {
            musicIds.add(String.valueOf(song.music.musicId));
        }
        // Sends the nickname, the birthday in millis, the avatar file read as Base64 from
        // avatarPath, and both comma-joined id lists.
        new UpdateUsersInfoRequest() {
            @Override
            public void onPostExecute(UsersModel user) {
                // The user the server returns replaces the locally saved one.
                UserManager.getInstance().saveUser(user);
                ToastUtils.showShort(R.string.saved);
                finish();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(nickname, birthday.getTimeInMillis(), FileUtils.readBase64(avatarPath),
                TextUtils.join(",", movieIds), TextUtils.join(",", musicIds));
    }

    /**
     * Reached through the permission helper once storage access is granted; the picker result
     * comes back under REQUEST_AVATAR.
     */
    void onStorageGranted() {
        pickPictures(REQUEST_AVATAR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditUsersInfoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_AVATAR) {
            // If several images come back, each is shown in turn and only the last one's path is
            // kept for saving.
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                avatarPath = media.getRealPath();
                ImageLoader.loadImage(this, (ImageView) findViewById(R.id.avatar), avatarPath, R.mipmap.default_avatar, R.mipmap.default_avatar);
            }
        } else if (requestCode == REQUEST_MOVIES) {
            List<LoveMovieModel> chosen = gson.fromJson(data.getStringExtra("love_movies"),
                    new TypeToken<List<LoveMovieModel>>() {
                    }.getType());
            // Everything after the placeholder is replaced, so the search screen's list is the
            // whole new selection, not an addition.
            movies.subList(1, movies.size()).clear();
            movies.addAll(chosen);
            movieAdapter.notifyDataSetChanged();
        }
    }
}
