/*
 * Chat message list built on BaseQuickAdapter. Each Message picks a row layout from its msgType
 * together with whether senderId equals "RIGHT", which selects the send variants. convert then
 * fills the avatar, time, content, send-status indicators and child click hooks in that order.
 * Image rows open BigImageActivity with the same source they display. Audio rows size their bubble
 * by duration and register rlAudio as a child click for the host's listener.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.imageloader.ILoader;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xdroidmvp.util.DateUtils;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.base.BigImageActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.Message;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;
import com.zalbenex.chudictionaryandroid.util.GlideUtils;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    private static final int TYPE_SEND_VIDEO = 5;
    private static final int TYPE_RECEIVE_VIDEO = 6;

    private static final int TYPE_SEND_FILE = 7;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int TYPE_SEND_AUDIO = 9;
    private static final int TYPE_RECEIVE_AUDIO = 10;




    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int SEND_IMAGE = R.layout.item_image_send;
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    private static final int SEND_AUDIO = R.layout.item_audio_send;
    private static final int RECEIVE_AUDIO = R.layout.item_audio_receive;

    public ChatAdapter(Context context, List<Message> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<com.zalbenex.chudictionaryandroid.ui.chat.bean.Message>() {
            @Override
            protected int getItemType(com.zalbenex.chudictionaryandroid.ui.chat.bean.Message entity) {
                // senderId must be non-null, since equals is called on it; any value other than
                // "RIGHT" selects the receive variant.
                boolean isRight = entity.senderId.equals("RIGHT");
                if(entity.msgType == 0){
                    return isRight ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }else if (entity.msgType == 1){
                    return isRight ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
                }else if (entity.msgType == 2){
                    return isRight ? TYPE_SEND_AUDIO : TYPE_RECEIVE_AUDIO;
                }else if (entity.msgType == 3){
                    return isRight ? TYPE_SEND_VIDEO : TYPE_RECEIVE_VIDEO;
                }else if (entity.msgType == 4){
                    return isRight ? TYPE_SEND_FILE : TYPE_RECEIVE_FILE;
                }else{
                    // Any msgType outside 0 to 4 maps to type 0, which is registered below to the
                    // receive-text layout whatever the sender.
                    return 0;
                }
            }
        });

        // Type ids must match the values getItemType returns. Video rows show their picture in the
        // image layouts; file rows and any other type use the text layouts.
        getMultiTypeDelegate().registerItemType(TYPE_SEND_TEXT, SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .registerItemType(TYPE_SEND_IMAGE, SEND_IMAGE)
                .registerItemType(TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE)
                .registerItemType(TYPE_SEND_AUDIO, SEND_AUDIO)
                .registerItemType(TYPE_RECEIVE_AUDIO, RECEIVE_AUDIO)
                .registerItemType(TYPE_SEND_VIDEO, SEND_IMAGE)
                .registerItemType(TYPE_RECEIVE_VIDEO, RECEIVE_IMAGE)
                .registerItemType(TYPE_SEND_FILE, SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_FILE, RECEIVE_TEXT)
                .registerItemType(0, RECEIVE_TEXT)
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, com.zalbenex.chudictionaryandroid.ui.chat.bean.Message item) {
        setContent(helper,item);
        setStatus(helper,item);

        setOnClick(helper,item);

    }

    private void setOnClick(BaseViewHolder helper, com.zalbenex.chudictionaryandroid.ui.chat.bean.Message item) {
        // rlAudio exists only in the audio layouts, so the child click is registered just for
        // msgType 2. It reaches the host through BaseQuickAdapter's item-child-click listener.
        if(item.msgType == 2){
            helper.addOnClickListener(R.id.rlAudio);
        }
    }


    private void setStatus(BaseViewHolder helper, Message item) {
        // Only send-side rows are touched. For text, audio and video, sentStatus 1 shows the
        // progress view, 2 shows the fail view and 3 hides both; other statuses change nothing.
        if(item.msgType == 0
                || item.msgType == 2
                || item.msgType == 3){
            if(item.senderId.equals("RIGHT")){
                if(item.sentStatus == 1){
                    helper.setVisible(R.id.chat_item_progress,true)
                            .setVisible(R.id.chat_item_fail,false);
                }else if (item.sentStatus == 2){
                    helper.setVisible(R.id.chat_item_progress,false)
                            .setVisible(R.id.chat_item_fail,true);
                }else if (item.sentStatus == 3){
                    helper.setVisible(R.id.chat_item_progress,false)
                            .setVisible(R.id.chat_item_fail,false);
                }
            }
        }else if (item.msgType == 1){

            // Image rows never show the progress view, even while sentStatus is 1; only status 2
            // shows the fail icon.
            if(item.senderId.equals("RIGHT")){
                if(item.sentStatus == 1){
                    helper.setVisible(R.id.chat_item_progress,false)
                            .setVisible(R.id.chat_item_fail,false);
                }else if (item.sentStatus == 2){
                    helper.setVisible(R.id.chat_item_progress,false)
                            .setVisible(R.id.chat_item_fail,true);
                }else if (item.sentStatus == 3){
                    helper.setVisible(R.id.chat_item_progress,false)
                            .setVisible(R.id.chat_item_fail,false);
                }
            }
        }
    }

    private void setContent(BaseViewHolder helper, Message item) {
        boolean isRight = item.senderId.equals("RIGHT");
        ImageView headImage = helper.getView(R.id.chat_item_header);
        // Own rows load the "Photo" preference as a circle, with ic_mine_profile as placeholder
        // and error image. Other rows always show the fixed ic_mine_profile icon.
        if(isRight){

            ILoader.Options options = new ILoader.Options(R.mipmap.ic_mine_profile,R.mipmap.ic_mine_profile);
            ILFactory.getLoader().loadCircle(SharePreferceUtils.getString("Photo"), headImage,options );
        }else{
            headImage.setImageResource(R.mipmap.ic_mine_profile);
        }
        helper.setText(R.id.item_tv_time, DateUtils.getStringDate(item.sentTime));
        if(item.msgType == 0){
            helper.setText(R.id.chat_item_content_text,item.content);
        }else if (item.msgType == 1){
            // A local thumbPath wins over thumbUrl. An empty or null path falls back to the URL,
            // and the chosen source is also the "ID" extra passed to BigImageActivity.
            if(TextUtils.isEmpty(item.thumbPath)){
                GlideUtils.loadChatImage(
                        mContext,
                        item.thumbUrl,
                        (ImageView) helper.getView(R.id.bivPic)
                );
                helper.getView(R.id.bivPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.newIntents(mContext)
                                .to(BigImageActivity.class)
                                .putString("ID",item.thumbUrl)
                                .launch();
                    }
                });
            }else{
                GlideUtils.loadChatImage(
                        mContext,
                        item.thumbPath,
                        (ImageView) helper.getView(R.id.bivPic)
                );
                helper.getView(R.id.bivPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.newIntents(mContext)
                                .to(BigImageActivity.class)
                                .putString("ID",item.thumbPath)
                                .launch();
                    }
                });

            }

        }else if (item.msgType == 2){
            // The label is the duration followed by a double-quote mark, for example 12".
            helper.setText(R.id.tvDuration,item.duration + "\"");
            View rlAudio = helper.getView(R.id.rlAudio);
            ViewGroup.LayoutParams layoutParams = rlAudio.getLayoutParams();
            float screenWidth = ScreenUtils.getScreenWidth(mContext);

            // The bubble starts at 15% of the screen width and adds 70%/60 per duration unit. On a
            // 1080 px screen, 10 gives 162 + 126 = 288 px, and 60 gives 162 + 756 = 918 px (85%).
            // Values above 60 keep growing the bubble, since nothing caps them.
            float width = screenWidth * 0.15f + screenWidth * 0.7f / 60f* item.duration;
            layoutParams.width = (int) width;
            rlAudio.setLayoutParams(layoutParams);
        }else if (item.msgType == 3){
            // item.extra is used as the image source for bivPic, because video rows are registered
            // to the image layouts.
            File file = new File(item.extra);
            if(file.exists()){
                GlideUtils.loadChatImage(mContext, item.extra,
                        (ImageView) helper.getView(R.id.bivPic));
            }else{

                GlideUtils.loadChatImage(mContext, item.extra,
                        (ImageView) helper.getView(R.id.bivPic));
            }
        }
    }
}
