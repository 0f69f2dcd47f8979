package com.quaveren.qualityReport;

/**
 * Periodic statistics of one published or subscribed stream.
 */
public class ReportData extends ReportBase {
    public double appCPUUsage;
    public double systemCPUUsage;
    public boolean isPub;
    /** Only sent for a subscribed stream (isPub false). */
    public String subMemId;
    public String subMemName;
    public String streamId;
    public int streamType;
    public String rtcId;
    public long timestamp;
    public double vKBps;
    public double vFps;
    public int vW;
    public int vH;
    public int vP;
    public int vPL;
    public double vPLR;
    public double aKBps;
    public int aP;
    public int aPL;
    public double aPLR;
    public int audioInputLevel;
    public String vCodec;
    public String aCodec;

    public ReportData() {
        super(ReportType.REPORT_OP_DATA);
    }
}
