package com.quaveren.mediamanager;

/**
 * Callbacks that the SDK hands to its callers.
 */
public class XClientBridger {
    /** Receives log messages; level is a ReportUtils.logLevel ordinal. */
    public interface ReportLogcallbackfunc {
        void onLog(int level, String tag, String msg);
    }
}
