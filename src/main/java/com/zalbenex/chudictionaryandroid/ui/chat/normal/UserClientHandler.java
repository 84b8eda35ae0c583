/*
 * Runs one chat connection's session: on connect it sends a login request, and when the login
 * reply has code 0 it stores the returned token and starts a repeating heartbeat. Every inbound
 * frame, whatever its command, is then posted as raw JSON to the event bus under the tag
 * USER_CHAT. The heartbeat timer is per-connection state that runs on the channel's event loop; it
 * is cancelled before each reschedule and when the channel goes inactive.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import cn.droidlover.xdroidmvp.util.GsonUtils;

import com.zalbenex.chudictionaryandroid.ui.chat.bean.BaseUserReq;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.MsgModel;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.UserChatReq;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.UserHeartbeatReq;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.UserLoginReq;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.AttributeKey;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UserClientHandler extends ChannelInboundHandlerAdapter {

    /**
     * 用户类型
     */
    private int userType;
    private int userId;
    private int chatType;
    /**
     * Pending heartbeat task, null when none is scheduled.
     */
    private ScheduledFuture<?> heartBeatFuture;

    public UserClientHandler(int userId, int userType, int chatType) {
        this.userId = userId;
        this.userType = userType;
        this.chatType = chatType;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        //登录
        MsgModel bo = new MsgModel<>();
        bo.command = CommandEnum.LOGIN.getCode();
        bo.msgType = MsgTypeEnum.REQUEST.getCode();
        UserLoginReq bodyR = new UserLoginReq();
        bodyR.uid = userId;
        bodyR.platform = PlatformEnum.ANDROID.getCode();
        bodyR.userType = userType;
        bodyR.appType = "zidian";
        bodyR.loginType = chatType;
        bo.data = bodyR;
        // Writing from the channel starts at the tail of the pipeline, so the encoder frames this
        // message as JSON.
        ctx.channel().writeAndFlush(bo);
    }

    private void sendHeartBeat(ChannelHandlerContext channelHandlerContext) {
        // Any earlier timer is cancelled first, so repeated successful login replies never leave
        // two heartbeats running.
        cancelHeartBeat();
        // The first beat comes after 1 second and then one every 120 seconds; each beat rereads
        // the token from preferences.
        heartBeatFuture = channelHandlerContext.executor().scheduleAtFixedRate(() -> {
            MsgModel bo = new MsgModel<>();
            UserHeartbeatReq bodyR = new UserHeartbeatReq();
            bodyR.token = SharePreferceUtils.getString("CHAT_TOKEN");
            bo.msgType = MsgTypeEnum.REQUEST.getCode();
            bo.command = CommandEnum.HEARTBEAT.getCode();
            bo.data = bodyR;
            channelHandlerContext.channel().writeAndFlush(bo);
        }, 1, 2 * 60, TimeUnit.SECONDS);
    }

    private void cancelHeartBeat() {
        if (heartBeatFuture != null) {
            // Passing false lets a beat that is already running finish instead of interrupting it.
            heartBeatFuture.cancel(false);
            heartBeatFuture = null;
        }
    }


    @Override
    public void channelInactive(ChannelHandlerContext channelHandlerContext) {
        // Stops the heartbeat so that no more writes are scheduled on a closed channel.
        cancelHeartBeat();
        channelHandlerContext.close();
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object o) {
        // The cast holds because the string decoder sits ahead of this handler.
        String finalO = (String) o;
        BaseUserReq baseUserReq = GsonUtils.getSingleBean(finalO, BaseUserReq.class);

        UserChatReq body = baseUserReq.data;

        // Only a login reply with code 0 stores the token, both in preferences for later beats and
        // on the channel attribute, and then starts the heartbeat.
        if (baseUserReq.command == CommandEnum.LOGIN.getCode()) {
            if (body.code == 0) {
                SharePreferceUtils.setString("CHAT_TOKEN", body.token);
                channelHandlerContext.channel().attr(AttributeKey.valueOf("CHAT_TOKEN")).set(body.token);
                //开启心跳
                sendHeartBeat(channelHandlerContext);
            }
        } else if (baseUserReq.command == CommandEnum.CHAT.getCode()) {

            if (baseUserReq.msgType == MsgTypeEnum.RESPONSE.getCode()) {
                int code = body.code;
            }
        } else {
            if (baseUserReq.command == CommandEnum.ADMIN_ONLINE.getCode()) {
            }
        }

        //通知业务区
        EventBusModel eventBusModel = new EventBusModel();
        // Subscribers get the raw JSON string, not the parsed bean, so they must parse it
        // themselves.
        eventBusModel.setData(o);
        eventBusModel.setTag("USER_CHAT");
        EventBusUtils.sendEvent(eventBusModel);
    }

    private void sendMsg(ChannelHandlerContext ctx) {
        MsgModel msgModel = new MsgModel();
        ctx.channel().writeAndFlush(msgModel);
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // 异常被忽略
    }
}
