// Stands in for the app's chat server (a Netty socket on port 19990), which can't be had here.
// It speaks the app's own framing (ui/chat/normal/ClientChanelInitializer): each frame is a 4-byte
// big-endian length followed by that many bytes of UTF-8 JSON {msgType, command, data}.
// It listens on 127.0.0.1 only; the protocol itself lives in ChatHub.
package stubserver.chat;

import com.google.gson.JsonObject;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public final class ChatServer {

    /** The client's LengthFieldBasedFrameDecoder takes at most 10240 bytes, the 4-byte length included. */
    static final int CLIENT_MAX_JSON = 10240 - 4;

    private static final Set<Integer> PORTS = new HashSet<>();
    private static EventLoopGroup boss, workers;

    private ChatServer() {
    }

    /** Binds 127.0.0.1:port once (later calls for the same port do nothing). All threads are daemons. */
    public static synchronized void start(int port) {
        if (PORTS.contains(port)) return;
        if (boss == null) {
            boss = new NioEventLoopGroup(1, new DefaultThreadFactory("stub-chat-boss", true));
            workers = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-chat-io", true));
        }
        try {
            new ServerBootstrap().group(boss, workers)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .childOption(ChannelOption.TCP_NODELAY, true)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(
                                    // Clients may send more than they accept; 1 MB is plenty.
                                    new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4, false),
                                    new FrameEncoder(),
                                    new Handler());
                        }
                    })
                    .bind(new InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), port)).sync();
        } catch (Exception e) {
            throw new IllegalStateException("chat stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        PORTS.add(port);
    }

    /** JSON object → int length + UTF-8 bytes, as the app's ClientMessageEncoder writes it. */
    private static final class FrameEncoder extends MessageToByteEncoder<JsonObject> {
        @Override
        protected void encode(ChannelHandlerContext ctx, JsonObject msg, ByteBuf out) {
            byte[] bytes = ChatHub.GSON.toJson(msg).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.writeBytes(bytes);
        }
    }

    private static final class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            ChatHub.INSTANCE.onFrame(ctx.channel(), frame.toString(StandardCharsets.UTF_8));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            ChatHub.INSTANCE.onClosed(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // A frame too long or a reset peer: drop the connection, the session ends with it.
            ctx.close();
        }
    }
}
