/*
 * Stand-in for the report server, which can't be had here: a WebSocket server on localhost that
 * prints each report it receives, one line each, and answers each init report so that the
 * sender goes on.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.quaveren.stubs.ReportServerStub -Dexec.args=PORT
 */
package com.quaveren.stubs;

import com.quaveren.qualityReport.ReportType;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;

public class ReportServerStub extends WebSocketServer {
    public ReportServerStub(int port) {
        super(new InetSocketAddress("localhost", port));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("connected: " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println(message);
        try {
            JSONObject report = new JSONObject(message);
            if (ReportType.REPORT_OP_INIT.getDesc().equals(report.optString("type"))) {
                conn.send(new JSONObject().put("type", report.getString("type")).put("result", 0).toString());
            }
        } catch (JSONException e) {
            System.out.println("not a report: " + e.getMessage());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("closed: " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("error: " + e);
    }

    @Override
    public void onStart() {
        System.out.println("report server stub listening on " + getAddress());
    }

    public static void main(String[] args) {
        new ReportServerStub(Integer.parseInt(args[0])).start();
    }
}
