/*
 * Turns quality-report objects into JSON strings and holds static state that the report-sending
 * thread shares. ReportBaseToString reads the report's type, copies that type's fields into a flat
 * map and hands event reports to ReportEventToJson, which writes common keys and then per-event
 * keys into the same map. convertMapToJSONObject then turns the map into a JSONObject whose text
 * is returned. The counter fields and the log callback are public statics, so every caller in the
 * process reads and writes one shared copy.
 */
package com.quaveren.qualityReport;

import android.util.Log;

import com.quaveren.mediamanager.XClientBridger;
import com.quaveren.qualityReport.ReportEvents.ReportEventCloseAudio;
import com.quaveren.qualityReport.ReportEvents.ReportEventCloseVideo;
import com.quaveren.qualityReport.ReportEvents.ReportEventExitConfr;
import com.quaveren.qualityReport.ReportEvents.ReportEventFirstAudioRecived;
import com.quaveren.qualityReport.ReportEvents.ReportEventFirstAudioSended;
import com.quaveren.qualityReport.ReportEvents.ReportEventFirstVideoRecived;
import com.quaveren.qualityReport.ReportEvents.ReportEventFirstVideoSended;
import com.quaveren.qualityReport.ReportEvents.ReportEventJoinConfr;
import com.quaveren.qualityReport.ReportEvents.ReportEventMemAdd;
import com.quaveren.qualityReport.ReportEvents.ReportEventMemRemove;
import com.quaveren.qualityReport.ReportEvents.ReportEventOpenAudio;
import com.quaveren.qualityReport.ReportEvents.ReportEventOpenVideo;
import com.quaveren.qualityReport.ReportEvents.ReportEventPCConnectState;
import com.quaveren.qualityReport.ReportEvents.ReportEventPoorQuality;
import com.quaveren.qualityReport.ReportEvents.ReportEventRoleChange;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamAdd;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamPub;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamPubFailed;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamRePub;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamRemove;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamSub;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamUnPub;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamUnSub;
import com.quaveren.qualityReport.ReportEvents.ReportEventUserBackCamera;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    /**
     * Sequence number for the next outgoing non-init report. SendReportRunnable resets it to
     * currentCounterId + 1 on the first send after each reconnect and increments it after every
     * send.
     */
    public static int counterId = 0;
    /**
     * Base value for counterId after a reconnect: with currentCounterId at 5, the first report
     * sent afterwards carries 6, the next 7. Nothing in this class writes it.
     */
    public static int currentCounterId = 0;

    /**
     * Replaceable logging hook used by SendReportRunnable. The default lambda ignores the level
     * argument and logs every message through Log.i, so error-level messages also appear as info
     * unless another callback is installed.
     */
    public static XClientBridger.ReportLogcallbackfunc report_logcallback = (level, tag, msg) -> Log.i(tag, msg);

    /**
     * Returns the report as JSON text, or an empty string if anything fails. Failures include a
     * null report or type, and a ClassCastException when the object's class does not match its
     * type. A type with no case below, such as REPORT_OP_EXIT, leaves the map empty and yields
     * "{}". Keys come from a HashMap, so their order in the output is not fixed.
     */
    static public  String ReportBaseToString(ReportBase report) {
        try{
            Map<String, Object> map = new HashMap<>();
            // Each case casts to the subclass that matches the type tag. The tag and the object's
            // class must agree, or the cast throws and the catch turns the result into "".
            switch (report.type) {
                case REPORT_OP_INIT: {
                    ReportInit reportInit =(ReportInit) report;
                    map.put("type", ReportType.REPORT_OP_INIT.getDesc());
                    map.put("counterId", reportInit.counterId);
                    map.put("appkey", reportInit.appkey);
                    map.put("confrId", reportInit.confrId);
                    map.put("memId", reportInit.memId);
                    map.put("memName", reportInit.memName);
                    map.put("time", reportInit.timestamp);
                    map.put("networkType", reportInit.networkType);
                    map.put("sessionId", reportInit.sessionId);
                    map.put("sdkOS", reportInit.sdkOS);
                    map.put("sdkVersion", reportInit.sdkVersion);
                    map.put("deviceInfo", reportInit.deviceInfo);
                    map.put("osVersion", reportInit.osVersion);
                    map.put("joinConfrTime", reportInit.joinConfrTime);
                    map.put("result", reportInit.result);
                    break;
                }
                case REPORT_OP_DATA: {
                    ReportData reportData =(ReportData) report;
                    map.put("type", ReportType.REPORT_OP_DATA.getDesc());
                    map.put("counterId", reportData.counterId);
                    map.put("appCpuUsage", reportData.appCPUUsage);
                    map.put("systemCpuUsage", reportData.systemCPUUsage);
                    // Subscriber identity only makes sense for received streams, so these two keys
                    // appear only when isPub is false; published-stream data omits them entirely.
                    if(!reportData.isPub) {
                        map.put("subMemId", reportData.subMemId);
                        map.put("subMemName", reportData.subMemName);
                    }
                    map.put("sId", reportData.streamId);
                    map.put("streamType", reportData.streamType);
                    map.put("rtcId", reportData.rtcId);
                    map.put("isPub", reportData.isPub);
                    map.put("time", reportData.timestamp);
                    map.put("vKBps", reportData.vKBps);
                    map.put("vFps", reportData.vFps);
                    map.put("vW", reportData.vW);
                    map.put("vH", reportData.vH);
                    map.put("vP", reportData.vP);
                    map.put("vPL", reportData.vPL);
                    map.put("vPLR", reportData.vPLR);
                    map.put("aKBps", reportData.aKBps);
                    map.put("aP", reportData.aP);
                    map.put("aPL", reportData.aPL);
                    map.put("aPLR", reportData.aPLR);
                    map.put("audioInputLevel", reportData.audioInputLevel);
                    map.put("vCodec", reportData.vCodec);
                    map.put("aCodec", reportData.aCodec);
                    break;
                }
                // Event reports share the "type" key but get their remaining keys from the
                // event-specific serializer, which writes into this same map.
                case REPORT_OP_EVENT:
                    ReportEventToJson((ReportEvent) report, map);
                    break;
            }
            // Values that are Maps, Lists or Object arrays are converted to nested JSON during
            // this step. Every other value is passed to JSONObject unchanged.
            return convertMapToJSONObject(map).toString();
        }
        catch (Exception e) {
            // Any exception in building the map or converting it is swallowed here, so callers
            // only see the "" returned below.
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Writes the four keys every event carries, type, counterId, time and event, and then adds
     * keys chosen by eventType. An event type without a case below is sent with only those four
     * keys. A mismatch between eventType and the object's class throws ClassCastException, which
     * propagates to ReportBaseToString.
     */
    private static void ReportEventToJson(ReportEvent event, Map<String, Object> map ) {
        map.put("type", ReportType.REPORT_OP_EVENT.getDesc());
        map.put("counterId", event.counterId);
        map.put("time", event.timestamp);
        map.put("event", event.eventType.getDesc());
        {
            // Several cases write the same key names (sId, rtcId, streamType, voff, aoff). The
            // receiving side tells them apart only by the "event" value written above.
            switch (event.eventType) {
                case JOIN_CONFR: {

                    ReportEventJoinConfr reportEventJoinConfr =(ReportEventJoinConfr) event;
                    map.put("ip", reportEventJoinConfr.ip);
                    map.put("hopeVcode", reportEventJoinConfr.hopeVcode);

                    break;
                }
                case EXIT_CONFR: {
                    ReportEventExitConfr reportEventExitConfr =(ReportEventExitConfr) event;
                    // The exit reason is stored under the same "reason" key that the
                    // publish-failure and republish cases use.
                    map.put("reason", reportEventExitConfr.reason);
                    break;
                }
                case NETWORK_POORQUALITY: {
                    ReportEventPoorQuality reportEventPoorQuality =(ReportEventPoorQuality) event;
                    map.put("sId", reportEventPoorQuality.sId);
                    map.put("rtcId", reportEventPoorQuality.rtcId);
                    break;
                }
                case OPEN_AUDIO: {
                    ReportEventOpenAudio reportEventOpenAudio =(ReportEventOpenAudio) event;
                    map.put("sId", reportEventOpenAudio.sId);
                    map.put("rtcId", reportEventOpenAudio.rtcId);
                    break;
                }
                case OPEN_VIDEO: {
                    ReportEventOpenVideo reportEventOpenVideo =(ReportEventOpenVideo) event;
                    map.put("sId", reportEventOpenVideo.sId);
                    map.put("rtcId", reportEventOpenVideo.rtcId);
                    break;
                }
                case CLOSE_AUDIO: {
                    ReportEventCloseAudio reportEventCloseAudio =(ReportEventCloseAudio) event;
                    map.put("sId", reportEventCloseAudio.sId);
                    map.put("rtcId", reportEventCloseAudio.rtcId);
                    break;
                }
                case CLOSE_VIDEO: {
                    ReportEventCloseVideo reportEventCloseVideo =(ReportEventCloseVideo) event;
                    map.put("sId", reportEventCloseVideo.sId);
                    map.put("rtcId", reportEventCloseVideo.rtcId);
                    break;
                }
                case USE_BACKCAMERA: {

                    ReportEventUserBackCamera reportEventUserBackCamera =(ReportEventUserBackCamera) event;
                    map.put("sId", reportEventUserBackCamera.sId);
                    map.put("rtcId", reportEventUserBackCamera.rtcId);
                    // Unlike the other open and close media events, this one also records which
                    // camera is in use through cameraPos.
                    map.put("cameraPos", reportEventUserBackCamera.cameraPos);
                    break;
                }
                case MEM_ADD: {
                    ReportEventMemAdd reportEventMemAdd =(ReportEventMemAdd) event;
                    map.put("addMemId", reportEventMemAdd.addMemId);
                    map.put("addMemName", reportEventMemAdd.addMemName);
                    map.put("role", reportEventMemAdd.role);
                    break;
                }
                case MEM_REMOVE: {
                    ReportEventMemRemove reportEventMemRemove =(ReportEventMemRemove) event;
                    map.put("removeMemId", reportEventMemRemove.removeMemId);
                    map.put("removeMemName", reportEventMemRemove.removeMemName);
                    map.put("role", reportEventMemRemove.role);
                    break;
                }


                case STREAM_ADD: {
                    ReportEventStreamAdd reportEventStreamAdd =(ReportEventStreamAdd) event;
                    // Member additions and stream additions share the addMemId and addMemName
                    // keys, so the "event" value is what separates a new member from a new stream.
                    map.put("addMemId", reportEventStreamAdd.addMemId);
                    map.put("addMemName", reportEventStreamAdd.addMemName);
                    map.put("sId", reportEventStreamAdd.sId);
                    map.put("streamType", reportEventStreamAdd.streamType);
                    map.put("voff", reportEventStreamAdd.voff);
                    map.put("aoff", reportEventStreamAdd.aoff);
                    break;
                }
                case STREAM_REMOVE: {
                    ReportEventStreamRemove reportEventStreamRemove =(ReportEventStreamRemove) event;
                    map.put("removeMemId", reportEventStreamRemove.removeMemId);
                    map.put("removeMemName", reportEventStreamRemove.removeMemName);
                    map.put("sId", reportEventStreamRemove.sId);
                    map.put("streamType", reportEventStreamRemove.streamType);
                    break;
                }
                case STREAM_PUB: {
                    ReportEventStreamPub reportEventStreamPub =(ReportEventStreamPub) event;
                    map.put("sId", reportEventStreamPub.sId);
                    map.put("streamType", reportEventStreamPub.streamType);
                    map.put("rtcId", reportEventStreamPub.rtcId);
                    map.put("voff", reportEventStreamPub.voff);
                    map.put("aoff", reportEventStreamPub.aoff);
                    map.put("w", reportEventStreamPub.w);
                    map.put("h", reportEventStreamPub.h);
                    map.put("result", reportEventStreamPub.result);
                    map.put("vcode", reportEventStreamPub.vcode);
                    break;
                }
                case STREAM_UNPUB: {
                    ReportEventStreamUnPub reportEventStreamUnPub =(ReportEventStreamUnPub) event;
                    map.put("sId", reportEventStreamUnPub.sId);
                    map.put("streamType", reportEventStreamUnPub.streamType);
                    map.put("rtcId", reportEventStreamUnPub.rtcId);
                    map.put("result", reportEventStreamUnPub.result);
                    break;
                }
                case STREAM_SUB: {
                    ReportEventStreamSub reportEventStreamSub =(ReportEventStreamSub) event;
                    // Subscribe and unsubscribe use different key names for the remote member:
                    // subMemName and subMemId here, unsubMemName and unsubMemId in the unsubscribe
                    // case.
                    map.put("rtcId", reportEventStreamSub.rtcId);
                    map.put("sId", reportEventStreamSub.sId);
                    map.put("result", reportEventStreamSub.result);
                    map.put("streamType", reportEventStreamSub.streamType);
                    map.put("subMemName", reportEventStreamSub.subMemName);
                    map.put("subMemId", reportEventStreamSub.subMemId);

                    break;
                }
                case STREAM_UNSUB: {

                    ReportEventStreamUnSub reportEventStreamUnSub =(ReportEventStreamUnSub) event;
                    map.put("rtcId", reportEventStreamUnSub.rtcId);
                    map.put("sId", reportEventStreamUnSub.sId);
                    map.put("result", reportEventStreamUnSub.result);
                    map.put("streamType", reportEventStreamUnSub.streamType);
                    map.put("unsubMemName", reportEventStreamUnSub.unsubMemName);
                    map.put("unsubMemId", reportEventStreamUnSub.unsubMemId);

                    break;
                }
                case STREAM_PUBFAIL: {
                    ReportEventStreamPubFailed reportEventStreamPubFailed =(ReportEventStreamPubFailed) event;
                    // Publish failures carry only rtcId and reason. No sId or streamType is
                    // written, so these events cannot be matched to a stream by stream id.
                    map.put("rtcId", reportEventStreamPubFailed.rtcId);
                    map.put("reason", reportEventStreamPubFailed.reason);
                    break;
                }
                case STREAM_REPUB: {

                    ReportEventStreamRePub reportEventStreamRePub =(ReportEventStreamRePub) event;
                    map.put("sId", reportEventStreamRePub.sId);
                    map.put("streamType", reportEventStreamRePub.streamType);
                    map.put("rtcId", reportEventStreamRePub.rtcId);
                    map.put("voff", reportEventStreamRePub.voff);
                    map.put("aoff", reportEventStreamRePub.aoff);
                    map.put("w", reportEventStreamRePub.w);
                    map.put("h", reportEventStreamRePub.h);
                    map.put("result", reportEventStreamRePub.result);
                    map.put("vcode", reportEventStreamRePub.vcode);
                    // Republish writes the same keys as STREAM_PUB plus "reason", so a consumer
                    // can treat it as a publish with an explanation attached.
                    map.put("reason", reportEventStreamRePub.reason);


                    break;
                }
                case STREAM_PC_CONNECT_STATE: {
                    // Carries the widest set of keys of any event: the peer-connection state plus
                    // both publish-side and subscribe-side identifiers. isPub tells which of them
                    // apply.
                    ReportEventPCConnectState reportEventPCConnectState =(ReportEventPCConnectState) event;

                    map.put("rtcId", reportEventPCConnectState.rtcId);
                    map.put("connState", reportEventPCConnectState.connState);
                    map.put("isPub", reportEventPCConnectState.isPub);
                    map.put("sId", reportEventPCConnectState.sId);
                    map.put("subSId", reportEventPCConnectState.subSId);
                    map.put("rtcCfg", reportEventPCConnectState.rtcCfg);
                    map.put("subVideo", reportEventPCConnectState.subVideo);
                    map.put("subAudio", reportEventPCConnectState.subAudio);
                    map.put("voff", reportEventPCConnectState.voff);
                    map.put("aoff", reportEventPCConnectState.aoff);
                    map.put("subMemName", reportEventPCConnectState.subMemName);
                    map.put("subMemId", reportEventPCConnectState.subMemId);

                    break;
                }
                case ROLE_CHANGE: {
                    ReportEventRoleChange reportEventRoleChange =(ReportEventRoleChange) event;
                    // Both the new role and the previous role are sent, so the transition can be
                    // read from a single event.
                    map.put("role", reportEventRoleChange.role);
                    map.put("prerole", reportEventRoleChange.prerole);
                    break;
                }


                case STREAM_SEND_FIRST_AUDIO_FRAME: {
                    ReportEventFirstAudioSended reportEventFirstAudioSended =(ReportEventFirstAudioSended) event;
                    map.put("sId", reportEventFirstAudioSended.sId);
                    map.put("streamType", reportEventFirstAudioSended.streamType);
                    map.put("rtcId", reportEventFirstAudioSended.rtcId);
                    map.put("voff", reportEventFirstAudioSended.voff);
                    map.put("aoff", reportEventFirstAudioSended.aoff);

                    // Sent-frame events record the codec but no subscriber identity.
                    // Received-frame events below do the reverse and record the remote member
                    // instead of a codec.
                    map.put("codec", reportEventFirstAudioSended.codec);

                    break;
                }
                case STREAM_SEND_FIRST_VIDEO_FRAME: {
                    ReportEventFirstVideoSended reportEventFirstVideoSended =(ReportEventFirstVideoSended) event;
                    map.put("sId", reportEventFirstVideoSended.sId);
                    map.put("streamType", reportEventFirstVideoSended.streamType);
                    map.put("rtcId", reportEventFirstVideoSended.rtcId);
                    map.put("voff", reportEventFirstVideoSended.voff);
                    map.put("aoff", reportEventFirstVideoSended.aoff);
                    map.put("codec", reportEventFirstVideoSended.codec);
                    break;
                }
                case STREAM_RECIEVE_FIRST_AUDIO_FRAME: {
                    ReportEventFirstAudioRecived reportEventFirstAudioRecived =(ReportEventFirstAudioRecived) event;
                    map.put("sId", reportEventFirstAudioRecived.sId);
                    map.put("streamType", reportEventFirstAudioRecived.streamType);
                    map.put("rtcId", reportEventFirstAudioRecived.rtcId);
                    map.put("voff", reportEventFirstAudioRecived.voff);
                    map.put("aoff", reportEventFirstAudioRecived.aoff);
                    map.put("subMemName", reportEventFirstAudioRecived.subMemName);
                    map.put("subMemId", reportEventFirstAudioRecived.subMemId);
                    break;
                }
                case STREAM_RECIEVE_FIRST_VIDEO_FRAME: {
                    ReportEventFirstVideoRecived reportEventFirstVideoRecived =(ReportEventFirstVideoRecived) event;
                    map.put("sId", reportEventFirstVideoRecived.sId);
                    map.put("streamType", reportEventFirstVideoRecived.streamType);
                    map.put("rtcId", reportEventFirstVideoRecived.rtcId);
                    map.put("voff", reportEventFirstVideoRecived.voff);
                    map.put("aoff", reportEventFirstVideoRecived.aoff);
                    map.put("subMemName", reportEventFirstVideoRecived.subMemName);
                    map.put("subMemId", reportEventFirstVideoRecived.subMemId);
                    break;
                }
            }
        }
    }

    /**
     * Converts one level of a String-to-Object map to JSONObject, recursing only into nested Maps.
     * A failed put, for example a NaN or infinite number, which Android's JSONObject rejects,
     * drops just that key and keeps the rest.
     */
    private static JSONObject convertMapToJSONObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // The cast is unchecked: a nested map with non-String keys fails only at runtime, and
            // the exception propagates to ReportBaseToString.
            if (value instanceof Map) {
                // 如果值是一个Map，递归转换它
                value = convertMapToJSONObject((Map<String, Object>) value);
            } else if (value instanceof List) {
                // 如果值是一个List，转换为JSONArray
                JSONArray jsonArray = new JSONArray();
                // List items are copied as they are. A Map or List inside a list is not converted
                // by this method, so only top-level collections get explicit conversion.
                for (Object item : (List<?>) value) {
                    jsonArray.put(item);
                }
                value = jsonArray;
            } else if (value instanceof Object[]) {
                // 如果值是一个数组，转换为JSONArray
                JSONArray jsonArray = new JSONArray();
                for (Object item : (Object[]) value) {
                    jsonArray.put(item);
                }
                value = jsonArray;
            }
            try {
                // A null value passed to JSONObject.put removes the key instead of storing JSON
                // null, so null report fields are simply missing from the output.
                jsonObject.put(entry.getKey(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Callers pass ordinal() of these constants to the log callback, so the numbers are 0 for
     * info, 1 for debug and 2 for error. Reordering the constants changes the numbers callers
     * send.
     */
    public enum logLevel {
        LS_INFO,
        LS_DEBUG,
        LS_ERROR,
    }

}
