/*
 * Shows a paged list of recommended users that the user can follow, with pull-to-refresh and
 * load-more. Rows are read by position from `users` and rendered through `RecommendFollowAdapter`.
 * A tap on a row opens that user's home screen. A tap on the follow button sends a follow request;
 * its result is saved through `FollowDao` and posted as a `FollowChangeEvent` on the default
 * EventBus, and `onFollowChangeEvent` then updates the matching row. The `page` counter is shared
 * by all list requests: a refresh sets it to 0, load-more increments it, and a failed later page
 * decrements it.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.RecommendFollowAdapter;
import com.belvinex.shejiao.eventbus.FollowChangeEvent;
import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.model.UsersRecommendFollowModel;
import com.belvinex.shejiao.net.FollowRequest;
import com.belvinex.shejiao.net.RecommendFollowListRequest;
import com.belvinex.shejiao.net.base.ErrorResult;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import databinding.RecommendFollowBinding;

import app.conversation.FollowDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFollowActivity extends BaseActivity {

    RecommendFollowBinding binding;

    List<UsersRecommendFollowModel> users;
    RecommendFollowAdapter adapter;
    /**
     * Zero-based index of the last page requested; `RecommendListCallback` reads it when a
     * response arrives to choose between replacing and appending rows.
     */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecommendFollowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // `loadData` must run first because it builds `users` and the adapter that the first
        // request and the listeners depend on.
        loadData();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here means follow events are still delivered while the screen is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs again each time the screen returns to the foreground, and EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadData() {
        users = new ArrayList<>();
        initAdapter();
        new RecommendListCallback().request(page);
    }

    private void initListeners() {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        new RecommendListCallback().request(page);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. If the request fails, `onErrorResult` moves it
        // back, so after a failed page 2 the next load-more asks for page 2 again.
        page++;
        new RecommendListCallback().request(page);
    }

    private void initAdapter() {
        adapter = new RecommendFollowAdapter(users);
        binding.recyclerView.setAdapter(adapter);
        // The shimmer placeholder stays up until the first response; `RecommendListCallback` hides
        // it 300 ms after a response arrives while `users` is still empty.
        binding.recyclerView.showShimmerAdapter();
        adapter.setOnItemClickListener(this::openUserHome);
        adapter.setOnItemChildClickListener(this::onFollowClick);
    }

    private void openUserHome(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            Intent intent = new Intent(this, UsersHomeActivity.class);
            // An out-of-range position throws inside the try and is only printed, so the tap is
            // ignored.
            intent.putExtra("uid", users.get(position).uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFollowClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            // The child-click listener fires for any registered child view; only the follow button
            // starts a request.
            if (view.getId() == R.id.follow_btn) {
                new FollowCallback().request(users.get(position).uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChangeEvent(FollowChangeEvent event) {
        try {
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    // Stops at the first row whose uid matches, so only one row is refreshed even
                    // if a user appears twice.
                    if (event.followModel.uid == users.get(i).uid) {
                        users.get(i).isFollow = event.followModel.isFollow;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the activity; every screen learns the new follow state,
     * this one included, through the posted event rather than by direct access to this list.
     */
    private static class FollowCallback extends FollowRequest {

        @Override
        public void onPostExecute(FollowModel follow) {
            if (follow != null) {
                // The follow record is stored before the event is posted, so it is already written
                // when subscribers are notified.
                FollowDao.saveFollow(follow);
                EventBus.getDefault().post(new FollowChangeEvent(follow));
            }
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ToastUtils.showShort(errorResult.msg);
        }
    }

    /**
     * Non-static because it reads the activity's `binding`, `users`, `adapter` and `page`.
     */
    class RecommendListCallback extends RecommendFollowListRequest {

        @Override
        public void onPostExecute(List<UsersRecommendFollowModel> models) {
            try {
                if (users == null || users.size() == 0) {
                    binding.recyclerView.postDelayed(this::resetRecyclerState, 300);
                }
                // Both finish calls are made because the callback does not know whether a refresh
                // or a load-more started it.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                if (models != null && models.size() > 0) {
                    // The first page replaces whatever was shown before
                    if (page == 0) {
                        binding.refreshLayout.setEnableRefresh(true);
                        binding.refreshLayout.setEnableLoadMore(true);
                        // Old rows are cleared only when page 0 brings at least one model; an
                        // empty or null first page leaves the previous rows on screen.
                        adapter.getData().clear();
                    }
                    adapter.addData(models);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void resetRecyclerState() {
            binding.recyclerView.hideShimmerAdapter();
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            // These calls end the spinner for both gestures; the `false` calls below then mark
            // only the gesture matching the current page as failed.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            ToastUtils.showShort(errorResult.msg);
            // The failure path picks a different refresh-layout call for the first page than for
            // later pages, passing false to each; a failed later page is asked for again next time.
            if (page == 0) {
                binding.refreshLayout.finishRefresh(false);
            } else {
                binding.refreshLayout.finishLoadMore(false);
                page--;
            }
        }
    }

}
