/*
 * Runs a SendReportRunnable against a local ReportServerStub on a free port, wired up the way
 * ReportExample does it. Each test collects what the server receives in a queue. The tests check
 * counter numbering, the two ways the sender stops, what the default log sink writes, and a
 * refused connection. The static state the sender touches (ReportUtils.currentCounterId,
 * report_logcallback and EMediaSession.report_websocket) outlives a test, so the first two are
 * reset after each one.
 */
package com.quaveren.qualityReport;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.quaveren.mediamanager.EMediaSession;
import com.quaveren.mediamanager.XClientBridger;
import com.quaveren.qualityReport.ReportEvents.ReportEventJoinConfr;
import com.quaveren.stubs.ReportServerStub;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/** The sender joined to the stub report server as the example joins them. */
@RunWith(RobolectricTestRunner.class)
public class SendReportRunnableTest {
    private static final String TAG = "SendReportRunnable";
    /**
     * Filled on the server's threads and read in the test thread with a timed poll, so a blocking
     * queue is used.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Captured when JUnit builds the instance for each test, before any test replaces the sink.
     */
    private final XClientBridger.ReportLogcallbackfunc defaultSink = ReportUtils.report_logcallback;
    private ReportServerStub server;

    @Before
    public void startServer() throws InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the OS choose a free port. getPort() gives the bound one once the server has
        // started.
        server = new ReportServerStub(0) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
                // The super call answers init reports, and the sender relies on that answer to
                // keep sending.
                super.onMessage(conn, message);
            }
        };
        server.start();
        // Tests connect only after the listener is up. Otherwise a connect could be refused by
        // accident.
        assertTrue(started.await(10, SECONDS));
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        // Statics survive into the next test. Leaving the counter at 7 or a replaced sink would
        // change later tests.
        ReportUtils.currentCounterId = 0;
        ReportUtils.report_logcallback = defaultSink;
    }

    private SendReportRunnable startSender(ReportMsgBuffer buffer, String address) {
        SendReportRunnable sender = new SendReportRunnable(buffer);
        sender.start();
        EMediaSession.openReportSocket(address, sender);
        return sender;
    }

    private JSONObject nextReport() throws Exception {
        // A poll that times out yields null, so the test fails instead of waiting forever.
        return new JSONObject(received.poll(10, SECONDS));
    }

    @Test
    public void sendsInitThenNumbersReportsFromCurrentCounterId() throws Exception {
        // Starting from 7, the non-init reports are expected to be numbered 8, 9 and 10 in queue
        // order. Init's counterId is not checked.
        ReportUtils.currentCounterId = 7;
        ReportMsgBuffer buffer = new ReportMsgBuffer();
        SendReportRunnable sender = startSender(buffer, "ws://localhost:" + server.getPort());
        buffer.putReportMsg(new ReportInit());
        buffer.putReportMsg(new ReportData());
        buffer.putReportMsg(new ReportEventJoinConfr());
        buffer.putReportMsg(new ReportData());
        buffer.putReportMsg(new ReportBase(ReportType.REPORT_OP_EXIT));

        assertEquals("init", nextReport().getString("type"));
        JSONObject report = nextReport();
        assertEquals("data", report.getString("type"));
        assertEquals(8, report.getInt("counterId"));
        report = nextReport();
        assertEquals("event", report.getString("type"));
        assertEquals(9, report.getInt("counterId"));
        assertEquals(10, nextReport().getInt("counterId"));
        sender.join(10000);
    }

    @Test
    public void exitReportOrSetStopedEndsTheSender() throws Exception {
        ReportMsgBuffer buffer = new ReportMsgBuffer();
        SendReportRunnable sender = startSender(buffer, "ws://localhost:" + server.getPort());
        // The socket is taken now because an exit report is expected to set
        // EMediaSession.report_websocket to null.
        WebSocketClient socket = EMediaSession.report_websocket;
        buffer.putReportMsg(new ReportBase(ReportType.REPORT_OP_EXIT));
        sender.join(10000);
        assertFalse(sender.isAlive());
        assertFalse(socket.isOpen());
        assertNull(EMediaSession.report_websocket);

        // A sender with no socket and no reports must still end when setStoped(true) is called.
        SendReportRunnable idle = new SendReportRunnable(new ReportMsgBuffer());
        idle.start();
        idle.setStoped(true);
        idle.join(10000);
        assertFalse(idle.isAlive());
    }

    @Test
    public void defaultLogSinkWritesEveryLevelAtInfo() throws Exception {
        SendReportRunnable idle = new SendReportRunnable(new ReportMsgBuffer());
        idle.start();
        // Interrupting an idle sender ends it. It is expected to log the 1s sleep and a stop
        // message.
        idle.interrupt();
        idle.join(10000);
        assertFalse(idle.isAlive());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("Send ReportData sleep: 1s")));
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("SendReportRunnable thread stop!")));
        // With the default sink, every entry under this tag must be at INFO whatever level was
        // passed.
        assertTrue(logs.stream().allMatch(item -> item.type == Log.INFO));
    }

    @Test
    public void refusedReportSocketLogsAnErrorAndLeavesTheSenderIdle() throws Exception {
        LinkedBlockingQueue<String> errors = new LinkedBlockingQueue<>();
        // Only EMediaSession's errors are kept, so the test can wait for the failure to connect.
        ReportUtils.report_logcallback = (level, tag, msg) -> {
            if (level == ReportUtils.logLevel.LS_ERROR.ordinal() && tag.equals("EMediaSession")) {
                errors.add(msg);
            }
        };
        int port = server.getPort();
        // Stopping the server first leaves a port where the connection is refused.
        server.stop();
        SendReportRunnable sender = startSender(new ReportMsgBuffer(), "ws://localhost:" + port);
        assertTrue(errors.poll(10, SECONDS).startsWith("report_websocket error"));
        // onOpen never ran, so the sender must still be unconnected.
        assertFalse(sender.isConnected());
        // No exit report will come, so the sender must be stopped explicitly.
        sender.setStoped(true);
        sender.join(10000);
    }
}
