/*
 * Robolectric tests that bind two sample rows through each list adapter and check the texts,
 * visibilities, sizes and pictures they end up with, then draw and tap a CircleNavigator driven by
 * a ViewPager. Each test starts from a new AppCompatActivity made in setUp; rows() attaches a
 * RecyclerView to it and lays it out, so each call replaces the previous list on the screen. The
 * first row of each pair carries data and the second is mostly empty, so every check compares a
 * filled binding with the empty-input one.
 */
package com.belvinex.shejiao.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.db.table.StickersTable;
import com.belvinex.shejiao.model.BooksModel;
import com.belvinex.shejiao.model.DynamicPictureModel;
import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.model.GiftIncomeModel;
import com.belvinex.shejiao.model.LoveBooksModel;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.model.LoveMusicModel;
import com.belvinex.shejiao.model.MovieModel;
import com.belvinex.shejiao.model.MusicModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.model.UsersTaskModel;
import com.belvinex.shejiao.ui.widget.CircleNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Made fresh for each test by setUp; every list and the pager are shown in it.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        TestBackend.freshApp();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The adapter's two rows as a list on the screen shows them. */
    private View[] rows(BaseQuickAdapter<?, ?> adapter) {
        // Needs an adapter with at least two items, or findViewHolderForAdapterPosition gives null
        // and the return line throws.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // The height spec 0 is UNSPECIFIED, so the list may measure as tall as its rows need; only
        // the width is fixed at 1080.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // A 10000-pixel layout leaves room for both rows to be laid out, which is what gives them
        // view holders.
        list.layout(0, 0, 1080, 10000);
        return new View[]{list.findViewHolderForAdapterPosition(0).itemView, list.findViewHolderForAdapterPosition(1).itemView};
    }

    /** No picture yet, or Glide's placeholder. */
    private static boolean loading(ImageView view) {
        // Robolectric's shadow records which resource a drawable came from, so the placeholder is
        // told apart from a loaded picture.
        return view.getDrawable() == null || shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.default_avatar;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listComponentsBindTheirRows() {
        LoveBooksModel book = new LoveBooksModel();
        book.books = new BooksModel();
        book.books.rating = 8.8;
        book.books.author = "[\"刘慈欣\"]";
        book.books.pubdate = "2008-01";
        book.books.publisher = "重庆出版社";
        LoveBooksModel bare = new LoveBooksModel();
        bare.books = new BooksModel();
        bare.books.title = "无名";
        // The test expects the JSON author list to be unpacked and only the year kept from pubdate
        // "2008-01", joined with " / "; the bare row must still show its title.
        View[] books = rows(new BooksAdapter(new ArrayList<>(Arrays.asList(book, bare))));
        assertEquals("刘慈欣 / 2008 / 重庆出版社", text(books[0], R.id.tv2));
        assertEquals("无名", text(books[1], R.id.tv1));

        LoveMovieModel film = new LoveMovieModel();
        film.movie = new MovieModel();
        film.movie.title = "活着";
        film.movie.rating = 9.3;
        film.movie.directors = "[\"张艺谋\"]";
        film.movie.casts = "[\"葛优\",\"巩俐\"]";
        LoveMovieModel noCast = new LoveMovieModel();
        noCast.movie = new MovieModel();
        // The second film has no casts, so its cast line is expected to be hidden rather than
        // shown empty.
        View[] films = rows(new LoveMovieAdapter(new ArrayList<>(Arrays.asList(film, noCast))));
        assertEquals("评分 9.3", text(films[0], R.id.tv1));
        assertEquals("主演：葛优,巩俐", text(films[0], R.id.tv4));
        assertEquals(View.GONE, films[1].findViewById(R.id.tv4).getVisibility());

        LoveMusicModel song = new LoveMusicModel();
        song.music = new MusicModel();
        song.music.singers = "[\"周杰伦\",\"费玉清\"]";
        LoveMusicModel unsung = new LoveMusicModel();
        unsung.music = new MusicModel();
        // The two singers from the JSON array are expected joined with " / " after the label; no
        // singers gives an empty text, not the label.
        View[] songs = rows(new MyMusicAdapter(new ArrayList<>(Arrays.asList(song, unsung))));
        assertEquals("演唱：周杰伦 / 费玉清", text(songs[0], R.id.tv2));
        assertEquals("", text(songs[1], R.id.tv2));

        DynamicPictureModel wide = new DynamicPictureModel();
        wide.width = 1000;
        wide.height = 500;
        DynamicPictureModel tall = new DynamicPictureModel();
        tall.width = 100;
        tall.height = 1000;
        // Wide is 1000x500, so a height of half its width is expected (screenWidth / 2); the tall
        // 100x1000 picture is expected at half the screen height rather than ten times its width.
        View[] pictures = rows(new DynamicPictureAdapter(new ArrayList<>(Arrays.asList(wide, tall))));
        int screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth / 2, pictures[0].findViewById(R.id.img).getLayoutParams().height);
        assertEquals(host.getResources().getDisplayMetrics().heightPixels / 2, pictures[1].findViewById(R.id.img).getLayoutParams().height);

        GiftIncomeModel gift = new GiftIncomeModel();
        gift.users = new UsersModel();
        gift.remark = "玫瑰";
        gift.money = 12.5;
        GiftIncomeModel anonymous = new GiftIncomeModel();
        anonymous.users = new UsersModel();
        anonymous.users.sex = 1;
        // 12.5 is expected with two decimals, "+12.50 元"; the anonymous row is only bound, so it
        // passes if binding a user with no remark or money does not throw.
        View[] gifts = rows(new ReceiveGiftAdapter(new ArrayList<>(Arrays.asList(gift, anonymous))));
        assertEquals("+12.50 元", text(gifts[0], R.id.income));

        UsersTaskModel task = new UsersTaskModel();
        task.rewardCoinNum = 20;
        UsersTaskModel unpaid = new UsersTaskModel();
        // A reward of 20 shows as "+20"; the unpaid task's reward of 0 hides the view.
        View[] tasks = rows(new UsersTaskAdapter(new ArrayList<>(Arrays.asList(task, unpaid))));
        assertEquals("+20", text(tasks[0], R.id.reward));
        assertEquals(View.GONE, tasks[1].findViewById(R.id.reward).getVisibility());

        FollowModel pictured = new FollowModel();
        // An android.resource URI lets Glide load a picture from the app's own resources without a
        // network.
        pictured.avatarUrl = "android.resource://" + host.getPackageName() + "/" + R.mipmap.ic_publish_add;
        View[] follows = rows(new FollowAdapter(new ArrayList<>(Arrays.asList(pictured, new FollowModel()))));
        ImageView avatar = follows[0].findViewById(R.id.avatar), noPicture = follows[1].findViewById(R.id.avatar);
        // Waits up to 100 rounds of 20 ms, idling the main looper each time so Glide's results are
        // delivered, until both avatars have left the placeholder.
        for (int i = 0; i < 100 && (loading(avatar) || loading(noPicture)); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rebinding row 0 with item 1 imitates a recycled view holder taking a user who has no
        // picture.
        RecyclerView followList = (RecyclerView) follows[0].getParent();
        ((FollowAdapter) followList.getAdapter()).onBindViewHolder((BaseViewHolder) followList.getChildViewHolder(follows[0]), 1);
        // the recycled row now shows what the row of a user without a picture shows
        assertSame(((BitmapDrawable) noPicture.getDrawable()).getBitmap(), ((BitmapDrawable) avatar.getDrawable()).getBitmap());

        // Both sticker rows are empty tables; the test expects a row height of a quarter of the
        // screen width, whatever the sticker holds.
        View[] stickers = rows(new StickerDetailAdapter(new ArrayList<>(Arrays.asList(new StickersTable(), new StickersTable()))));
        assertEquals(screenWidth / 4, stickers[1].getLayoutParams().height);

        StickerPacksTable pack = new StickerPacksTable();
        pack.isDefault = true;
        // The default pack is expected to hide its remove button, the other pack to show it.
        View[] packs = rows(new StickerPacksAdapter(new ArrayList<>(Arrays.asList(pack, new StickerPacksTable()))));
        assertEquals(View.GONE, packs[0].findViewById(R.id.remove_sticker).getVisibility());
        assertEquals(View.VISIBLE, packs[1].findViewById(R.id.remove_sticker).getVisibility());
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, so getPixel below reads the colours
     * the navigator painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleNavigatorFollowsThePagerAndReportsClicks() {
        // Three circles: red when not selected, blue when selected; notifyDataSetChanged applies
        // these settings before drawing.
        CircleNavigator navigator = new CircleNavigator(host);
        navigator.setCircleCount(3);
        navigator.setNormalCircleColor(Color.RED);
        navigator.setSelectedCircleColor(Color.BLUE);
        navigator.notifyDataSetChanged();
        // A one-element array so the lambda can write the clicked index; -1 means no click
        // arrived.
        int[] clicked = {-1};
        navigator.setCircleClickListener(index -> clicked[0] = index);
        // The pager has three plain pages and forwards every page event to the navigator, which is
        // how the navigator learns the selection.
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(host);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                navigator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                navigator.onPageScrollStateChanged(state);
            }
        });
        // The pager must be attached and laid out before setCurrentItem, or it has no pages to
        // move to.
        host.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1080);
        pager.setCurrentItem(2, false);
        // Runs the pending main-looper work so the page-change callbacks reach the navigator
        // before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Measured with UNSPECIFIED specs so the navigator takes its own size for three circles.
        navigator.measure(0, 0);
        navigator.layout(0, 0, navigator.getMeasuredWidth(), navigator.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(navigator.getWidth(), navigator.getHeight(), Bitmap.Config.ARGB_8888);
        navigator.draw(new Canvas(bitmap));
        // The test takes 14 pixels per circle step: x = 5 falls on circle 0, 5 + 14 on circle 1
        // and 5 + 28 on circle 2, all at half the height.
        int dot = 2 * 3 + 8;
        int y = navigator.getHeight() / 2;
        // Circle 0 is not selected, so red; circle 2 is the pager's page 2, so blue.
        assertEquals(Color.RED, bitmap.getPixel(5, y));
        assertEquals(Color.BLUE, bitmap.getPixel(5 + 2 * dot, y));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point over circle 1 count as a tap.
        navigator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5 + dot, y, 0));
        navigator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5 + dot, y, 0));
        // The listener gets the index of the tapped circle, 1.
        assertEquals(1, clicked[0]);
    }
}
