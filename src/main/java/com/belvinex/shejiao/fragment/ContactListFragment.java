/*
 * A fragment that shows one contact list in a RecyclerView built in code. newInstance stores the
 * list type in the arguments, and onCreateView uses it to pick the follow or friend adapter and
 * start the matching server request. On success, the result fills the adapter and is saved through
 * FollowDao or UsersContactDao. On failure, only a toast with the server message appears, and the
 * list stays empty.
 */
package com.belvinex.shejiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.adapter.FollowAdapter;
import com.belvinex.shejiao.adapter.FriendAdapter;
import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.model.FriendModel;
import com.belvinex.shejiao.net.FollowListRequest;
import com.belvinex.shejiao.net.FriendListRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.conversation.FollowDao;
import app.conversation.UsersContactDao;

/**
 * 通讯录的一页：type 0 我关注的人，1 好友。列表取自服务端，并存入本地以供搜索。
 */
public class ContactListFragment extends Fragment {
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_FRIEND = 1;

    /**
     * Arguments survive fragment recreation, so the type is kept. A fragment created without
     * newInstance has no arguments, and requireArguments would then throw.
     */
    public static ContactListFragment newInstance(int type) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Only 0 picks the follow list. Any other value, such as 2, falls through to the friend
        // branch.
        if (requireArguments().getInt("type") == TYPE_FOLLOW) {
            FollowAdapter adapter = new FollowAdapter(new ArrayList<>());
            recyclerView.setAdapter(adapter);
            // Each time the view is created, a fresh request starts. Its callback writes into the
            // adapter captured here.
            new FollowListRequest() {
                @Override
                public void onPostExecute(List<FollowModel> result) {
                    adapter.setList(result);
                    // The list is saved after it is shown, so the stored copy matches what the
                    // user sees.
                    FollowDao.saveFollows(result);
                }

                @Override
                public void onErrorResult(ErrorResult result) {
                    // On error, the adapter keeps the empty list it was given.
                    ToastUtils.showShort(result.msg);
                }
            }.request();
        } else {
            FriendAdapter adapter = new FriendAdapter(new ArrayList<>());
            recyclerView.setAdapter(adapter);
            new FriendListRequest() {
                @Override
                public void onPostExecute(List<FriendModel> result) {
                    adapter.setList(result);
                    // 全量同步：不在列表中的好友标为已删除
                    UsersContactDao.setAllContactsDeleted(true);
                    // This save must follow the blanket mark above. Swapping the two calls would
                    // apply the mark after the fresh list was written.
                    UsersContactDao.saveFriends(result);
                }

                @Override
                public void onErrorResult(ErrorResult result) {
                    ToastUtils.showShort(result.msg);
                }
            }.request();
        }
        // The RecyclerView is the fragment's whole view; no layout file is inflated.
        return recyclerView;
    }
}
