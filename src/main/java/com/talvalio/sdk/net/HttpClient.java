/*
 * Performs one blocking HTTP request from a RequestBase and stores status, message and body in
 * package-visible fields, which RequestManager reads after the call. status keeps -1 when any I/O
 * step fails.
 */
package com.talvalio.sdk.net;

import com.talvalio.sdk.net.module.ClientInfoWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Does one HTTP request on the calling thread and keeps its reply.
 */
public class HttpClient {

    int status = -1;

    String message, body;

    public void request(RequestBase request) {
        try {
            boolean get = "GET".equals(request.getMethod());
            // GET sends params in the query string; other methods write them as the UTF-8 request
            // body.
            String url = get ? request.getUrlString() + "?" + request.getParams() : request.getUrlString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getTimeOut());
            connection.setReadTimeout(request.getTimeOut());
            connection.setRequestProperty("Content-Type", request.getDataType());
            ClientInfoWrapper.putHeaders(connection);
            if (!get) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getParams().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            message = connection.getResponseMessage();
            // Replies of 400 and above are read from the error stream, so a 500 still yields its
            // body and status 500. A null stream gives an empty body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // status is set only after the body has been read, so a read failure leaves it at -1.
            status = code;
        } catch (IOException e) {
            // The exception text replaces the HTTP message, and body is left as it was.
            message = e.toString();
        }
    }
}
