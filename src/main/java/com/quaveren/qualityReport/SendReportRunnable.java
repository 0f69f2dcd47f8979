/*
 * Runs a background loop that takes reports from a ReportMsgBuffer and sends them through
 * EMediaManager while the connected flag is set, and waits in one-second sleeps while it is not.
 * An init report is sent first and then clears the flag itself, so data reports go out only after
 * another caller sets it again. Numbering restarts from ReportUtils.currentCounterId after every
 * disconnected period. An exit report, setStoped(true) or an interrupt during a sleep ends the
 * loop, after which the thread closes the shared report websocket.
 */
package com.quaveren.qualityReport;

import com.quaveren.mediamanager.EMediaManager;
import com.quaveren.mediamanager.EMediaSession;

public class SendReportRunnable extends Thread implements Runnable {
    private final static String TAG = "SendReportRunnable";
    private ReportMsgBuffer buffer;
    /**
     * Both flags are volatile because other threads flip them through setStoped and setIsConnected
     * while run() polls them.
     */
    private volatile boolean stop;
    private volatile boolean isConnected;
    /**
     * Read and written only by the run loop. It is set again whenever the loop passes through the
     * disconnected branch.
     */
    boolean firstSend;

    public SendReportRunnable(ReportMsgBuffer buffer) {
        stop = false;
        isConnected = false;
        firstSend = true;
        this.buffer = buffer;
    }

    public void run() {
        while (!stop) {
            boolean gotException = false;
            if(isConnected) {
                try {
                    // Exceptions from taking or sending a report are printed and the loop
                    // continues, so one bad report does not stop the thread.
                    ReportBase report = this.buffer.getReportMsg();
                    //stop thread
                    if(report.type == ReportType.REPORT_OP_EXIT) {
                        ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(),TAG,"Recv stop msg to stop!");
                        isConnected = false;
                        stop = true;
                    }else{
                        //init report message
                        if(report.type == ReportType.REPORT_OP_INIT) {
                            ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(),TAG," Send initData msg:"+report.toString());
                            EMediaManager.getInstance().sendReportMsg(report);
                            // Clearing the flag after the init message parks the loop in the sleep
                            // branch. Data reports wait until another caller sets the connection
                            // flag to true.
                            setIsConnected(false);//inited
                        }else{
                            if (firstSend) {
                                // Example: with currentCounterId at 5, the first report after a
                                // reconnect is numbered 6, and the increment below makes the next
                                // one 7.
                                ReportUtils.counterId = ReportUtils.currentCounterId+1;
                                firstSend = false;
                                ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(),TAG,"First Send ReportData counterId:"+ReportUtils.counterId);
                            }
                            //send report message
                            report.counterId = ReportUtils.counterId;
                            EMediaManager.getInstance().sendReportMsg(report);
                            ReportUtils.counterId++;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any disconnected pass re-arms counter reset, so the next connected send restarts
                // numbering from currentCounterId.
                firstSend = true;
                ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_ERROR.ordinal(), TAG, "Send ReportData sleep: 1s");
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    gotException = true;
                }
            }

            // Only an exception from sleep, such as an interrupt, ends the loop this way. Errors
            // in the connected branch do not.
            if (gotException) {
                break;
            }
        }

        // The websocket is a static on EMediaSession, so closing and nulling it here affects every
        // user of that field, not only this thread.
        if(EMediaSession.report_websocket != null) {
            ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"report_websocket close");
            EMediaSession.report_websocket.close();
            EMediaSession.report_websocket = null;
            ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"reset report_websocket:"+EMediaSession.report_websocket);
        }
        ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(), TAG,"SendReportRunnable thread stop!");
    }

    /**
     * Setting true lets queued reports flow. Setting false makes the loop sleep and resets
     * numbering for the next send.
     */
    public void setIsConnected(Boolean connected){
        ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(),TAG,"setIsConnected: "+connected);
        isConnected = connected;
    }
    public boolean isConnected(){
        return isConnected;
    }
    /**
     * The loop checks this flag only at the top of each pass, so a thread inside getReportMsg or a
     * sleep finishes that step first.
     */
    public void setStoped(Boolean stopped){
        ReportUtils.report_logcallback.onLog(ReportUtils.logLevel.LS_INFO.ordinal(),TAG,"setStoped: "+stopped);
        stop = stopped;
    }

}
