/*
 * Lists chat messages found by a search, showing each sender's avatar and nickname beside the
 * message text. Sender details are cached per uid in two SparseArrays. They are looked up first in
 * the contact database and replaced by the logged-in user's own profile when that user is the
 * sender. convert must call loadAvatar before reading nicknames, because only loadAvatar fills the
 * nickname cache.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import app.conversation.ContactDbHelper;

import java.util.List;

/**
 * 聊天记录搜索列表
 */

public class IMessageSearchAdapter extends BaseQuickAdapter<IMessageTable, BaseViewHolder> {

    //缓存uid用户头像地址
    private SparseArray<String> avatarUrls = new SparseArray<>();
    //缓存uid用户昵称
    private SparseArray<String> nicknames = new SparseArray<>();

    public IMessageSearchAdapter(@Nullable List<IMessageTable> data) {
        super(R.layout.item_full_chat_imessage_search, data);
    }

    /**
     * 加载头像
     */
    private void loadAvatar(IMessageTable item, CircleImageView avatar) {
        try {
            // The cache is keyed by sender_uid and checked only on the URL, so a contact stored
            // with an empty avatarUrl is looked up in the database again on every bind.
            String avatarUrl = avatarUrls.get(item.sender_uid);
            boolean isSender = UserManager.getInstance().getUser()!=null && item.sender_uid == UserManager.getInstance().getUser().uid;
            //数据库找
            if (TextUtils.isEmpty(avatarUrl)) {
                IMContactTable iMContactTable = ContactDbHelper.findContact(item.sender_uid);
                if (iMContactTable != null) {
                    avatarUrl = iMContactTable.avatarUrl;
                    avatarUrls.put(item.sender_uid, avatarUrl);
                    nicknames.put(item.sender_uid, iMContactTable.nickname);
                }
            }
            //自己的头像
            if (isSender&&UserManager.getInstance().getUser()!=null) {
                // For the current user's own messages the profile wins, and both caches are
                // refreshed on each bind, so a changed avatar or nickname shows up.
                avatarUrl = UserManager.getInstance().getUser().avatarUrl;
                avatarUrls.put(item.sender_uid, avatarUrl);
                nicknames.put(item.sender_uid, UserManager.getInstance().getUser().nickname);
            }
            ImageLoader.loadImage(getContext(), avatar, avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMessageTable item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView message = helper.getView(R.id.imessage);
            loadAvatar(item, avatar);
            // This is null when neither the database nor the user profile knew this uid, which
            // leaves the nickname blank.
            nickname.setText(nicknames.get(item.sender_uid));
            message.setText(item.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
