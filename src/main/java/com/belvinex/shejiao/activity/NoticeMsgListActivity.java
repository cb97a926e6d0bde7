/*
 * Lists stored notice messages twenty at a time from the local message store, appending each
 * further page when the user pulls up to load more. Opening the screen marks every notice read and
 * posts a conversation change event so listeners can refresh their counts.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.NoticeMessageAdapter;
import com.belvinex.shejiao.db.table.NoticeMessageTable;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.conversation.NoticeMessageDao;
import databinding.ActivityNoticeMsgListBinding;

/**
 * 通知消息：最新的在前，上拉加载下一页；打开即全部标为已读
 */
public class NoticeMsgListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    ActivityNoticeMsgListBinding binding;
    private NoticeMessageAdapter adapter;
    /**
     * Index of the last page loaded; pages count from zero.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeMsgListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new NoticeMessageAdapter(new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        // Each load-more asks for the page after the one recorded in page.
        binding.refreshLayout.setOnLoadMoreListener(layout -> loadPage(page + 1));
        loadPage(0);
        NoticeMessageDao.markAllMessagesRead();
        // 会话列表的通知入口随之清除未读数
        EventBus.getDefault().post(new ConversationChangeEvent());
    }

    private void loadPage(int nowPage) {
        List<NoticeMessageTable> list = NoticeMessageDao.getMessagePage(nowPage, PAGE_SIZE);
        page = nowPage;
        if (list != null) {
            adapter.addData(list);
        }
        // A short page, say 7 rows against 20, or no list at all means the end was reached, so
        // load-more is switched off; a full page of 20 leaves it on.
        if (list == null || list.size() < PAGE_SIZE) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            binding.refreshLayout.finishLoadMore();
        }
    }
}
