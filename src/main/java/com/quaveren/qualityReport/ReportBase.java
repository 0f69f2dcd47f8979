package com.quaveren.qualityReport;

/**
 * One report for the report server. An exit report is a plain ReportBase of type REPORT_OP_EXIT;
 * the other types have their own subclass, whose constructor sets the type.
 */
public class ReportBase {
    public ReportType type;
    public int counterId;

    public ReportBase(ReportType type) {
        this.type = type;
    }
}
