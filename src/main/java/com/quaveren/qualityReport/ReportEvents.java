/*
 * Holds one static subclass of ReportEvent per event kind. Each constructor fixes eventType, so
 * callers only fill in the payload fields and queue the object like any other report. The field
 * names become the JSON keys: ReportUtilsTest reads ip, hopeVcode, rtcId, reason, sId, w, voff and
 * vcode back under those names. The inherited timestamp appears as "time". eventType stays a
 * public field, and a value that does not match the subclass makes the serialized string empty.
 */
package com.quaveren.qualityReport;

/**
 * The event reports, one class per ReportEventType, each with the fields of its JSON payload.
 */
public class ReportEvents {
    /**
     * ReportExample fills ip and hopeVcode before joining. The test reads both back, along with
     * "time".
     */
    public static class ReportEventJoinConfr extends ReportEvent {
        public String ip, hopeVcode;
        public ReportEventJoinConfr() { super(ReportEventType.JOIN_CONFR); }
    }

    /**
     * reason is an int, so an unset reason is sent as 0, not omitted.
     */
    public static class ReportEventExitConfr extends ReportEvent {
        public int reason;
        public ReportEventExitConfr() { super(ReportEventType.EXIT_CONFR); }
    }

    public static class ReportEventPoorQuality extends ReportEvent {
        public String sId, rtcId;
        public ReportEventPoorQuality() { super(ReportEventType.NETWORK_POORQUALITY); }
    }

    public static class ReportEventOpenAudio extends ReportEvent {
        public String sId, rtcId;
        public ReportEventOpenAudio() { super(ReportEventType.OPEN_AUDIO); }
    }

    public static class ReportEventOpenVideo extends ReportEvent {
        public String sId, rtcId;
        public ReportEventOpenVideo() { super(ReportEventType.OPEN_VIDEO); }
    }

    public static class ReportEventCloseAudio extends ReportEvent {
        public String sId, rtcId;
        public ReportEventCloseAudio() { super(ReportEventType.CLOSE_AUDIO); }
    }

    public static class ReportEventCloseVideo extends ReportEvent {
        public String sId, rtcId;
        public ReportEventCloseVideo() { super(ReportEventType.CLOSE_VIDEO); }
    }

    /**
     * Besides the stream ids, carries only the int cameraPos.
     */
    public static class ReportEventUserBackCamera extends ReportEvent {
        public String sId, rtcId;
        public int cameraPos;
        public ReportEventUserBackCamera() { super(ReportEventType.USE_BACKCAMERA); }
    }

    /**
     * role is an int, so it defaults to 0 when the caller does not set it.
     */
    public static class ReportEventMemAdd extends ReportEvent {
        public String addMemId, addMemName;
        public int role;
        public ReportEventMemAdd() { super(ReportEventType.MEM_ADD); }
    }

    public static class ReportEventMemRemove extends ReportEvent {
        public String removeMemId, removeMemName;
        public int role;
        public ReportEventMemRemove() { super(ReportEventType.MEM_REMOVE); }
    }

    public static class ReportEventStreamAdd extends ReportEvent {
        public String addMemId, addMemName, sId;
        public int streamType;
        public boolean voff, aoff;
        public ReportEventStreamAdd() { super(ReportEventType.STREAM_ADD); }
    }

    public static class ReportEventStreamRemove extends ReportEvent {
        public String removeMemId, removeMemName, sId;
        public int streamType;
        public ReportEventStreamRemove() { super(ReportEventType.STREAM_REMOVE); }
    }

    /**
     * ReportExample sets sId with w and h of 640 and 480. Fields left unset keep their Java
     * defaults.
     */
    public static class ReportEventStreamPub extends ReportEvent {
        public String sId, rtcId, vcode;
        public int streamType, w, h, result;
        public boolean voff, aoff;
        public ReportEventStreamPub() { super(ReportEventType.STREAM_PUB); }
    }

    public static class ReportEventStreamUnPub extends ReportEvent {
        public String sId, rtcId;
        public int streamType, result;
        public ReportEventStreamUnPub() { super(ReportEventType.STREAM_UNPUB); }
    }

    public static class ReportEventStreamSub extends ReportEvent {
        public String rtcId, sId, subMemName, subMemId;
        public int result, streamType;
        public ReportEventStreamSub() { super(ReportEventType.STREAM_SUB); }
    }

    public static class ReportEventStreamUnSub extends ReportEvent {
        public String rtcId, sId, unsubMemName, unsubMemId;
        public int result, streamType;
        public ReportEventStreamUnSub() { super(ReportEventType.STREAM_UNSUB); }
    }

    /**
     * Carries rtcId and reason only. The test checks that its JSON has no sId or streamType key.
     */
    public static class ReportEventStreamPubFailed extends ReportEvent {
        public String rtcId;
        public int reason;
        public ReportEventStreamPubFailed() { super(ReportEventType.STREAM_PUBFAIL); }
    }

    /**
     * Has the same payload as ReportEventStreamPub plus reason. The test reads sId, w, voff, vcode
     * and reason back from its JSON.
     */
    public static class ReportEventStreamRePub extends ReportEvent {
        public String sId, rtcId, vcode;
        public int streamType, w, h, result, reason;
        public boolean voff, aoff;
        public ReportEventStreamRePub() { super(ReportEventType.STREAM_REPUB); }
    }

    /**
     * Has the widest payload of these events: publish and subscribe ids, config, member and both
     * mute flags beside connState.
     */
    public static class ReportEventPCConnectState extends ReportEvent {
        public String rtcId, sId, subSId, rtcCfg, subMemName, subMemId;
        public int connState;
        public boolean isPub, subVideo, subAudio, voff, aoff;
        public ReportEventPCConnectState() { super(ReportEventType.STREAM_PC_CONNECT_STATE); }
    }

    /**
     * role and prerole are ints that give the role after and before the change.
     */
    public static class ReportEventRoleChange extends ReportEvent {
        public int role, prerole;
        public ReportEventRoleChange() { super(ReportEventType.ROLE_CHANGE); }
    }

    /**
     * The two sent-first-frame events carry the codec. The received ones below carry the
     * subscriber instead.
     */
    public static class ReportEventFirstAudioSended extends ReportEvent {
        public String sId, rtcId, codec;
        public int streamType;
        public boolean voff, aoff;
        public ReportEventFirstAudioSended() { super(ReportEventType.STREAM_SEND_FIRST_AUDIO_FRAME); }
    }

    public static class ReportEventFirstVideoSended extends ReportEvent {
        public String sId, rtcId, codec;
        public int streamType;
        public boolean voff, aoff;
        public ReportEventFirstVideoSended() { super(ReportEventType.STREAM_SEND_FIRST_VIDEO_FRAME); }
    }

    /**
     * Identifies the remote member by subMemId and subMemName rather than a codec.
     */
    public static class ReportEventFirstAudioRecived extends ReportEvent {
        public String sId, rtcId, subMemName, subMemId;
        public int streamType;
        public boolean voff, aoff;
        public ReportEventFirstAudioRecived() { super(ReportEventType.STREAM_RECIEVE_FIRST_AUDIO_FRAME); }
    }

    public static class ReportEventFirstVideoRecived extends ReportEvent {
        public String sId, rtcId, subMemName, subMemId;
        public int streamType;
        public boolean voff, aoff;
        public ReportEventFirstVideoRecived() { super(ReportEventType.STREAM_RECIEVE_FIRST_VIDEO_FRAME); }
    }
}
