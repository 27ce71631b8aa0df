/*
 * Holds an HTTP request head together with its list of body content chunks, with Lombok-generated
 * accessors.
 */
package io.github.alrelor.http.proxy;

import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FullRequest {
    private HttpRequest request;
    private List<HttpContent> contents;

}
