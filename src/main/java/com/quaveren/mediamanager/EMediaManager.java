package com.quaveren.mediamanager;

import com.quaveren.qualityReport.ReportBase;
import com.quaveren.qualityReport.ReportUtils;

/**
 * The SDK's single manager; here, the part that sends quality reports.
 */
public class EMediaManager {
    private static final EMediaManager instance = new EMediaManager();

    public static EMediaManager getInstance() {
        return instance;
    }

    /** Sends the report's JSON as one text message on the report socket; throws if it is not open. */
    public void sendReportMsg(ReportBase report) {
        EMediaSession.report_websocket.send(ReportUtils.ReportBaseToString(report));
    }
}
