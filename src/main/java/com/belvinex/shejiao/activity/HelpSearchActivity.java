/*
 * Searches help questions on the server as the user types and lists the returned questions,
 * opening the answer screen for the one tapped. Each non-blank query change cancels the previous
 * request, shows a shimmer placeholder and starts a new HelpSearchRequest whose Call is kept in
 * searchCall. The inner request class fills the shared problems list through the adapter on
 * success and shows a toast on error. onCreate must build the binding, search view and adapter
 * before the query listener is attached.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.HelpProblemAdapter;
import com.belvinex.shejiao.model.HelpProblemModel;
import com.belvinex.shejiao.net.UserHelpSearchRequest;
import com.belvinex.shejiao.net.base.ErrorResult;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityHelpSearchBinding;

import okhttp3.Call;

public class HelpSearchActivity extends BaseActivity {
    ActivityHelpSearchBinding binding;
    List<HelpProblemModel> problems;
    HelpProblemAdapter problemAdapter;
    /**
     * Holds the latest request so the next query change can cancel it before starting another.
     */
    Call searchCall;

    private void initAdapter() {
        problemAdapter = new HelpProblemAdapter(problems);
        binding.recyclerView.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(this::onProblemClick);
    }

    private void initData() {
        problems = new ArrayList<>();
        initAdapter();
    }

    private void initSearchListener() {
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Null, empty and whitespace-only text all count as blank and only hide the list;
                // "  " hides it, while " a" still sends " a" untrimmed.
                if (!TextUtils.isEmpty(newText) && !TextUtils.isEmpty(newText.trim())) {
                    // Only a call that has started and is not yet cancelled is cancelled, so the
                    // request for the previous text is dropped before the new one begins.
                    if (searchCall != null && searchCall.isExecuted() && !searchCall.isCanceled()) {
                        searchCall.cancel();
                    }
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // The shimmer placeholder stays until onPostExecute hides it after a
                    // successful reply.
                    binding.recyclerView.showShimmerAdapter();
                    searchCall = new HelpSearchRequest().request(newText);
                } else {
                    binding.recyclerView.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    private void onProblemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, HelpAnswerActivity.class);
        // problems is the same list handed to the adapter, so the position picks the tapped
        // question; it travels to HelpAnswerActivity as the "problem" extra and the search screen
        // closes.
        intent.putExtra("problem", problems.get(position));
        startActivity(intent);
        finish();
    }

    public void initSearchView() {
        try {
            View plate = binding.searchView.findViewById(R.id.search_plate);
            plate.setBackground(null);
            View submitArea = binding.searchView.findViewById(R.id.submit_area);
            submitArea.setBackground(null);
            binding.searchView.onActionViewExpanded();
            // 设置缩小
            binding.searchView.setIconified(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHelpSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && initToolbar() != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            initToolbar().setNavigationIcon(null);
        }
        initSearchView();
        initData();
        initSearchListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cancel) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class HelpSearchRequest extends UserHelpSearchRequest {
        @Override
        public void onPostExecute(List<HelpProblemModel> problemModels) {
            // Clearing first makes each reply replace the earlier results rather than add to them;
            // the error path only shows the message and leaves the list and shimmer as they are.
            problems.clear();
            problemAdapter.addData(problemModels);
            binding.recyclerView.hideShimmerAdapter();
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ToastUtils.showShort(errorResult.msg);
        }
    }
}
