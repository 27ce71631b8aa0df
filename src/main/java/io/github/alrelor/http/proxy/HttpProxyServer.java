/*
 * Accepts client connections, decodes one HTTP request per connection, and opens an outbound
 * connection to the host and port named in the request's target. When that connect succeeds, it
 * links the two channels, tells the client the connection is established and turns the client
 * pipeline over to raw byte handling. If the config asks for SSL, a TLS handler sits ahead of the
 * request decoder on each client channel.
 */
package io.github.alrelor.http.proxy;

import io.netty.bootstrap.*;
import io.netty.channel.*;
import io.netty.channel.nio.*;
import io.netty.channel.socket.nio.*;
import io.netty.handler.codec.bytes.*;
import io.netty.handler.codec.http.*;
import io.netty.handler.ssl.*;

import java.io.FileInputStream;
import java.net.URI;

import lombok.RequiredArgsConstructor;

/**
 * Sharable is needed because this single instance is the child handler of every accepted channel;
 * per-connection setup happens in handlerAdded.
 */
@ChannelHandler.Sharable
@RequiredArgsConstructor
public class HttpProxyServer extends SimpleChannelInboundHandler<HttpRequest> implements ProxyHandle {

    private final HttpProxyServerConfig config;

    private SslContext sslContext;

    public void start() throws Exception {
        if (config.isSsl()) {
            // Built before bind so that handlerAdded on the first accepted channel already sees
            // the context.
            sslContext = SslContextBuilder.forServer(config.getCert(), config.getKey()).build();
        }
        Channel channel = new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class)
                .childHandler(this).bind(config.getIp(), config.getPort()).sync().channel();
        if (config.isBlock()) {
            channel.closeFuture().sync();
        }
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        // addFirst keeps the argument order, so the pipeline reads encoder, decoder, then this
        // handler. Adding the SSL handler afterwards puts it at the very head, so bytes are
        // decrypted before HTTP decoding.
        ctx.pipeline().addFirst(new ByteArrayEncoder(), new HttpRequestDecoder());
        if (sslContext != null) {
            ctx.pipeline().addFirst(sslContext.newHandler(ctx.alloc()));
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, HttpRequest request) {
        handle(ctx.channel(), request);
    }

    @Override
    public void handle(Channel clientChannel, HttpRequest request) {
        // The "//" prefix makes a bare host:port target parse as an authority, e.g.
        // "example.com:443" gives host example.com and port 443.
        URI uri = URI.create("//" + request.uri());
        new Bootstrap().group(clientChannel.eventLoop()).channel(NioSocketChannel.class)
                .handler(new HttpsProxyClientChannelInboundHandle()).connect(uri.getHost(), uri.getPort())
                .addListener((ChannelFutureListener) future -> {
                    if (!future.isSuccess()) {
                        clientChannel.close();
                        return;
                    }
                    ProxyRequestClientChannelMap.put(clientChannel, future.channel());
                    future.channel().pipeline().addFirst(new ByteArrayDecoder(), new ByteArrayEncoder());
                    clientChannel.writeAndFlush("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes());
                    // The reply is written first, and only then is HTTP parsing swapped for raw
                    // bytes, so later client data is passed on unparsed.
                    clientChannel.pipeline().replace(HttpRequestDecoder.class, null, new ByteArrayDecoder());
                    clientChannel.pipeline().replace(this, null, new HttpsProxyClientChannelInboundHandle());
                });
    }

    public static void main(String[] args) throws Exception {
        HttpProxyServerConfig config = new HttpProxyServerConfig()
                .setIp(args[0]).setPort(Integer.parseInt(args[1])).setBlock(true);
        if (args.length > 3) {
            config.setCert(new FileInputStream(args[2])).setKey(new FileInputStream(args[3]));
        }
        new HttpProxyServer(config).start();
    }

}
