package com.quaveren.qualityReport;

/**
 * An event report. Each event type has its own subclass in ReportEvents, whose constructor sets
 * the eventType.
 */
public class ReportEvent extends ReportBase {
    public long timestamp;
    public ReportEventType eventType;

    public ReportEvent(ReportEventType eventType) {
        super(ReportType.REPORT_OP_EVENT);
        this.eventType = eventType;
    }
}
