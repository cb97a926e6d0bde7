/*
 * Loads one user's home page from the server and fills in the profile header plus four horizontal
 * strips: books, music, movies and gifts. Whose page is loaded comes from uid(), read once when
 * onCreate sends the request, so a subclass can override it to show another user. When the reply
 * arrives, showProfile fills the header and showStrip binds each strip's adapter, hiding a strip
 * and its title when it has no items; an error only shows a toast and leaves the layout as
 * inflated.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.GiftAdapter;
import com.belvinex.shejiao.adapter.HomeBooksAdapter;
import com.belvinex.shejiao.adapter.HomeMusicAdapter;
import com.belvinex.shejiao.adapter.MovieAdapter;
import com.belvinex.shejiao.model.UsersHomeModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.net.UsersHomeRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.ui.widget.TagView;
import com.belvinex.shejiao.utils.AgeUtils;
import com.belvinex.shejiao.utils.ImageLoader;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Date;
import java.util.List;

/**
 * 用户主页：extra uid 的资料，以及喜欢的书、音乐、电影与收到的礼物
 */
public class UsersHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_home);
        // The request is sent after setContentView, so the views exist by the time the reply fills
        // them.
        new UsersHomeRequest() {
            @Override
            public void onPostExecute(UsersHomeModel home) {
                showProfile(home.users);
                showStrip(R.id.books_title, R.id.books_recycler_view, new HomeBooksAdapter(home.loveBooks), home.loveBooks);
                showStrip(R.id.music_title, R.id.music_recycler_view, new HomeMusicAdapter(home.loveMusic), home.loveMusic);
                showStrip(R.id.movies_title, R.id.movies_recycler_view, new MovieAdapter(home.loveMovies), home.loveMovies);
                showStrip(R.id.gifts_title, R.id.gifts_recycler_view, new GiftAdapter(home.gifts), home.gifts);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(uid());
    }

    /** Whose home this is. */
    protected int uid() {
        // Falls back to 0 when the starting intent has no uid extra.
        return getIntent().getIntExtra("uid", 0);
    }

    private void showProfile(UsersModel user) {
        // The nickname is shown twice, as the screen title and in the header.
        findTitleView().setText(user.nickname);
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.cover), user.coverUrl, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.avatar), user.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
        ((TextView) findViewById(R.id.nickname)).setText(user.nickname);
        ((TextView) findViewById(R.id.signature)).setText(user.signature);
        TagView genderAge = findViewById(R.id.gender_age_tagview);
        // birthday is read as epoch milliseconds, turned into a Date for the age and passed as it
        // is for the zodiac sign.
        genderAge.setText(String.valueOf(AgeUtils.getAge(new Date(user.birthday))));
        // 1-男，0-女
        genderAge.setIconResource(user.sex == 1 ? R.mipmap.ic_male : R.mipmap.ic_female);
        // Any sex value other than 1 gets the female icon and colour.
        genderAge.setBackgroundColor(getResources().getColor(user.sex == 1 ? R.color.tag_view_color_male : R.color.tag_view_color_female));
        ((TagView) findViewById(R.id.astro_tagview)).setText(TimeUtils.getZodiac(user.birthday));
        // The member tag is hidden with GONE, so it takes no space for non-members.
        findViewById(R.id.vip_tagview).setVisibility(user.isMember ? View.VISIBLE : View.GONE);
    }

    /** A strip with its title, or neither when the user keeps nothing of the kind. */
    private void showStrip(int titleId, int listId, BaseQuickAdapter<?, ?> adapter, List<?> items) {
        // Null and empty lists are treated alike; for example a user with no gifts loses both the
        // gift title and list.
        int visibility = items == null || items.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(titleId).setVisibility(visibility);
        RecyclerView list = findViewById(listId);
        list.setVisibility(visibility);
        // The adapter is set on hidden strips too.
        list.setAdapter(adapter);
    }
}
