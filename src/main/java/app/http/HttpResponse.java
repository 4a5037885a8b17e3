/*
 * Holds one HTTP result: status code, message, body, server, headers and whether server
 * verification succeeded. The copy constructor moves these fields into a new instance marked as a
 * copy. When logging is enabled, it also writes them to the log.
 */
package app.http;

import android.text.TextUtils;

import java.util.Map;

import app.log.Logger;

/**
 * The type Http response.
 */
public final class HttpResponse {
    // 1 for a new response, 0 for a copy
    public final int kind;

    /**
     * 错误码
     */
    public int statusCode;

    /**
     * message 错误描述
     */
    public String message;
    /**
     * body 返回数据
     */
    public String body;
    /**
     * 服务器标示
     */
    public String server;
    /**
     * 头部信息
     */
    public Map headers;

    //是否认证服务器成功
    public boolean verifyServer;

    public HttpResponse() {
        kind = 1;
    }

    /**
     * Instantiates a new Http response.
     *
     * @param response the response
     */
    public HttpResponse(HttpResponse response) {
        this.kind = 0;
        this.statusCode = response.statusCode;
        this.message = response.message;
        this.body = response.body;
        this.server = response.server;
        // The headers map is assigned by reference, so the copy and its source share one map.
        this.headers = response.headers;
        this.verifyServer = response.verifyServer;
        if (Logger.enabled) {
            // Locking on the class keeps the log lines of concurrent copies from interleaving.
            synchronized (HttpResponse.class) {
                try {
                    Logger.debug("base_http", "========response'log===================");
                    Logger.info("base_http", "statusCode : " + response.statusCode);
                    Logger.info("base_http", "server : " + response.server);
                    Logger.info("base_http", "isVerifyServer : " + response.verifyServer);

                    // The message line is skipped when the message is null or empty. The headers
                    // line below is skipped the same way when the map is null or empty.
                    if (!TextUtils.isEmpty(response.message)) {
                        Logger.info("base_http", "message : " + response.message);
                    }
                    Logger.info("base_http", "body : " + response.body);
                    if (response.headers != null && response.headers.size() > 0) {
                        //log Map
                        Logger.info("base_http", "head : " + response.headers.toString());
                    }
                    Logger.debug("base_http", "========response'log=================end");
                } catch (Exception e) {
                    // A failure while logging is printed and swallowed. Every field is already set
                    // by then, so the copy is still complete.
                    e.printStackTrace();
                }
            }
        }
    }
}
