package com.quaveren.mediamanager;

import com.quaveren.qualityReport.ReportUtils;
import com.quaveren.qualityReport.SendReportRunnable;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Owns the socket to the report server, which SendReportRunnable closes when it ends.
 */
public class EMediaSession {
    private final static String TAG = "EMediaSession";
    public static WebSocketClient report_websocket;

    /**
     * Opens report_websocket to the report server at address (ws://host:port) and tells the
     * sender when it may send: on open and on each answer of the server (its answer to the init
     * report), and no more once the socket closes.
     */
    public static void openReportSocket(String address, final SendReportRunnable sender) {
        report_websocket = new WebSocketClient(URI.create(address)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                sender.setIsConnected(true);
            }

            @Override
            public void onMessage(String message) {
                sender.setIsConnected(true);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                sender.setIsConnected(false);
            }

            @Override
            public void onError(Exception e) {
                ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_ERROR.ordinal(), TAG, "report_websocket error: " + e);
            }
        };
        report_websocket.connect();
    }
}
