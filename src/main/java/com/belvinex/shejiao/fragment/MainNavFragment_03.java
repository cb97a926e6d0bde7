/*
 * Shows the conversation list tab: stored conversations are loaded into a recycler list headed by
 * a notice entry, a tap opens that chat or the notice list, and a long press offers mark read or
 * unread, pin, or delete. The `conversations` list is refilled by loadConversations and drawn by
 * the adapter. Edits are saved through ConversationUtil and then either reload the list directly
 * or post a ConversationChangeEvent, which this fragment also subscribes to and answers with a
 * full reload. A banner asks the user to enable notifications and stays hidden for six hours after
 * being closed. The title follows the IM connection status.
 */
package com.belvinex.shejiao.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.heytap.msp.push.HeytapPushManager;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.ChatActivity;
import com.belvinex.shejiao.activity.ContactTabsActivity;
import com.belvinex.shejiao.activity.FullSearchActivity;
import com.belvinex.shejiao.activity.NoticeMsgListActivity;
import com.belvinex.shejiao.adapter.ConversationAdapter;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.dialog.AgreementDialog;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;
import com.belvinex.shejiao.eventbus.IMLoginStatusChangeEvent;
import com.belvinex.shejiao.eventbus.OPPONotificationStatusEvent;
import com.belvinex.shejiao.eventbus.OPPOPushStatusEvent;
import com.belvinex.shejiao.fragment.base.BaseNavFragment;
import com.belvinex.shejiao.net.UpdateUsersPushTokenNotifEnabledRequest;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.belvinex.tim.model.enums.TIMConnectStatus;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentConversationBinding;

import app.conversation.MessageDao;
import app.conversation.NoticeMessageDao;
import app.conversation.ConversationUtil;

