/*
 * Callback contract receiving a client channel and the HTTP request read from it.
 */
package io.github.alrelor.http.proxy;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.HttpRequest;

public interface ProxyHandle {

    public void handle(Channel clientChannel, HttpRequest request);

}
