/*
 * Pairs an HTTP response head with its list of body content chunks, with Lombok-generated
 * accessors.
 */
package io.github.alrelor.http.proxy;

import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FullResponse {
    private HttpResponse response;
    private List<HttpContent> contents;
}
