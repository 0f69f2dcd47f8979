package com.quaveren.mediamanager;

import org.java_websocket.client.WebSocketClient;

/**
 * Owns the socket to the report server, which SendReportRunnable closes when it ends.
 */
public class EMediaSession {
    public static WebSocketClient report_websocket;
}
