/*
 * Shows and extends one chat with the account given in the "to_account" extra. onCreate opens the
 * conversation, loads a first page around an optional "to_top_imessage_id", and wires the buttons;
 * the media buttons go through ChatPermissions, and onRequestPermissionsResult passes results back
 * to it. Every outgoing message goes through send, which stores it, updates the conversation and
 * posts a ConversationChangeEvent. This activity's own subscriber to that event is what appends
 * new rows, for sent and received messages alike, while a MessageStatusEvent replaces a shown
 * message in place.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.ChatMessageAdapter;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMConversationLineTable;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.eventbus.ConversationChangeEvent;
import com.belvinex.shejiao.eventbus.MessageStatusEvent;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.LocationModel;
import com.belvinex.shejiao.ui.widget.AudioPlayAnimView;
import com.belvinex.shejiao.utils.FileUtils;
import com.belvinex.tim.TIMManager;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;
import java.util.UUID;

import app.conversation.ContactDbHelper;
import app.conversation.ConversationLineDao;
import app.conversation.ConversationUtil;
import app.conversation.MessageDao;
import app.location.LocationCallback;
import databinding.ActivityChatBinding;
import permissions.dispatcher.PermissionRequest;

/**
 * 聊天：与 to_account 的会话，下拉看更早的消息；to_top_imessage_id 给出时停在该消息。
 * 可发文字、图片、拍照、语音与位置，消息经 IM 连接送出。
 */
public class ChatActivity extends BaseActivity implements LocationCallback {
    /**
     * Messages per page, both for the first load and for each pull that loads older ones.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request codes for the gallery and camera pickers; onActivityResult treats both the same way.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_CAMERA = 2;

    ActivityChatBinding binding;
    private ChatMessageAdapter adapter;
    /**
     * Read once in onCreate; 0 when the extra is missing.
     */
    private int toAccount;
    /**
     * Id of the conversation with toAccount, from ConversationUtil.openConversation; every message
     * query and conversation update here is keyed on it.
     */
    private long conversationId;
    /**
     * Non-null exactly while a recording runs; onAudioGranted uses this to tell a start tap from a
     * stop tap.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;
    /**
     * The single player for voice messages: playVoice releases the previous one before making a
     * new one, and onDestroy releases the last.
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toAccount = getIntent().getIntExtra("to_account", 0);
        conversationId = ConversationUtil.openConversation(toAccount).id;
        IMContactTable contact = ContactDbHelper.findContact(toAccount);
        if (contact != null && findTitleView() != null) {
            findTitleView().setText(contact.nickname);
        }

        // The list is built before the adapter exists, so loadFirstMessages sets the scroll
        // position itself.
        adapter = new ChatMessageAdapter(loadFirstMessages(getIntent().getLongExtra("to_top_imessage_id", 0)));
        binding.recyclerView.setAdapter(adapter);
        // A child click on a row is taken as a tap on its voice icon, which is cast to
        // AudioPlayAnimView.
        adapter.setOnItemChildClickListener((a, view, position) -> playVoice(adapter.getItem(position), (AudioPlayAnimView) view));
        binding.refreshLayout.setOnRefreshListener(layout -> loadOlder());
        binding.sendButton.setOnClickListener(this::onSendClick);
        binding.pictureButton.setOnClickListener(v -> ChatPermissions.requestStoragePermission(this));
        binding.cameraButton.setOnClickListener(v -> ChatPermissions.requestCameraPermission(this));
        binding.voiceButton.setOnClickListener(v -> ChatPermissions.requestAudioPermission(this));
        binding.locationButton.setOnClickListener(v -> ChatPermissions.requestLocationPermission(this));
        // Registered here and unregistered in onDestroy, so both event handlers run only while the
        // activity exists, and they run on the main thread.
        EventBus.getDefault().register(this);
    }

    /** The newest page, or the message to show and what lies around it. */
    private List<IMessageTable> loadFirstMessages(long topId) {
        // An id of 0, or an id that is not found, falls back to the newest page.
        IMessageTable top = topId == 0 ? null : MessageDao.getById(topId);
        if (top == null) {
            // Long.MAX_VALUE as the bound takes the latest PAGE_SIZE messages, and scrolling to
            // the last index shows the newest one.
            List<IMessageTable> messages = MessageDao.getMessagesBefore(conversationId, PAGE_SIZE, Long.MAX_VALUE);
            binding.recyclerView.scrollToPosition(messages.size() - 1);
            return messages;
        }
        List<IMessageTable> messages = MessageDao.getMessagesBefore(conversationId, PAGE_SIZE, top.sendTime);
        // Older messages come first, so the target's index equals their count: with 20 older
        // messages it sits at index 20, followed by every later message, unpaged.
        int position = messages.size();
        messages.add(top);
        messages.addAll(MessageDao.getMessagesAfter(conversationId, top.sendTime));
        binding.recyclerView.scrollToPosition(position);
        return messages;
    }

