package com.quaveren.qualityReport;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue between the reporting code and SendReportRunnable, first in first out.
 */
public class ReportMsgBuffer {
    private final LinkedBlockingQueue<ReportBase> queue = new LinkedBlockingQueue<>();

    public void putReportMsg(ReportBase report) {
        queue.add(report);
    }

    /** Waits until a report is there, and takes it. */
    public ReportBase getReportMsg() throws InterruptedException {
        return queue.take();
    }
}
