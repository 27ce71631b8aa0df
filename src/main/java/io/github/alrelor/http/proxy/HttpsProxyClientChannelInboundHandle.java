/*
 * Relays byte-array messages read on a proxy client channel to the request channel that the shared
 * map pairs with it, and hands cleanup to that map once the client channel goes inactive.
 */
package io.github.alrelor.http.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class HttpsProxyClientChannelInboundHandle extends ChannelInboundHandlerAdapter {

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            // Messages that are not byte arrays are dropped without forwarding, yet still pass
            // through the release in the finally block.
            if (msg instanceof byte[]) {
                Channel requestChannel = ProxyRequestClientChannelMap.getRequestChannel(ctx.channel());
                requestChannel.writeAndFlush(msg);
            }
        } finally {
            ReferenceCountUtil.release(msg);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The shared map handles closing and unmapping for this channel.
        ProxyRequestClientChannelMap.closeByProxyClient(ctx.channel());
    }

}