    private void loadOlder() {
        // The oldest shown message's send time bounds the next page; with an empty list,
        // Long.MAX_VALUE fetches the newest page instead.
        long before = adapter.getData().isEmpty() ? Long.MAX_VALUE : adapter.getItem(0).sendTime;
        // Inserted at index 0, above what is already shown; an empty page adds nothing.
        adapter.addData(0, MessageDao.getMessagesBefore(conversationId, PAGE_SIZE, before));
        // Called whether or not anything was found, so the pull indicator always stops.
        binding.refreshLayout.finishRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the chat's unread state.
        markRead();
    }

    private void markRead() {
        MessageDao.markConversationAsRead(conversationId);
        ConversationTable conversation = ConversationUtil.findConversation(conversationId);
        // Saving and posting only when unread_count is above 0 stops a loop: the posted event
        // comes back to onConversationChangeEvent, which calls markRead again while resumed, and
        // that second call finds the count already at 0.
        if (conversation != null && conversation.unread_count > 0) {
            conversation.unread_count = 0;
            ConversationUtil.saveConversation(conversation);
            EventBus.getDefault().post(new ConversationChangeEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
        }
    }

    /** New messages of this conversation are added below. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChangeEvent(ConversationChangeEvent event) {
        // One millisecond below the last shown send time, so messages that share that send time
        // are fetched again rather than missed: a last message at 5000 asks for those after 4999.
        // With nothing shown, 0 asks for all of them.
        long after = adapter.getData().isEmpty() ? 0 : adapter.getItem(adapter.getData().size() - 1).sendTime - 1;
        for (IMessageTable message : MessageDao.getMessagesAfter(conversationId, after)) {
            // Skips messages already in the list, including the ones fetched again at the boundary
            // time.
            if (position(message.id) < 0) {
                adapter.addData(message);
                binding.recyclerView.scrollToPosition(adapter.getData().size() - 1);
            }
        }
        // Only a visible chat marks new messages read; while in the background they stay unread.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            markRead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStatusEvent(MessageStatusEvent event) {
        // A message that is not currently loaded is ignored.
        int position = position(event.iMessage.id);
        if (position >= 0) {
            adapter.setData(position, event.iMessage);
        }
    }

    /**
     * Linear search by id; returns -1 when the id is absent.
     */
    private int position(long id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private void onSendClick(View view) {
        // Trimmed, so input of only whitespace sends nothing and the field keeps its text.
        String text = binding.textInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            IMessageTable message = new IMessageTable();
            message.msgType = IMessageTable.TYPE_TEXT;
            message.content = text;
            send(message, null);
            binding.textInput.setText(null);
        }
    }

    /** Stores the message in the conversation, shows it and hands it to the IM connection. */
    private void send(IMessageTable message, File file) {
        int uid = UserManager.getInstance().getUser().uid;
        // A random UUID gives each message its own packet id.
        message.packetId = UUID.randomUUID().toString();
        message.sender_uid = uid;
        message.realToAccount = toAccount;
        message.isSend = true;
        message.isRead = true;
        message.createTime = System.currentTimeMillis();
        // The send time equals the creation time, and send times are what paging and
        // onConversationChangeEvent order and bound messages by.
        message.sendTime = message.createTime;
        message.status = IMessageTable.STATUS_SENDING;
        message.conversation.setTargetId(conversationId);
        // Saved before the conversation update and the event, so the query that the posted event
        // triggers can find it.
        MessageDao.saveMessage(message);
        ConversationTable conversation = ConversationUtil.findConversation(conversationId);
        // The conversation's send_time follows its newest outgoing message.
        conversation.send_time = message.sendTime;
        ConversationUtil.saveConversation(conversation);
        ConversationUtil.syncConversation(conversationId);
        // A conversation line to toAccount is created only on the first send; later sends reuse
        // it.
        if (ConversationLineDao.getConversationLine(toAccount) == null) {
            IMConversationLineTable line = new IMConversationLineTable();
            line.sendUid = uid;
            line.receiveUid = toAccount;
            ConversationLineDao.saveConversationLine(line);
        }
        // This event is what shows the message here, through onConversationChangeEvent, and it
        // tells other subscribers that the conversation changed.
        EventBus.getDefault().post(new ConversationChangeEvent());
        // Handed off last, after local storage. A file's content goes as Base64; text and location
        // messages pass null.
        TIMManager.getInstance().send(message, file == null ? null : FileUtils.readBase64(file.getPath()));
    }

    void onStorageGranted() {
        pickPictures(REQUEST_PICTURE);
    }

    void onCameraGranted() {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResultActivity(REQUEST_CAMERA);
    }

    void onCameraDenied() {
        ToastUtils.showShort(R.string.camera_permission_denied);
    }

    void onCameraNeverAskAgain() {
        showPermissionSettingsDialog(R.string.camera_permission_never_ask);
    }

    void showCameraRationale(PermissionRequest request) {
        showPermissionRationale(R.string.camera_permission_rationale, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick sends nothing.
        if ((requestCode == REQUEST_PICTURE || requestCode == REQUEST_CAMERA) && resultCode == RESULT_OK) {
            // Each picked item becomes its own picture message with its size and local path, and
            // its file is sent along.
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                IMessageTable message = new IMessageTable();
                message.msgType = IMessageTable.TYPE_PICTURE;
                message.content = getString(R.string.msg_picture);
                message.localPath = media.getRealPath();
                message.imgW = media.getWidth();
                message.imgH = media.getHeight();
                send(message, new File(media.getRealPath()));
            }
        }
    }

    /** The first tap starts recording, the next one stops it and sends the voice message. */
    void onAudioGranted() {
        try {
            if (recorder == null) {
                // Placed in the cache dir and named by start time, so each recording gets a new
                // file.
                voiceFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(voiceFile.getAbsolutePath());
                // prepare must follow the source, format, encoder and output file settings and
                // come before start.
                recorder.prepare();
                recorder.start();
                recordStart = System.currentTimeMillis();
                binding.voiceButton.setText(R.string.chat_voice_stop);
            } else {
                recorder.stop();
                recorder.release();
                recorder = null;
                binding.voiceButton.setText(R.string.chat_voice);
                IMessageTable message = new IMessageTable();
                message.msgType = IMessageTable.TYPE_VOICE;
                message.content = getString(R.string.msg_voice);
                message.localPath = voiceFile.getAbsolutePath();
                // Whole seconds, at least 1: 3500 ms gives 3, and 400 ms gives 1.
                message.duration = (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
                send(message, voiceFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is dropped and the button reset, so the next tap starts
            // a new recording.
            recorder = null;
            binding.voiceButton.setText(R.string.chat_voice);
        }
    }

    void onAudioDenied() {
        ToastUtils.showShort(R.string.audio_permission_denied);
    }

    void onAudioNeverAskAgain() {
        showPermissionSettingsDialog(R.string.audio_permission_never_ask);
    }

    void showAudioRationale(PermissionRequest request) {
        showPermissionRationale(R.string.audio_permission_rationale, request);
    }

    /** Plays a voice message; its icon moves while it plays. */
    private void playVoice(IMessageTable message, AudioPlayAnimView view) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            // A local file is preferred; without one, the remote fileUrl is played.
            player.setDataSource(TextUtils.isEmpty(message.localPath) ? message.fileUrl : message.localPath);
            player.setOnCompletionListener(mp -> view.stopAnimation());
            // prepare works synchronously, so start runs only once the source is ready; any
            // failure stops the icon's animation.
            player.prepare();
            player.start();
            view.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            view.stopAnimation();
        }
    }

    void onLocationGranted() {
        locateOnce(this);
    }

    void onLocationDenied() {
        onLocationPermissionDenied();
    }

    void onLocationNeverAskAgain() {
        onLocationPermissionNeverAsk();
    }

    void showLocationRationale(PermissionRequest request) {
        showPermissionRationale(R.string.location_permission_rationale, request);
    }

    @Override
    public void onLocationSuccess(LocationModel model) {
        IMessageTable message = new IMessageTable();
        message.msgType = IMessageTable.TYPE_LOCATION;
        message.latitude = model.latitude;
        message.longitude = model.longitude;
        message.address = model.address;
        // The city serves as the address title, and the full address is the text shown for the
        // message.
        message.addressTitle = model.city;
        message.content = model.address;
        send(message, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results go to ChatPermissions, which the permission buttons used to make the
        // requests.
        ChatPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}
