/*
 * Mutable proxy server settings whose Lombok setters are chained, so each setter returns the same
 * config object.
 */
package io.github.alrelor.http.proxy;

import java.io.InputStream;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class HttpProxyServerConfig {

    private String ip;

    private int port;

    private int exit;

    private InputStream cert;

    private InputStream key;

    private boolean block;

    /**
     * SSL counts as enabled only when both certificate and key streams are set; either one alone
     * gives false.
     */
    public boolean isSsl() {
        return this.cert != null && this.key != null;
    }

}
