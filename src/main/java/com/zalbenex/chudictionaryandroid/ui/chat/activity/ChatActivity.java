/*
 * Runs a chat screen backed by a LitePal message table and a Netty TCP connection. It loads the
 * stored history for the current user and chat type into a RecyclerView, then opens the
 * connection. It sends text, image and voice messages as MsgModel requests, and each one is shown
 * and saved on the main thread before it is written to the channel. Server traffic arrives as
 * "USER_CHAT" EventBus events, and updateMsg dispatches on the command: it marks own messages
 * delivered by uuid, stores incoming agent messages and keeps the current agent id and name in
 * shared preferences. When chatType is 1, a paid countdown of voiceDuration minutes runs, and its
 * expiry offers to buy more time through the presenter.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.bean.BaseModel;
import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.log.XLog;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xdroidmvp.util.GsonUtils;
import cn.droidlover.xdroidmvp.util.TintBar;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.view.UITitleBackView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.constant.StringConstant;
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog;
import com.zalbenex.chudictionaryandroid.model.PayResultModel;
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean;
import com.zalbenex.chudictionaryandroid.ui.XActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.adapter.ChatAdapter;
import com.zalbenex.chudictionaryandroid.ui.chat.adapter.ChatUiHelper;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.BaseUserReq;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.ChatMessage;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.MediaManager;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.Message;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.MsgModel;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.UserChatReq;
import com.zalbenex.chudictionaryandroid.ui.chat.normal.ClientChanelInitializer;
import com.zalbenex.chudictionaryandroid.ui.chat.normal.CommandEnum;
import com.zalbenex.chudictionaryandroid.ui.chat.normal.MsgTypeEnum;
import com.zalbenex.chudictionaryandroid.ui.chat.normal.UserTypeEnum;
import com.zalbenex.chudictionaryandroid.ui.chat.present.ChatAP;
import com.zalbenex.chudictionaryandroid.util.FileSizeUtil;
import com.zalbenex.chudictionaryandroid.util.PictureFileUtil;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;
import com.zalbenex.chudictionaryandroid.view.widget.RecordButton;
import com.zalbenex.chudictionaryandroid.view.widget.StateButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 聊天界面
 */

