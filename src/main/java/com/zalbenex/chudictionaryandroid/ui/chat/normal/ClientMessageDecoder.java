/*
 * Turns each framed buffer into a string in the platform default charset, matching the encoder.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.charset.Charset;
import java.util.List;

/***
 * 解码器
 */
public class ClientMessageDecoder extends MessageToMessageDecoder<ByteBuf> {

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {
        // The whole readable frame becomes one string, and the base decoder releases the buffer
        // afterwards.
        list.add(byteBuf.toString(Charset.defaultCharset()));
    }
}
