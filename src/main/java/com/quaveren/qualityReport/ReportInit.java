package com.quaveren.qualityReport;

/**
 * The first report of a session: who joined which conference, from what device, and the result.
 */
public class ReportInit extends ReportBase {
    public String appkey;
    public String confrId;
    public String memId;
    public String memName;
    public long timestamp;
    public String networkType;
    public String sessionId;
    public String sdkOS;
    public String sdkVersion;
    public String deviceInfo;
    public String osVersion;
    public long joinConfrTime;
    public int result;

    public ReportInit() {
        super(ReportType.REPORT_OP_INIT);
    }
}