public class ChatActivity extends XActivity<ChatAP> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String mSenderId = "right";
    public static final String mTargetId = "left";
    /**
     * Id of the logged-in user from preferences, 0 when none is stored; it filters every message
     * query and becomes the sender id of outgoing messages and of the connection.
     */
    private int userOnlyId = 0;
    /**
     * Taken from the intent, default 0; it partitions the stored history, and the value 1 turns on
     * the paid mode (exit confirmation, purchase when an agent comes online).
     */
    private int chatType = 0;
    /**
     * Length in minutes of each countdown started by initTimeData.
     */
    private int voiceDuration = 0;
    /**
     * getStringExtra returns null when the extra is absent, so this can become null despite the ""
     * default; it is sent with every purchase request.
     */
    private String productId = "";
    private ChatAdapter mAdapter;
    /**
     * The adapter is built on this list, and saveMsgToDao appends to it in place;
     * updateUserMessage and uploadFile replace it with a fresh query result and hand that to the
     * adapter.
     */
    private List<Message> mMessgaeList = new ArrayList<>(); //初始化数据源

    @BindView(R.id.swipe_chat)
    SwipeRefreshLayout mSwipeRefresh; //刷新
    @BindView(R.id.rv_chat_list)
    RecyclerView mRvChat;
    @BindView(R.id.btn_send)
    StateButton mBtnSend;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.rlPhoto)
    RelativeLayout rlPhoto;
    @BindView(R.id.ivAdd)
    ImageView mIvAdd;
    @BindView(R.id.ivEmo)
    ImageView mIvEmo;
    @BindView(R.id.ivAudio)
    ImageView mIvAudio;
    @BindView(R.id.btnAudio)
    RecordButton mBtnAudio;
    @BindView(R.id.rlEmotion)
    LinearLayout mLlEmotion;
    @BindView(R.id.llAdd)
    LinearLayout mLlAdd;
    @BindView(R.id.bottom_layout)
    RelativeLayout mRlBottomLayout;
    @BindView(R.id.llContent)
    LinearLayout mLlContent;


    /**
     * Request codes matched in onActivityResult; only the image code is passed to the picker here,
     * and video results are only logged.
     */
    public static final int REQUEST_CODE_VEDIO = 1111;
    public static final int REQUEST_CODE_IMAGE = 0;
    public static final int REQUEST_CODE_FILE = 2222;
    //聊天用户建立连接
    private NioSocketChannel channel = null;
    /**
     * Event loop that owns the channel's I/O thread; it is created in appUserLogin and shut down
     * in onDestroy.
     */
    private NioEventLoopGroup group = null;
    /**
     * Static, so generated uuids keep increasing across instances of this screen, even for
     * messages built within the same millisecond.
     */
    private static long lastMessageId = 0;
    private ChatUiHelper mUiHelper = null;
    /**
     * Created during field initialisation on the main thread, so the runnables posted to it run on
     * the UI thread in posting order.
     */
    private Handler mHandler = new Handler();
    /**
     * Icon of the voice message now playing, or null when nothing plays; the item click handler
     * uses it as a play/stop toggle.
     */
    ImageView ivAudio;
    /**
     * Message kind for the next sendMsg: 0 text, 1 image, 2 voice, matching the branches in
     * getBaseMessages.
     */
    private int messageType = 0;
    /**
     * Payload for the next sendMsg; each caller sets it together with messageType just before the
     * call.
     */
    private ChatMessage chatUserMessage;//消息体

    //标题
    @BindView(R.id.headTitle)
    UITitleBackView uiTitle;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TintBar.fitTitleBar(this, null, true, 1);
        userOnlyId = SharePreferceUtils.getInt("USER_ONLY_ID", 0);
        chatType = getIntent().getIntExtra("chatType", 0);
        voiceDuration = getIntent().getIntExtra("voiceDuration", 0);
        productId = getIntent().getStringExtra("productId");
        // The user id and chat type must be read first, because initContent queries with both and
        // appUserLogin passes both to the channel initializer.
        initContent();
        appUserLogin();
        initChatUi();
        initDateListener();
    }

    @Override
    public ChatAP newP() {
        return new ChatAP();
    }

    private void initDateListener() {
        mBtnSend.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);
        uiTitle.setTitleText(R.string.chat);
        uiTitle.setRightContentVisbile(false);
        uiTitle.setBackImageVisiale(true);
        // The title bar's back arrow goes through the same check as the hardware back key.
        uiTitle.setOnBackImageClickListener(this::isFinishOrShowDialog);
    }

    //初始化数据
    protected void initContent() {
        //初始化列表数据
        mMessgaeList = LitePal.where("userId = ? and chatType = ?", "" + userOnlyId, "" + chatType).find(Message.class);
        // The adapter shares mMessgaeList, so rows appended in saveMsgToDao appear after
        // notifyDataSetChanged without setNewData.
        mAdapter = new ChatAdapter(context, mMessgaeList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvChat.setLayoutManager(manager);
        mRvChat.setAdapter(mAdapter);
        if (mMessgaeList.size() > 0) {
            //滑动到目标item位置
            mRvChat.smoothScrollToPosition(mMessgaeList.size());
        }
        // 设置可以顶部刷新
        mSwipeRefresh.setOnRefreshListener(this);
        // Toggles voice playback. If a clip's icon is tracked, a click on any item stops playback
        // and restores the still icon; otherwise the clicked item's clip starts from its
        // localPath. Example: the first tap plays, a second tap anywhere stops, and a third tap
        // plays again from the start.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            /**
             * 播放音频，因为这里的需要点击的子view是在Item里面，不是Item本身，
             * 所以这里使用了OnItemChildClickListener这个接口，而没有使用OnItemClickListener
             */
            boolean isSend = mAdapter.getItem(position).senderId.equals("RIGHT");
            if (ivAudio != null) {
                if (isSend) {
                    ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_right_3);
                } else {
                    ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_left_3);
                }
                // Clearing the tracked icon means the next click starts a clip instead of stopping
                // one.
                ivAudio = null;
                MediaManager.reset();
            } else {
                ivAudio = (ImageView) view.findViewById(R.id.ivAudio);
                // 开始播放之前，重置多媒体播放器，（也就是无论点击几次音频消息，都只是从头开始播放。）
                MediaManager.reset();
                if (isSend) {
                    ivAudio.setBackgroundResource(R.drawable.audio_animation_right_list);
                } else {
                    ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
                }
                // The cast holds because the background was just set to an animation-list
                // drawable.
                AnimationDrawable animation = (AnimationDrawable) ivAudio.getBackground();
                animation.start();

                // When the clip ends, the still icon is restored, the player is released and
                // ivAudio is cleared, so the next tap starts fresh.
                MediaManager.playSound(context, mAdapter.getData().get(position).localPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isSend) {
                            ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_right_3);
                        } else {
                            ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_left_3);
                        }
                        ivAudio = null;
                        MediaManager.release();
                    }
                });
            }
        });
    }

    /**
     * Builds a Netty client on a new NIO group and connects; await blocks the calling thread until
     * the connect attempt ends in success or failure. The listener then fires at once because the
     * future is done. channel() returns the channel either way, so the field stays null only if
     * await is interrupted.
     */
    private void appUserLogin() {
        Bootstrap bootstrap = new Bootstrap();
        group = new NioEventLoopGroup();

        try {
            channel = (NioSocketChannel) bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ClientChanelInitializer(UserTypeEnum.APP_USER.getCode(), userOnlyId, chatType))
                    .connect(new InetSocketAddress(SharePreferceUtils.getString("SERVER_HOST").isEmpty() ? "203.0.113.10" : SharePreferceUtils.getString("SERVER_HOST"), 19990))
                    .await()
                    .addListener(future -> {
                        if (future.isSuccess()) {
                            XLog.e("--${userOnlyId}----->>user connect success!");
                        } else {
                            XLog.e("--${userOnlyId}----->>user connect fail!");
                            future.cause().printStackTrace();
                        }
                    }).channel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化键盘
     */
    private void initChatUi() {
        mUiHelper = ChatUiHelper.with(this);
        // 绑定控件
        mUiHelper.bindContentLayout(mLlContent)
                .bindttToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(mRlBottomLayout)
                .bindEmojiLayout(mLlEmotion)
                .bindAddLayout(mLlAdd)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mIvEmo)
                .bindAudioBtn(mBtnAudio)
                .bindAudioIv(mIvAudio, getRxPermissions())
                .bindEmojiData();
        // 底部布局弹出,聊天内容上滑
        mRvChat.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // 越小说明键盘弹出
            if (bottom < oldBottom) {
                // Posting defers the scroll until the layout pass that shrank the list has
                // finished, so the last item scrolls into the smaller viewport.
                mRvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards the empty list, where the target position would be -1.
                        if (mAdapter.getItemCount() > 0) {
                            mRvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    }
                });
            }
        });
        //触摸列表时收起底部布局和键盘
        mRvChat.setOnTouchListener((view, event) -> {
            mUiHelper.hideBottomLayout(false);
            mUiHelper.hideSoftInput();
            mEtContent.clearFocus();
            mIvEmo.setImageResource(R.mipmap.ic_emoji);
            // Returning false leaves the touch to the RecyclerView, so scrolling still works after
            // the panels are hidden.
            return false;
        });
        //监听语音发送消息
        mBtnAudio.setOnFinishedRecordListener((url, duration) -> {
            File mFile = new File(url);
            // A recording that left no file on disk sends nothing.
            if (mFile.exists()) {
                // Type 2 makes getBaseMessages store the path as localPath, which the item click
                // handler plays.
                messageType = 2;
                chatUserMessage = new ChatMessage();
                chatUserMessage.url = url;
                chatUserMessage.duration = duration;
                sendMsg();
            }
        });
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String msg = mEtContent.getText().toString();
                // Empty text only shows a toast. The input is cleared only when the server
                // acknowledges the message in updateMsg, so the text stays in the field until
                // then.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showMessage(context, getString(R.string.registered_empty));
                    return;
                }
                messageType = 0;
                chatUserMessage = new ChatMessage();
                chatUserMessage.text = msg;
                sendMsg();
                break;
            case R.id.rlPhoto:
                checkCAMERAPermission();
                break;
            default:
                break;
        }
    }

    private void checkCAMERAPermission() {
        // The gallery opens directly only when all three permissions are already held; otherwise
        // they are requested together.
        if (getRxPermissions().isGranted(Manifest.permission.CAMERA) && getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtil.openGalleryPic(this, REQUEST_CODE_IMAGE);
        } else {
            getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // RxPermissions emits true only when every requested permission was granted;
                    // on any denial nothing happens.
                    if (aBoolean) {
                        PictureFileUtil.openGalleryPic(ChatActivity.this, REQUEST_CODE_IMAGE);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are ignored.
        if (resultCode == RESULT_OK) {
            String uuidStr = "";
            switch (requestCode) {
                // 图片选择结果回调
                case REQUEST_CODE_IMAGE:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // Each picked image becomes its own message, shown and stored with sentStatus
                    // 1. Its uuid goes with the compressed path to the presenter's upload, so the
                    // finished upload can find that row through uploadFile.
                    for (LocalMedia media : images) {
                        messageType = 1;
                        chatUserMessage = new ChatMessage();
                        chatUserMessage.url = media.getCompressPath();
                        chatUserMessage.width = media.getWidth();
                        chatUserMessage.height = media.getHeight();
                        uuidStr = sendMsg();
                        getP().uploadFile(media.getCompressPath(), uuidStr);
                    }
                    break;
                // 视频选择结果回调
                case REQUEST_CODE_VEDIO:
                    List<LocalMedia> videos = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : videos) {
                        XLog.e("获取视频路径成功:" + media.getPath());
                    }
                    break;
            }
        }
    }


    //服务端发送的消息
    private void updateMsg(String mJsonMsg) {
        XLog.e("--后端返回消息过滤->>" + mJsonMsg);
        // Runs on the main thread, because onEventMainThread calls it; the runnables it posts to
        // mHandler therefore run after this event has been handled.
        BaseUserReq mBaseUser = GsonUtils.getSingleBean(mJsonMsg, BaseUserReq.class);
        UserChatReq userChatReq = mBaseUser.data;
        if (mBaseUser.command == CommandEnum.LOGIN.getCode()) { //用户登录返回之
            int code = userChatReq.code;
        } else if (mBaseUser.command == CommandEnum.CHAT.getCode()) { //发送消息，服务器返回
            // A RESPONSE with code 0 acknowledges one of our own messages, and its uuid is the one
            // sendMsg put in the request; any other msgType is a message pushed by the agent.
            if (mBaseUser.msgType == MsgTypeEnum.RESPONSE.getCode()) {
                //成功之后刷新
                if (userChatReq.code == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The input field is cleared only here, on acknowledgement.
                            mEtContent.setText("");
                            updateUserMessage(userChatReq.uuid);
                        }
                    });
                }
            } else {
                updateCustomerServiceMessage(userChatReq);
            }
        } else if (mBaseUser.command == CommandEnum.ADMIN_ONLINE.getCode()) { //有客服上线
            //开始计时
            if (chatType == 1) {
                OrderBuyBean bean = new OrderBuyBean();
                bean.productId = productId;
                getP().getBuyVoice(bean);
            }
        } else if (mBaseUser.command == CommandEnum.OFFLINE_MESSAGE.getCode()) { //客服发送的消息
            updateCustomerServiceMessage(userChatReq);
        } else if (mBaseUser.command == CommandEnum.FORCE_LOGOUT.getCode()) { //账号被踢下线
            // A forced logout closes the connection and finishes the screen; onDestroy then closes
            // the channel again and shuts down the group.
            channel.closeFuture();
            channel.close();
            finish();
        } else if (mBaseUser.command == CommandEnum.ADMIN_STATUS_UPDATE.getCode()) { //客服变化
            // Status 0 clears the stored agent, so sendMsg stops addressing one; otherwise only
            // the id is stored and the saved name is left as it was.
            if (userChatReq.status == 0) {
                SharePreferceUtils.saveInt("clientServiceId", 0);
                SharePreferceUtils.setString("clientServiceName", "");
            } else {
                SharePreferceUtils.saveInt("clientServiceId", userChatReq.uid);
            }
        } else if (mBaseUser.command == CommandEnum.ADMIN_UPDATE.getCode()) {//客服变化
            // An id of 0 in the update means no agent is assigned, so both stored values are
            // cleared.
            if (userChatReq.clientServiceId != 0) {
                SharePreferceUtils.saveInt("clientServiceId", userChatReq.clientServiceId);
                SharePreferceUtils.setString("clientServiceName", userChatReq.clientServiceName);
            } else {
                SharePreferceUtils.saveInt("clientServiceId", 0);
                SharePreferceUtils.setString("clientServiceName", "");
            }
        } else if (mBaseUser.command == CommandEnum.ADMIN_STOP.getCode()) {//客服没有啦
            SharePreferceUtils.saveInt("clientServiceId", 0);
            SharePreferceUtils.setString("clientServiceName", "");
        }
    }

    private void updateCustomerServiceMessage(UserChatReq userChatReq) {
        // Incoming agent messages are "LEFT" rows; getBaseMessages stamps a time only on own
        // messages, so the time is set here.
        Message mMessgae = getBaseMessages(userChatReq.chatMessageType, "LEFT", userChatReq.chatMessage);
        //客服发的消息显示时间格式显示问题：
        if (userChatReq.createTime != null) {
            // The server's createTime is preferred, and the local clock is the fallback when it is
            // absent.
            mMessgae.sentTime = userChatReq.createTime.getTime();
        } else {
            mMessgae.sentTime = System.currentTimeMillis();
        }
        saveMsgToDao(mMessgae);
    }

    private void updateUserMessage(String uuid) {
        // Expects the acknowledged row to exist; get(0) throws IndexOutOfBoundsException when the
        // query finds nothing.
        Message mMesage = LitePal.where("uuid = ? and userId =?", uuid, "" + userOnlyId).find(Message.class).get(0);
        // 3 marks a message delivered; getBaseMessages creates every row with status 1.
        mMesage.sentStatus = 3;
        mMesage.update(mMesage.id);
        //查询对应数据库
        mMessgaeList = LitePal.where("userId = ? and chatType = ?", "" + userOnlyId, "" + chatType).find(Message.class);
        mAdapter.setNewData(mMessgaeList);
        if (mMessgaeList.size() > 0) {
            mRvChat.smoothScrollToPosition(mMessgaeList.size());
        }
    }

    /**
     * 构建消息
     */
    private Message getBaseMessages(int chatMessageType, String sender, ChatMessage mChatMessage) {
        Message mMessgae = new Message();
        //uuid
        lastMessageId = Math.max(System.currentTimeMillis(), lastMessageId + 1);
        mMessgae.uuid = "" + lastMessageId;
        mMessgae.senderId = sender;
        mMessgae.sentStatus = 1;
        mMessgae.msgType = chatMessageType;
        mMessgae.chatType = chatType;
        mMessgae.userId = "" + userOnlyId;
        // The url lands in a field chosen by type: thumbPath for images, localPath for voice,
        // extra for video; any other type gets no content.
        if (chatMessageType == 0) {  //文本
            mMessgae.content = mChatMessage.text;
        } else if (chatMessageType == 1) { //图片
            mMessgae.width = mChatMessage.width;
            mMessgae.height = mChatMessage.height;
            mMessgae.thumbPath = mChatMessage.url;
            mMessgae.compress = true;
        } else if (chatMessageType == 2) { //语音
            mMessgae.localPath = mChatMessage.url;
            mMessgae.duration = mChatMessage.duration;
        } else if (chatMessageType == 3) { //视频
            mMessgae.extra = mChatMessage.url;
        }
        //客服名称
        if (sender.equals("LEFT")) {
            mMessgae.clientName = SharePreferceUtils.getString("clientServiceName");
        } else {
            mMessgae.sentTime = System.currentTimeMillis();
            mMessgae.clientName = SharePreferceUtils.getString("USER_NAME");
        }
        return mMessgae;
    }

    /**
     * 将消息加入数据库
     */
    private void saveMsgToDao(Message mMessgae) {
        // Everything runs in one posted runnable, so it happens on the main thread whatever thread
        // calls it. sendMsg posts it before writing to the channel, so the save is queued ahead of
        // the acknowledgement's post and updateUserMessage can find the row.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessgaeList.add(mMessgae);
                mAdapter.notifyDataSetChanged();
                if (mMessgaeList.size() > 0) {
                    mRvChat.smoothScrollToPosition(mMessgaeList.size());
                }
                mMessgae.save();
                mUiHelper.hideSoftInput();
            }
        });
    }

    /**
     * Builds the row, shows and stores it, then sends the request; it returns the row's uuid. When
     * channel is null, nothing is shown, stored or sent, but the uuid is still returned.
     */
    private String sendMsg() {
        MsgModel<UserChatReq> msgModel = new MsgModel<>();
        msgModel.command = CommandEnum.CHAT.getCode();
        msgModel.msgType = MsgTypeEnum.REQUEST.getCode();
        UserChatReq sendMsg = new UserChatReq();
        sendMsg.chatMessageType = messageType;
        //显示我的消息
        Message mMesage = getBaseMessages(messageType, "RIGHT", chatUserMessage);
        if (channel != null) {
            sendMsg.chatMessage = chatUserMessage;
            saveMsgToDao(mMesage);
            sendMsg.uuid = mMesage.uuid;
            sendMsg.token = SharePreferceUtils.getString("CHAT_TOKEN");
            sendMsg.from = userOnlyId;
            sendMsg.fromType = UserTypeEnum.APP_USER.getCode();
            sendMsg.toAppType = "admin";
            //默认走系统消息
            int clientServiceId = SharePreferceUtils.getInt("clientServiceId", 0);
            XLog.e("--------clientServiceId->>>>" + clientServiceId);
            if (clientServiceId != 0) {
                sendMsg.to = clientServiceId;
                sendMsg.toType = UserTypeEnum.CLIENT_SERVICE.getCode();
            }
            msgModel.data = sendMsg;
            channel.writeAndFlush(msgModel);
        }
        return mMesage.uuid;
    }

    //图片上传完成后更新消息
    public void uploadFile(String url, String uuid) {
        //查询对应uuid
        Message mMesage = LitePal.where("uuid = ? and userId =?", uuid, "" + userOnlyId).find(Message.class).get(0);
        // Marks the image delivered and replaces its local thumbnail path with the url passed in;
        // like updateUserMessage, it needs a matching row or get(0) throws.
        mMesage.sentStatus = 3;
        mMesage.thumbPath = url;
        mMesage.update(mMesage.id);
        //查询对应数据库
        mMessgaeList = LitePal.where("userId = ? and chatType = ?", "" + userOnlyId, "" + chatType).find(Message.class);
        mAdapter.setNewData(mMessgaeList);
        if (mMessgaeList.size() > 0) {
            mRvChat.smoothScrollToPosition(mMessgaeList.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection and then stops the event loop that served it.
        channel.closeFuture();
        channel.close();
        group.shutdownGracefully();
        // Cancelling keeps onTick and onFinish from touching the destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //清除磁盘图片
        if (Environment.getExternalStorageDirectory().canWrite()) {
            // Deletes the local image directory, but only when external storage is writable.
            FileSizeUtil.deleteFiles(new File(StringConstant.getImageDirs()));
        }
    }

    /**
     * Null when no countdown has been started or after onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * 开启计时器
     */
    public void initTimeData(int timeDate) {
        // Any running countdown is cancelled first, so a restart never leaves two timers updating
        // the title.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // timeDate is in minutes and converted with int arithmetic; for example, 5 becomes 300000
        // ms with a tick each second, and values above 35791 overflow int.
        countDownTimer = new CountDownTimer(timeDate * 60 * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Ticks that arrive while the screen is finishing are dropped.
                if (isFinishing())
                    return;
                // Splits the remaining time into days, hours, minutes and seconds, but only
                // minutes and seconds are shown. Example: 125000 ms gives 0 days, 0 hours, 2
                // minutes and 5 seconds, so "2分5秒"; 3700000 ms shows "1分40秒", because the hour is
                // dropped.
                long l = millisUntilFinished;
                long day = l / 86400000L;
                l -= day * 86400000L;
                long hour = l / 3600000L;
                l -= hour * 3600000L;
                long minute = l / 60000L;
                l -= minute * 60000L;
                long second = l / 1000L;
                uiTitle.setTitleText(minute + "分" + second + "秒");
            }

            @Override
            public void onFinish() {
                // On expiry the user chooses between buying more time and ending the chat.
                timeOutDialog();
            }
        }.start();
    }

    /**
     * Created once on first use and reused each time it is shown.
     */
    private UIButtonPopDialog confirmDialog;

    private void isFinishOrShowDialog() {
        // Only a paid chat asks for confirmation before leaving.
        if (chatType == 1) {
            consultingEndDialog();
        } else {
            finish();
        }
    }

    private void consultingEndDialog() {
        if (confirmDialog == null) {
            confirmDialog = new UIButtonPopDialog(context);
            confirmDialog.setMessage(getString(R.string.chat_consulting_end));
            confirmDialog.setActionStrAndColor(getString(R.string.mine_confirm), R.color.color_theme, getString(R.string.mine_cancel), R.color.color_909090);
            confirmDialog.setSimpleListener(new SimpleListener() {
                @Override
                public void onClick(String type) {
                    // Type "1" is the confirm button and finishes the screen; other types leave it
                    // open.
                    if (type == "1") {
                        finish();
                    }
                }
            });
        }
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        isFinishOrShowDialog();
    }

    private UIButtonPopDialog timeOutDialog;

    private void timeOutDialog() {
        if (timeOutDialog == null) {
            timeOutDialog = new UIButtonPopDialog(context);
            timeOutDialog.setTitle(getString(R.string.chat_time_out));
            timeOutDialog.setMessage(getString(R.string.chat_time_continue));
            timeOutDialog.setActionStrAndColor(getString(R.string.game_continue), R.color.color_theme, getString(R.string.chat_conver_end), R.color.color_909090);
            timeOutDialog.setSimpleListener(new SimpleListener() {
                @Override
                public void onClick(String type) {
                    // "1" continues by showing progress and requesting another purchase, whose
                    // success restarts the countdown; "2" ends the chat.
                    if (type == "1") {
                        showProgressDialog();
                        OrderBuyBean bean = new OrderBuyBean();
                        bean.productId = productId;
                        getP().getBuyVoice(bean);
                    } else if (type == "2") {
                        finish();
                    }
                }
            });
        }
        timeOutDialog.setCanceledOnTouchOutside(false);
        timeOutDialog.show();
    }

    public void getBuyVoiceSuccess(BaseModel<PayResultModel> baseModel) {
        // Code 200 restarts the countdown with voiceDuration, 462 opens ChatInvestActivity, and
        // any other code does nothing.
        if (baseModel.code == 200) {
            initTimeData(voiceDuration);
        } else if (baseModel.code == 462) {
            Router.newIntent(context).to(ChatInvestActivity.class).launch();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }


    @Override
    public void onEventMainThread(EventBusModel mEventBusModel) {
        super.onEventMainThread(mEventBusModel);
        // "USER_CHAT" carries the raw server JSON; "CHAT_PAY" starts a fresh countdown.
        if (TextUtils.equals("USER_CHAT", mEventBusModel.getTag())) {
            updateMsg(mEventBusModel.getData());
        } else if (TextUtils.equals("CHAT_PAY", mEventBusModel.getTag())) {
            initTimeData(voiceDuration);
        }
    }

}
