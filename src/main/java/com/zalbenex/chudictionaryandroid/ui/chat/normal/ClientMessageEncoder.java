/*
 * Serializes an outbound envelope to JSON and writes it behind a 4-byte big-endian length prefix,
 * which is the framing the inbound decoder strips.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

import cn.droidlover.xdroidmvp.util.GsonUtils;

import com.zalbenex.chudictionaryandroid.ui.chat.bean.MsgModel;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.UserBaseReq;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.Charset;

/***
 * 编码器
 */
public class ClientMessageEncoder extends MessageToByteEncoder<MsgModel<UserBaseReq>> {


    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, MsgModel<UserBaseReq> userBaseBoMsgModel, ByteBuf byteBuf) {
        String body = GsonUtils.objectToString(userBaseBoMsgModel);
        byte[] bytes = body.getBytes(Charset.defaultCharset());
        // This is a byte count, not a character count, so multi-byte characters are measured
        // right; "{}" writes a length of 2.
        byteBuf.writeInt(bytes.length);
        byteBuf.writeBytes(bytes);
    }
}
