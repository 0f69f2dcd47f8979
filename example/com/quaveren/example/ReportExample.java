/*
 * Runs the report pipeline on a plain JVM. It sends SDK log output to the console and starts a
 * SendReportRunnable that drains a ReportMsgBuffer. It then opens the report socket, whose
 * callbacks tell that sender when it may send, and queues an init report, a join event, two data
 * reports and a stream-publish event. The buffer hands reports over first in, first out, so the
 * exit report queued last ends the sender only after the others, and main waits for that thread.
 */
package com.quaveren.example;

import com.quaveren.mediamanager.EMediaSession;
import com.quaveren.qualityReport.ReportBase;
import com.quaveren.qualityReport.ReportData;
import com.quaveren.qualityReport.ReportEvents.ReportEventJoinConfr;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamPub;
import com.quaveren.qualityReport.ReportInit;
import com.quaveren.qualityReport.ReportMsgBuffer;
import com.quaveren.qualityReport.ReportType;
import com.quaveren.qualityReport.ReportUtils;
import com.quaveren.qualityReport.SendReportRunnable;

/**
 * Sends an init report, two data reports and two event reports to the report server at the
 * address given as the argument (ws://localhost:PORT), then stops the sender with an exit report.
 */
public class ReportExample {
    public static void main(String[] args) throws InterruptedException {
        // A plain JVM has no Android log: print to the console.
        ReportUtils.report_logcallback = (level, tag, msg) ->
                System.out.println(ReportUtils.logLevel.values()[level] + " " + tag + ": " + msg);

        ReportMsgBuffer buffer = new ReportMsgBuffer();
        SendReportRunnable sender = new SendReportRunnable(buffer);
        sender.start();
        // The socket connects in the background. Reports queued below wait in the buffer until a
        // socket callback marks the sender connected.
        EMediaSession.openReportSocket(args[0], sender);

        ReportInit init = new ReportInit();
        init.appkey = "example-app";
        init.confrId = "room-1";
        init.memId = "m1";
        init.memName = "alice";
        init.timestamp = System.currentTimeMillis();
        // Init is queued first. The server answers an init report, and that answer reaches
        // onMessage, which keeps the sender marked connected.
        buffer.putReportMsg(init);

        ReportEventJoinConfr join = new ReportEventJoinConfr();
        join.timestamp = System.currentTimeMillis();
        join.ip = "127.0.0.1";
        join.hopeVcode = "H264";
        buffer.putReportMsg(join);

        for (int i = 0; i < 2; i++) {
            ReportData data = new ReportData();
            data.timestamp = System.currentTimeMillis();
            data.streamId = "s1";
            data.isPub = true;
            // This gives 300 and then 301, so the two data reports can be told apart in the
            // server's output.
            data.vKBps = 300 + i;
            data.vFps = 25;
            buffer.putReportMsg(data);
        }

        ReportEventStreamPub pub = new ReportEventStreamPub();
        pub.timestamp = System.currentTimeMillis();
        pub.sId = "s1";
        pub.w = 640;
        pub.h = 480;
        buffer.putReportMsg(pub);

        // An exit report is a plain ReportBase, not a subclass.
        buffer.putReportMsg(new ReportBase(ReportType.REPORT_OP_EXIT));
        // This join has no timeout, so main blocks until the exit report has ended the sender
        // thread.
        sender.join();
    }
}
