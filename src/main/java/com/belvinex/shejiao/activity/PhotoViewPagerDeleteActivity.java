/*
 * Shows the LocalMedia list passed as "picture_urls" in a swipeable pager, starting at the
 * "position" extra, and lets the user delete the current photo after confirming. The activity and
 * its adapter share mediaList, so a removal shows only after notifyDataSetChanged forces every
 * page to be rebuilt. The list, possibly shortened, goes back as "picture_urls" with RESULT_OK on
 * back, on the home button, or when the last photo is deleted. Tapping a photo toggles the toolbar
 * and the status bar colour.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.dialog.AgreementDialog;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityPhotoViewPagerDeleteBinding;
import databinding.ItemPhotoViewBinding;

public class PhotoViewPagerDeleteActivity extends BaseActivity {

    ActivityPhotoViewPagerDeleteBinding binding;

    /**
     * Shared with PhotoPagerAdapter, which reads it directly for its count and its pages.
     */
    private List<LocalMedia> mediaList;
    private PhotoViewPagerDeleteActivity.PhotoPagerAdapter pagerAdapter;

    /**
     * 返回结果并关闭页面
     */
    private void finishWithResult() {
        final Intent intent = new Intent();
        // getParcelableArrayListExtra returns an ArrayList, so the cast holds for the list read in
        // initPager.
        intent.putParcelableArrayListExtra("picture_urls", (ArrayList<? extends Parcelable>) mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化分页器
     */
    private void initPager() {
        mediaList = getIntent().getParcelableArrayListExtra("picture_urls");
        int position = getIntent().getIntExtra("position", 0);

        // A missing or empty list finishes at once without setting a result.
        if (mediaList != null && mediaList.size() > 0) {

            if (titleView != null) {
                // The title is 1-based: for position 2 in a list of 5, the format string gets 3
                // and 5.
                titleView.setText(
                    String.format(getString(R.string.photo_view_page_num),
                        position + 1,
                        mediaList.size()));
            }

            // 初始化适配器，设置到分页器
            pagerAdapter = new PhotoPagerAdapter();
            binding.viewPager.setAdapter(pagerAdapter);
            binding.viewPager.setCurrentItem(position);
        } else {
            finish();
        }
    }

    /**
     * 分页器滚动事件监听器
     */
    private void setPageChangeListener() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (titleView != null) {
                    titleView.setText(
                        String.format(getString(R.string.photo_view_page_num),
                            position + 1,
                            mediaList.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 对话框关闭事件
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        // A static method reference used for the cancel button, which only closes the dialog.
        dialog.dismiss();
    }

    /**
     * 确认删除
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Removes the photo at the current page index. For example, deleting index 2 of 3 photos
        // leaves 2, and the title is then recomputed from the pager's current item.
        mediaList.remove(binding.viewPager.getCurrentItem());
        // Deleting the last photo returns the empty list right away instead of showing an empty
        // pager.
        if (mediaList == null || mediaList.size() == 0) {
            finishWithResult();
        } else {
            // The overridden notifyDataSetChanged makes all existing pages rebuild, so the removed
            // photo does not stay on screen.
            pagerAdapter.notifyDataSetChanged();
            if (titleView != null) {
                titleView.setText(
                    String.format(getString(R.string.photo_view_page_num),
                        binding.viewPager.getCurrentItem() + 1,
                        mediaList.size()));
            }
        }
    }

    /**
     * 删除提示对话框
     */
    private void showDeleteDialog() {
        try {
            AgreementDialog.show(this,
                R.string.tips,
                R.string.photo_view_delete_image_tips,
                R.string.ok, this::onConfirmDelete,
                R.string.cancel, PhotoViewPagerDeleteActivity::dismissDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current list, even when nothing was deleted.
        finishWithResult();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        binding = ActivityPhotoViewPagerDeleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 返回按钮图标
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.icon_action_bar_back_white);
        }

        // 页面内容
        initPager();

        // 分页滚动事件
        setPageChangeListener();
    }

    /**
     * 菜单初始化
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    /**
     * 菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete only opens the dialog and falls through to super, while home returns the result
        // and consumes the event.
        if (id == R.id.delete) {
            showDeleteDialog();
        } else if (id == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int statusColor) {
        final Window window = getWindow();
        // Clearing translucency and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // Window.setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

    class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * The number of getItemPosition calls still to answer with POSITION_NONE after the data
         * changes.
         */
        private int removedCount = 0;

        /**
         * 切换工具栏及状态栏的显示或隐藏
         */
        private void toggleToolbar(View view) {
            // Hiding the toolbar turns the status bar black, and showing it restores the primary
            // photo-view colour, so the two bars stay in step.
            if (toolbar.getVisibility() == View.VISIBLE) {
                toolbar.startAnimation(AnimationUtils.loadAnimation(PhotoViewPagerDeleteActivity.this, R.anim.translate_up_in_02));
                toolbar.setVisibility(View.GONE);
                setStatusBarColor(Color.BLACK);
            } else {
                toolbar.startAnimation(AnimationUtils.loadAnimation(PhotoViewPagerDeleteActivity.this, R.anim.translate_down_out_02));
                toolbar.setVisibility(View.VISIBLE);
                setStatusBarColor(getResources().getColor(R.color.photoview_colorPrimary));
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // ViewPager asks once for each live page; each asks returns POSITION_NONE and lowers
            // the counter, so those pages are destroyed and made again from the updated list.
            if (removedCount <= 0) {
                return super.getItemPosition(object);
            }
            removedCount--;
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mediaList == null ? 0 : mediaList.size();
        }

        @Override
        public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new item view is inflated for each page; it is both added to the container and
            // returned as the page key.
            ItemPhotoViewBinding binding = ItemPhotoViewBinding.inflate(getLayoutInflater());
            try {

                // If loading fails, the exception is printed and the view is still returned, even
                // though it may not have been added to the container.
                final LocalMedia media = mediaList.get(position);

                binding.photoView.enable();
                ImageLoader.loadImageNoPlaceholder(container.getContext(), binding.photoView, media.getPath());

                // 图片点击事件
                binding.photoView.setOnClickListener(this::toggleToolbar);

                container.addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return binding.getRoot();
        }

        @Override
        public void notifyDataSetChanged() {
            // 让现有页面全部重建
            removedCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }
}