import widget.OptionsDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNavFragment_03 extends BaseNavFragment {

    /**
     * Set once in onCreateView and kept with the cached rootView, so it refers to the same views
     * for the fragment's whole life.
     */
    FragmentConversationBinding binding;
    /**
     * The list the adapter renders; index 0 holds null for the notice entry whenever anything is
     * shown, so real conversations start at index 1.
     */
    private List<ConversationTable> conversations;
    private ConversationAdapter adapter;

    /**
     * Rebuilds the list in place and refreshes the whole adapter; any failure is only logged and
     * leaves whatever was added so far.
     */
    private void loadConversations() {
        try {
            List<ConversationTable> list = ConversationUtil.getConversations();

            conversations.clear();
            // The first row is the notice entry and has no conversation; with no conversations and
            // no notices the list stays empty and shows the empty tips.
            if (list.size() > 0 || NoticeMessageDao.getLatestMessage() != null) {
                conversations.add(null);
            }
            // An empty list adds nothing, so with only notices the list holds just the null notice
            // row.
            conversations.addAll(list);

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflated against the recycler's parent for layout parameters but not attached (attachToRoot
     * false), because the adapter places it itself.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_01,
                (ViewGroup) binding.recyclerView.getParent(), false);
        TextView tv = emptyView.findViewById(R.id.tv1);
        TextView btn = emptyView.findViewById(R.id.button);

        tv.setText(R.string.empty_tips_16);
        btn.setVisibility(View.GONE);

        return emptyView;
    }

    /**
     * Linear scan by id over the adapter's data; the null notice row is skipped by the null check,
     * and -1 means not found or a failed lookup.
     */
    private int findConversationPosition(long conversationId) {
        try {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConversationTable item = adapter.getItemOrNull(i);
                if (item != null && item.id == conversationId) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Requires `conversations` to exist already, since the adapter is built over it.
     */
    private void setupAdapter() {
        try {
            adapter = new ConversationAdapter(conversations);
            adapter.setEmptyView(createEmptyView());
            binding.recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position));
            adapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> onItemLongClick(baseQuickAdapter, view, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the list must exist before setupAdapter, and loadConversations calls
     * notifyDataSetChanged on the adapter, so the adapter must exist first.
     */
    private void initData() {
        conversations = new ArrayList<>();

        setupAdapter();
        loadConversations();
    }

    /**
     * Queries are issued only on devices that report Heytap push support; the return values are
     * not read here.
     */
    private void checkPushStatus() {
        try {
            if (HeytapPushManager.isSupportPush(getContext())) {
                HeytapPushManager.getNotificationStatus();
                HeytapPushManager.getPushStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        binding.closePushNotice.setOnClickListener(v -> onCloseNoticeClick(v));
        binding.pushNoticeLayout.setOnClickListener(v -> onPushNoticeClick(v));
        binding.searchBar.searchLayout.setOnClickListener(v -> onSearchClick(v));
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            // Row 0 is always the notice entry, so it opens the notice list rather than a chat.
            if (position == 0) {
                startActivity(new Intent(getContext(), NoticeMsgListActivity.class));
            } else {
                ConversationTable item = adapter.getItemOrNull(position);
                if (item != null) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("to_account", item.to_account);
                    // CLEAR_TOP clears any activities above an existing ChatActivity in the task
                    // and brings that ChatActivity to the front, instead of stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is looked up again by id, because the list may have been reloaded while the
     * dialog was open and the old position could now point to another row.
     */
    private void onDeleteConfirmed(ConversationTable conversationTable, DialogInterface dialog, int which) {
        try {
            int position = findConversationPosition(conversationTable.id);

            if (position != -1) {
                ConversationUtil.deleteConversation(conversationTable.id);
                adapter.removeAt(position);
                // This fragment also receives the event, so the local removeAt is followed by a
                // full reload.
                EventBus.getDefault().post(new ConversationChangeEvent());
            }

            // Dismissed even when the conversation is no longer in the list.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored time is what updatePushNoticeVisibility checks against its six-hour window.
     */
    private void onCloseNoticeClick(View view) {
        binding.pushNoticeLayout.setVisibility(View.GONE);
        PreferenceUtils.putLong(getContext(), "close_conversation_push_notice_time",
                System.currentTimeMillis());
    }

    /**
     * Always returns true so the long press is consumed, even when no menu is shown for the notice
     * row or for the account 10000.
     */
    private boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (position != 0) {
            try {
                ConversationTable conversationTable = adapter.getItemOrNull(position);
                if (conversationTable != null && conversationTable.to_account != 10000) {
                    showConversationMenu(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The first tap on a device with Heytap push support asks for permission through Heytap once
     * and records that it did. Later taps open Heytap's notification settings if a register ID
     * exists, or otherwise the system app settings screen.
     */
    private void onPushNoticeClick(View view) {
        if (HeytapPushManager.isSupportPush(getContext())) {
            if (!PreferenceUtils.getBoolean(getContext(),
                    "is_request_oppo_notification_permission", false)) {
                HeytapPushManager.requestNotificationPermission();
                PreferenceUtils.putBoolean(getContext(),
                        "is_request_oppo_notification_permission", true);
            } else if (!TextUtils.isEmpty(HeytapPushManager.getRegisterID())) {
                HeytapPushManager.openNotificationSettings();
            } else {
                openAppSettings();
            }
        } else {
            openAppSettings();
        }
    }

    private void onSearchClick(View view) {
        startActivity(new Intent(getContext(), FullSearchActivity.class));
    }

    /**
     * `which` follows the menuItems order in showConversationMenu: 0 toggles read state, 1 toggles
     * pinning, 2 asks to delete.
     */
    private void onConversationMenuClick(ConversationTable conversationTable, DialogInterface dialog, int which) {
        try {
            dialog.dismiss();

            if (which == 0) {
                int position = findConversationPosition(conversationTable.id);

                if (position != -1) {
                    ConversationTable current = adapter.getItemOrNull(position);
                    if (current != null) {
                        // The choice uses the unread count from the snapshot taken when the menu
                        // was built, which matches the label the user saw. For example, with
                        // unread 3 the item read "mark read", so the count is set to 0 and the
                        // stored messages are marked read.
                        if (conversationTable.unread_count > 0L) {
                            current.unread_count = 0L;
                            MessageDao.markConversationAsRead(current.id);
                        } else {
                            // Marking unread sets the count to 1 only when it is not already
                            // positive, so an existing count is kept.
                            if (current.unread_count <= 0L) {
                                current.unread_count = 1L;
                            }
                        }
                        ConversationUtil.saveConversation(current);
                    }
                }
                EventBus.getDefault().post(new ConversationChangeEvent());
            } else if (which == 1) {
                int position = findConversationPosition(conversationTable.id);

                if (position != -1) {
                    ConversationTable current = adapter.getItemOrNull(position);
                    if (current != null) {
                        current.is_sticky = !current.is_sticky;
                        current.sticky_time = System.currentTimeMillis();
                        ConversationUtil.saveConversation(current);
                    }
                    // Pinning reloads the list directly instead of posting an event, so that the
                    // pinned order and sticky_time are applied.
                    loadConversations();
                }
            } else if (which == 2) {
                showDeleteDialog(conversationTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, as it needs no fragment state; used for the cancel button of the delete dialog.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * The banner is visible only when notifications are off and more than six hours (21,600,000
     * ms) have passed since it was closed. For example, if it was closed two hours ago, 7,200,000
     * is not greater than 21,600,000, so it stays hidden.
     */
    private void updatePushNoticeVisibility() {
        try {
            if (getContext() != null) {
                long closeTime = PreferenceUtils.getLong(getContext(),
                        "close_conversation_push_notice_time");
                boolean showNotice = System.currentTimeMillis() - closeTime > (6 * 60 * 60 * 1000L);

                boolean isNotificationEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                binding.pushNoticeLayout.setVisibility(isNotificationEnabled || !showNotice ? View.GONE : View.VISIBLE);

                // Clearing the close time while notifications are on means a later switch to off
                // shows the banner at once, without waiting out the window.
                if (isNotificationEnabled) {
                    PreferenceUtils.putLong(getContext(),
                            "close_conversation_push_notice_time", 0L);
                }

                // The request is sent only when the enabled state differs from the last stored
                // one, with true assumed when nothing is stored. The new state is then stored so
                // the next call compares against it.
                boolean baseEnabled = PreferenceUtils.getBoolean(getContext(),
                        "are_notifications_enabled", true);
                if (baseEnabled != isNotificationEnabled) {
                    new UpdateUsersPushTokenNotifEnabledRequest().request(isNotificationEnabled);
                }
                PreferenceUtils.putBoolean(getContext(),
                        "are_notifications_enabled", isNotificationEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(ConversationTable conversationTable) {
        try {
            AgreementDialog.show(getContext(),
                    R.string.tips,
                    R.string.delete_conversation_tips,
                    R.string.delete,
                    (dialogInterface, i) -> onDeleteConfirmed(conversationTable, dialogInterface, i),
                    R.string.cancel,
                    (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the base class returns no title view.
     */
    private void setTitleText(int resId) {
        TextView textView = getTitleView();
        if (textView != null) {
            textView.setText(resId);
        }
    }

    private void showConversationMenu(final int position) {
        try {
            if (getContext() != null) {
                ConversationTable conversationTable = adapter.getItemOrNull(position);

                if (conversationTable != null) {
                    OptionsDialogBuilder builder = new OptionsDialogBuilder(getContext());
                    builder.setTitle(R.string.operating);

                    // Labels reflect the current state, and their order must stay in step with the
                    // `which` indices handled in onConversationMenuClick.
                    String[] menuItems = {
                            conversationTable.unread_count > 0L ? getString(R.string.mark_have_read)
                                    : getString(R.string.mark_un_read),
                            conversationTable.is_sticky ? getString(R.string.cancel_sticky)
                                    : getString(R.string.sticky),
                            getString(R.string.delete)
                    };

                    builder.setItems(menuItems,
                            (dialog, index) -> onConversationMenuClick(conversationTable, dialog, index));

                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system details screen for this app's own package, where notifications can be
     * enabled.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", AppUtils.getAppPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted by this fragment's own edits as well as from elsewhere, and answered with a full
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChangeEvent(ConversationChangeEvent event) {
        try {
            loadConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Works on the base class's toolbar, not the passed menu; clearing first keeps repeated
        // calls from adding the items twice.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.conversation_menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is built once and reused when the fragment's view is recreated, so
        // setup and data loading run only on the first call.
        if (rootView == null) {
            binding = FragmentConversationBinding.inflate(inflater, container, false);
            rootView = binding.getRoot();

            setupActionBar(R.string.bottom_navigation_title_03, R.id.fragment_actionbar_03);
            initData();
            bindClickListeners();
        }

        // A view that still has a parent cannot be added to another parent, so the cached root is
        // detached before it is handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here means events still arrive between onStop and onDestroy, while
        // onStart may register again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginStatusChangeEvent(IMLoginStatusChangeEvent event) {
        try {
            // Statuses other than these three leave the title unchanged.
            if (event.status == TIMConnectStatus.ONLINE) {
                setTitleText(R.string.bottom_navigation_title_03);
            } else if (event.status == TIMConnectStatus.CONNECTING) {
                setTitleText(R.string.connecting);
            } else if (event.status == TIMConnectStatus.OFFLINE) {
                setTitleText(R.string.not_connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two OPPO status events share one handler path: both recompute the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOPPONotificationStatusEvent(OPPONotificationStatusEvent event) {
        try {
            updatePushNoticeVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOPPOPushStatusEvent(OPPOPushStatusEvent event) {
        try {
            updatePushNoticeVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.contacts) {
            Intent intent = new Intent(requireContext(), ContactTabsActivity.class);
            // Opens the contacts screen on its first tab.
            intent.putExtra("tab_position", 0);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume because notification settings may have changed while the user
        // was in the settings screens.
        updatePushNoticeVisibility();
        checkPushStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run again before
        // onDestroy, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
