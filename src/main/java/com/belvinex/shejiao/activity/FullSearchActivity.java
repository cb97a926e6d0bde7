/*
 * Searches contacts and conversations for whatever is typed in the search view and shows the
 * matches in two sections, each opening a profile or chat screen when tapped. onCreate binds the
 * layout, sets up the search view, creates the two result lists with their adapters, and then
 * attaches the scroll and refresh-drag listeners. Each query change calls search, which refills
 * both lists from FollowDao and MessageDao and switches section and empty-view visibility. The
 * click handlers read the tapped entry from the same lists the adapters were built on, so those
 * lists must stay in step with what is shown.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.FullSearchIMessageAdapter;
import com.belvinex.shejiao.adapter.FullSearchContactAdapter;
import com.belvinex.shejiao.db.table.FollowTable;
import com.belvinex.shejiao.model.FullSearchIMessageModel;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import databinding.ActivityFullSearchBinding;

import app.conversation.FollowDao;
import app.conversation.MessageDao;

public class FullSearchActivity extends BaseActivity {
    ActivityFullSearchBinding binding;
    // 联系人列表
    private List<FollowTable> followTables;
    // 会话列表
    private List<FullSearchIMessageModel> messageModels;
    FullSearchContactAdapter followAdapter;
    FullSearchIMessageAdapter messageAdapter;

    /**
     * Called from the scroll listener and from the refresh layout's header and footer drag
     * callbacks, which fire many times per gesture; the visibility check makes the later calls do
     * nothing once the keyboard is hidden.
     */
    private void hideKeyboard() {
        // 收起键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    private void initFollowAdapter() {
        // The adapter is given the followTables list itself, and onFollowItemClick looks up the
        // tapped row in that list by adapter position.
        followAdapter = new FullSearchContactAdapter(followTables);
        binding.contactRecyclerView.setAdapter(followAdapter);
        followAdapter.setOnItemClickListener(this::onFollowItemClick);
    }

    /**
     * search and both click handlers index into the lists created here, so this has to run before
     * any results are shown.
     */
    private void initData() {
        followTables = new ArrayList<>();
        messageModels = new ArrayList<>();
        initFollowAdapter();
        initMessageAdapter();
    }

    private void initListeners() {
        binding.scrollView.setOnScrollChangeListener(this::onScrollChanged);
        // Only the two moving callbacks act, hiding the keyboard while the list is dragged past
        // either end; the refresh and load-more callbacks are left empty, so pulling the layout
        // never loads or reloads data.
        binding.refreshLayout.setOnMultiListener(new OnMultiListener(){
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                hideKeyboard();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                hideKeyboard();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }
        });
    }

    private void initMessageAdapter() {
        messageAdapter = new FullSearchIMessageAdapter(messageModels);
        binding.messageRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(this::onMessageItemClick);
    }

    private void onFollowItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The "uid" extra carries to_uid cast to int, and the search screen finishes after
            // opening the profile; an out-of-range position or any other exception is printed and
            // nothing is opened.
            FollowTable followTable = followTables.get(position);
            Intent intent = new Intent(this, UsersHomeActivity.class);
            intent.putExtra("uid", (int) followTable.to_uid);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onScrollChanged(NestedScrollView nestedView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        hideKeyboard();
    }

    /**
     * Runs on every text change, including when the text is cleared; exceptions are printed and
     * leave the current display as it is.
     */
    private void search(String newText) {
        try {
            // Null or empty text only hides the result area, leaving the previous matches in the
            // lists.
            if (!TextUtils.isEmpty(newText)) {
                binding.resultLayout.setVisibility(View.VISIBLE);
                // 联系人
                List<FollowTable> follows = FollowDao.searchFollows(newText);
                // Clearing before addData makes the new matches replace those of the previous
                // query instead of being added after them; a null or empty result leaves the
                // contact list empty.
                followTables.clear();
                if (follows != null && follows.size() > 0) {
                    followAdapter.addData(follows);
                }
                // 聊天记录
                List<FullSearchIMessageModel> iMessageModels = MessageDao.searchAllConversations(newText);
                // Same replace step for conversation matches.
                messageModels.clear();
                if (iMessageModels.size() > 0) {
                    messageAdapter.addData(iMessageModels);
                }
                // Every section is first made visible and the empty view hidden, then at most one
                // branch below hides what has no matches, so each query starts from the same
                // state. Example: 2 contacts and 0 conversations hides messageLayout; 0 and 0
                // hides the whole refreshLayout and shows the empty view instead.
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.contactLayout.setVisibility(View.VISIBLE);
                binding.messageLayout.setVisibility(View.VISIBLE);
                binding.emptyInclude.emptyView.setVisibility(View.GONE);
                // 查询结果为空
                if ((follows == null || follows.size() == 0) && iMessageModels.size() == 0) {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.emptyInclude.emptyView.setVisibility(View.VISIBLE);
                } else if (follows == null || follows.size() == 0) {
                    binding.contactLayout.setVisibility(View.GONE);
                } else if (iMessageModels.size() == 0) {
                    binding.messageLayout.setVisibility(View.GONE);
                }
            } else {
                binding.resultLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMessageItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            FullSearchIMessageModel model = messageModels.get(position);
            // A conversation with more than one matching message opens the per-conversation
            // search, carrying the current query text as "keywords"; with exactly one, the chat
            // opens at that message's id. Example: 3 hits goes to FullChatIMessageSearchActivity,
            // 1 hit goes to ChatActivity.
            if (model.iMessages.size() > 1) {
                Intent intent = new Intent(this, FullChatIMessageSearchActivity.class);
                intent.putExtra("conversation_id", model.conversation.id);
                String keywords = binding.searchView.getQuery().toString();
                intent.putExtra("keywords", keywords);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("to_account", model.conversation.to_account);
                intent.putExtra("to_top_imessage_id", model.iMessages.get(0).id);
                // CLEAR_TOP makes an existing ChatActivity in the task come to the front with the
                // activities above it removed, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // The search screen closes on both branches once the target activity is started.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSearchView() {
        try {
            // search_plate and submit_area are SearchView's internal container ids; their default
            // backgrounds are removed so the field shows only this layout's own styling.
            View plate = binding.searchView.findViewById(R.id.search_plate);
            plate.setBackground(null);
            View submitArea = binding.searchView.findViewById(R.id.submit_area);
            submitArea.setBackground(null);
            binding.searchView.onActionViewExpanded();
            // 设置缩小
            binding.searchView.setIconified(true);
            binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves SearchView's default handling in place; submitting
                    // does nothing extra because results already follow each change.
                    search(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the init helpers run, since every one of them reaches
        // views through it.
        binding = ActivityFullSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        // With a toolbar present, the title and navigation icon are removed, so the cancel menu
        // item is the on-screen way to close the search.
        if (actionBar != null && initToolbar() != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            initToolbar().setNavigationIcon(null);
        }
        initSearchView();
        initData();
        initListeners();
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
}
