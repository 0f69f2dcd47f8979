/*
 * Lists the event kinds and pairs each with the string that lands in the JSON "event" field. The
 * ReportEvents subclasses pass one of these to ReportEvent, which keeps it in eventType.
 */
package com.quaveren.qualityReport;

/**
 * The kinds of event report; getDesc() is the "event" value in the JSON.
 */
public enum ReportEventType {
    /**
     * The JSON carries the desc string, not the constant name. Renaming a constant leaves what the
     * server receives unchanged, but editing a desc changes it.
     */
    JOIN_CONFR("joinConfr"),
    EXIT_CONFR("exitConfr"),
    NETWORK_POORQUALITY("networkPoorQuality"),
    OPEN_AUDIO("openAudio"),
    OPEN_VIDEO("openVideo"),
    CLOSE_AUDIO("closeAudio"),
    CLOSE_VIDEO("closeVideo"),
    USE_BACKCAMERA("useBackCamera"),
    MEM_ADD("memAdd"),
    MEM_REMOVE("memRemove"),
    STREAM_ADD("streamAdd"),
    STREAM_REMOVE("streamRemove"),
    STREAM_PUB("streamPub"),
    STREAM_UNPUB("streamUnpub"),
    STREAM_SUB("streamSub"),
    STREAM_UNSUB("streamUnsub"),
    STREAM_PUBFAIL("streamPubFail"),
    STREAM_REPUB("streamRepub"),
    STREAM_PC_CONNECT_STATE("streamPcConnectState"),
    ROLE_CHANGE("roleChange"),
    STREAM_SEND_FIRST_AUDIO_FRAME("streamSendFirstAudioFrame"),
    STREAM_SEND_FIRST_VIDEO_FRAME("streamSendFirstVideoFrame"),
    STREAM_RECIEVE_FIRST_AUDIO_FRAME("streamReceiveFirstAudioFrame"),
    STREAM_RECIEVE_FIRST_VIDEO_FRAME("streamReceiveFirstVideoFrame");

    private final String desc;

    ReportEventType(String desc) {
        this.desc = desc;
    }

    /**
     * ReportUtilsTest compares the "event" value against this, so changing a string here keeps
     * those tests consistent.
     */
    public String getDesc() {
        return desc;
    }
}
