/*
 * Shows visitors as a paged list with pull-to-refresh and load-more. onCreate inflates the
 * binding, builds a fresh adapter with a shimmer placeholder and both gestures switched off,
 * requests page 0, and then binds the listeners. The inner callback reads the shared page field
 * when a response arrives. For members or VIP users it replaces the list on page 0 or appends
 * otherwise, and switches load-more off once a page comes back short. For others it fills a header
 * with a greeting, the visitor count and up to three avatars. Tapping a row opens that user's home
 * screen, and the member button opens the member centre.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.VisitorsAdapter;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.manager.VipManager;
import com.belvinex.shejiao.model.VisitorsDataModel;
import com.belvinex.shejiao.model.VisitorsModel;
import com.belvinex.shejiao.net.VisitorsListRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import databinding.VisitorsBinding;

public class VisitorsActivity extends BaseActivity {
    /**
     * Sent as the page size with every request, and compared against each member response to
     * decide whether more pages may follow.
     */
    private final int pageSize=20;
    /**
     * Zero-based page index shared by the request methods and the callback; the callback reads it
     * when the response arrives, not when the request was sent.
     */
    private int page = 0;

    private List<VisitorsModel> visitorsList;

    private VisitorsAdapter adapter;

    VisitorsBinding binding;

    /**
     * Declared as an inner class so each response reaches the activity's binding, adapter and page
     * field directly.
     */
    private class VisitorsListCallback extends VisitorsListRequest
    {
        @Override
        public void onErrorResult(ErrorResult result)
        {

            // The server's error message is shown as a short toast before the refresh state is
            // settled.
            ToastUtils.showShort(result.msg);

            // The branch follows the page that was requested. Page 0 came from refresh, and any
            // other page came from load-more, which asks for the same page again next time.
            if (page == 0) {
                binding.refreshLayout.finishRefresh(false);
            }else {
                binding.refreshLayout.finishLoadMore(false);
                page--;
            }
        }

        @Override
        public void onPostExecute(VisitorsDataModel model) {
            try{
                // Both finishers are called because the response does not carry whether a refresh
                // or a load-more started it.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();

                if (model != null) {
                    if(model.isMember||VipManager.getInstance().isVip()){
                        // 会员可查看全部访客
                        if (model.visitors != null && model.visitors.size() > 0) {
                            // Refresh and load-more stay off after setupAdapter until a member
                            // page 0 with visitors arrives, which switches both on.
                            if (page == 0) {
                                binding.refreshLayout.setEnableRefresh(true);
                                binding.refreshLayout.setEnableLoadMore(true);
                                // Clearing before addData makes a refresh replace the list instead
                                // of appending the first page again.
                                adapter.getData().clear();
                            }
                            adapter.addData(model.visitors);
                        }

                        // Example with pageSize 20: a page of 20 visitors leaves load-more on,
                        // while a page of 12, an empty list or null turns it off.
                        if (model.visitors != null && model.visitors.size() > 0 && model.visitors.size() >= pageSize) {

                        } else {
                            binding.refreshLayout.setEnableLoadMore(false);
                        }
                    }else {
                        // 否则，只展示部分访客
                        showVisitorHeader(model);
                    }

                    if (!model.isMember && visitorsList == null || visitorsList.size() == 0 || page == 0) {
                        // postDelayed swaps out the shimmer placeholder 300 ms after the response.
                        binding.recyclerView.postDelayed(this::hideShimmer, 300);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private void hideShimmer()
        {
            binding.recyclerView.hideShimmerAdapter();
        }
    }

    /**
     * 加载访客列表
     */
    private void loadVisitors()
    {
        // A new empty list is made before setupAdapter because the adapter is built around
        // visitorsList.
        visitorsList = new ArrayList<>();
        setupAdapter();

        // page still holds 0 here, so the first request fetches the first page.
        new VisitorsListCallback().request(page,pageSize);
    }

    /**
     * 创建空界面
     */
    private View createEmptyView()
    {
        // Inflated against the list's parent to get layout parameters but not attached, since the
        // adapter shows it when its data is empty.
        View view = getLayoutInflater()
                .inflate(R.layout.empty_view_01,
                        (ViewGroup) binding.recyclerView.getParent(), false);
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView button = view.findViewById(R.id.button);

        tv1.setText(R.string.empty_tips_07);
        button.setVisibility(View.GONE);

        return view;
    }

    private void setupAdapter()
    {
        adapter = new VisitorsAdapter(visitorsList);
        adapter.setEmptyView(createEmptyView());
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setEnableLoadMore(false);
        // Both gestures start disabled and are only switched on by a member response with visitors
        // on page 0.
        binding.refreshLayout.setEnableRefresh(false);

        // Placeholder rows stay visible until the callback hides them.
        binding.recyclerView.showShimmerAdapter();

        adapter.setOnItemClickListener(this::onVisitorClick);
    }

    private void bindListeners()
    {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.memberButton.setOnClickListener(this::onMemberClick);
    }

    private void onVisitorClick(BaseQuickAdapter adapter, View view, int position) {

        // getItemOrNull yields null for a position outside the data, and the check below then
        // skips the click.
        VisitorsModel model = (VisitorsModel) adapter.getItemOrNull(position);
        if (model != null){
            Intent intent = new Intent(VisitorsActivity.this, UsersHomeActivity.class);
            // The target screen receives the visitor's id under the "uid" extra.
            intent.putExtra("uid", model.uid);
            startActivity(intent);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout)
    {
        // Incremented before the request so the callback sees the page being loaded; the error
        // path steps it back.
        page++;

        new VisitorsListCallback().request(page,pageSize);
    }

    private void onRefresh(RefreshLayout refreshLayout)
    {
        // Resetting to 0 makes the callback clear the adapter before adding the new results.
        page = 0;

        new VisitorsListCallback().request(page,pageSize);
    }

    private void onMemberClick(View view)
    {
        Intent intent = new Intent(VisitorsActivity.this, MemberCentreActivity.class);
        startActivity(intent);
    }

    private void showVisitorHeader(VisitorsDataModel model){
        try {
            if(!model.isMember){
                // 只展示部分访客
                binding.headerLayout.setVisibility(View.VISIBLE);
            binding.greetText.setText(String.format(getResources().getString(R.string.greet_user_name_format),
                    UserManager.getInstance().getUser().nickname));
            // Html.fromHtml turns the formatted count string into styled text.
            binding.visitorsNumText.setText(Html.fromHtml(String.format(getString(R.string.visitors_num_format),
                    model.visitorsNum)));

            // Example: with 5 visitors, the first three fill avatar1 to avatar3 and the loop
            // breaks at index 2; with 2 visitors the avatar row is made INVISIBLE and keeps its
            // space.
            if (model.visitors != null && model.visitors.size() >= 3) {
                binding.avatarsLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < model.visitors.size(); i++) {
                    if (i == 0) {
                        ImageLoader.loadImage(this, binding.avatar1,
                                model.visitors.get(i).avatarUrl,
                                R.mipmap.default_avatar, R.mipmap.default_avatar);
                    } else if (i == 1) {
                        ImageLoader.loadImage(this, binding.avatar2,
                                model.visitors.get(i).avatarUrl,
                                R.mipmap.default_avatar, R.mipmap.default_avatar);
                    } else if (i == 2) {
                        ImageLoader.loadImage(this, binding.avatar3,
                                model.visitors.get(i).avatarUrl,
                                R.mipmap.default_avatar, R.mipmap.default_avatar);
                        break;
                    }
                }
            } else {
                binding.avatarsLayout.setVisibility(View.INVISIBLE);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before loadVisitors, which sets the adapter and gesture state on
        // its views.
        binding = VisitorsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadVisitors();

        bindListeners();
    }
}
