/*
 * Builds each new connection's pipeline: inbound bytes are split into length-prefixed frames,
 * turned into strings and passed to the business handler, while outbound envelopes go through the
 * encoder.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class ClientChanelInitializer extends ChannelInitializer {

    private int userType;
    private int userId;
    private int chatType;

    public ClientChanelInitializer(int userType, int userId, int chatType) {
        this.userType = userType;
        this.userId = userId;
        this.chatType = chatType;

    }

    @Override
    protected void initChannel(Channel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // Frames may be at most 10240 bytes, with a 4-byte length at offset 0 that is stripped:
        // bytes 00 00 00 05 plus five more yield just those five.
        pipeline.addLast(
                "singlePackageHandler",
                new LengthFieldBasedFrameDecoder(1024 * 10, 0, 4, 0, 4, false));
        pipeline.addLast(
                new ClientMessageDecoder()
        );
        pipeline.addLast(
                new ClientMessageEncoder()
        );
        // A new instance per channel because it holds that connection's heartbeat timer; its
        // constructor takes userId before userType.
        pipeline.addLast(
                "businessHandler",
                new UserClientHandler(userId, userType, chatType)
        );
    }
}
