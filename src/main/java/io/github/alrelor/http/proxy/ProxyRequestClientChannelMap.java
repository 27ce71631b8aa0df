/*
 * Keeps the client channel and its target channel linked through a channel attribute, so either
 * one can be found from the other.
 */
package io.github.alrelor.http.proxy;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

/**
 * Pairs a client's channel and its target's, both ways round.
 */
public class ProxyRequestClientChannelMap {

    /**
     * Both channels of a pair use this one key, each holding the other channel.
     */
    private static final AttributeKey<Channel> PAIR = AttributeKey.valueOf("pair");

    public static void put(Channel requestChannel, Channel proxyClientChannel) {
        requestChannel.attr(PAIR).set(proxyClientChannel);
        proxyClientChannel.attr(PAIR).set(requestChannel);
    }

    public static Channel getRequestChannel(Channel proxyClientChannel) {
        return proxyClientChannel.attr(PAIR).get();
    }

    public static void closeByProxyClient(Channel proxyClientChannel) {
        // Relies on put having run for this channel first; otherwise get yields null.
        getRequestChannel(proxyClientChannel).close();
    }

}
