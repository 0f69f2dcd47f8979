package com.quaveren.qualityReport;

/**
 * The kinds of report; getDesc() is the "type" value in the JSON.
 */
public enum ReportType {
    REPORT_OP_INIT("init"),
    REPORT_OP_DATA("data"),
    REPORT_OP_EVENT("event"),
    REPORT_OP_EXIT("exit");

    private final String desc;

    ReportType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
