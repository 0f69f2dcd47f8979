/*
 * Serializes each report through ReportUtils.ReportBaseToString and parses the string back with
 * org.json to check keys and values. The cases cover init, data and event reports and the edge
 * cases. A report whose class does not match its type or eventType serializes to an empty string.
 * Exit serializes to "{}". A null string field drops its key.
 */
package com.quaveren.qualityReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaveren.qualityReport.ReportEvents.ReportEventJoinConfr;
import com.quaveren.qualityReport.ReportEvents.ReportEventOpenAudio;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamPubFailed;
import com.quaveren.qualityReport.ReportEvents.ReportEventStreamRePub;

import org.json.JSONObject;
import org.junit.Test;

/** Reports to JSON, read back with org.json. */
public class ReportUtilsTest {
    /**
     * Only for reports that serialize to JSON. An empty result would make the JSONObject
     * constructor throw.
     */
    private static JSONObject json(ReportBase report) throws Exception {
        return new JSONObject(ReportUtils.ReportBaseToString(report));
    }

    @Test
    public void initReport() throws Exception {
        ReportInit init = new ReportInit();
        // counterId is copied from the report as it stands. Here it is 3, read back as
        // "counterId".
        init.counterId = 3;
        init.appkey = "key";
        init.memName = "alice";
        // The timestamp field is written under the key "time", not "timestamp".
        init.timestamp = 1700000000123L;
        init.joinConfrTime = 250;
        init.result = 1;
        JSONObject o = json(init);
        assertEquals("init", o.getString("type"));
        assertEquals(3, o.getInt("counterId"));
        assertEquals("key", o.getString("appkey"));
        assertEquals("alice", o.getString("memName"));
        assertEquals(1700000000123L, o.getLong("time"));
        assertEquals(250, o.getLong("joinConfrTime"));
        assertEquals(1, o.getInt("result"));
    }

    @Test
    public void dataReportCarriesSubscriberOnlyWhenSubscribed() throws Exception {
        ReportData data = new ReportData();
        data.streamId = "s1";
        data.subMemId = "m2";
        data.subMemName = "bob";
        data.vKBps = 512.5;
        data.vW = 640;
        // isPub false marks a subscribed stream, so the subscriber's id and name must be present.
        data.isPub = false;
        JSONObject sub = json(data);
        assertEquals("data", sub.getString("type"));
        assertEquals("s1", sub.getString("sId"));
        assertEquals(512.5, sub.getDouble("vKBps"), 0);
        assertEquals(640, sub.getInt("vW"));
        assertEquals("m2", sub.getString("subMemId"));
        assertEquals("bob", sub.getString("subMemName"));

        // The same object is serialized again as published. Now subMemId and subMemName must be
        // absent even though they are still set.
        data.isPub = true;
        JSONObject pub = json(data);
        assertTrue(pub.getBoolean("isPub"));
        assertFalse(pub.has("subMemId"));
        assertFalse(pub.has("subMemName"));
    }

    @Test
    public void eventReportsCarryTheirOwnFields() throws Exception {
        ReportEventJoinConfr join = new ReportEventJoinConfr();
        join.timestamp = 42;
        join.ip = "10.0.0.1";
        join.hopeVcode = "H264";
        JSONObject o = json(join);
        assertEquals("event", o.getString("type"));
        assertEquals(ReportEventType.JOIN_CONFR.getDesc(), o.getString("event"));
        assertEquals(42, o.getLong("time"));
        assertEquals("10.0.0.1", o.getString("ip"));
        assertEquals("H264", o.getString("hopeVcode"));

        ReportEventStreamPubFailed failed = new ReportEventStreamPubFailed();
        failed.rtcId = "r1";
        failed.reason = 5;
        o = json(failed);
        assertEquals(ReportEventType.STREAM_PUBFAIL.getDesc(), o.getString("event"));
        assertEquals("r1", o.getString("rtcId"));
        assertEquals(5, o.getInt("reason"));
        // Keys exist only for fields the event class declares. A failed publish has no sId or
        // streamType.
        assertFalse(o.has("sId"));
        assertFalse(o.has("streamType"));

        ReportEventStreamRePub repub = new ReportEventStreamRePub();
        repub.sId = "s1";
        repub.w = 1280;
        repub.voff = true;
        repub.vcode = "VP8";
        repub.reason = 2;
        o = json(repub);
        assertEquals(ReportEventType.STREAM_REPUB.getDesc(), o.getString("event"));
        assertEquals("s1", o.getString("sId"));
        assertEquals(1280, o.getInt("w"));
        assertTrue(o.getBoolean("voff"));
        assertEquals("VP8", o.getString("vcode"));
        assertEquals(2, o.getInt("reason"));
    }

    @Test
    public void mismatchNullExitAndNullFields() throws Exception {
        assertEquals("", ReportUtils.ReportBaseToString(null));
        // The type alone is not enough. A plain ReportBase typed init, rather than a ReportInit,
        // gives "".
        assertEquals("", ReportUtils.ReportBaseToString(new ReportBase(ReportType.REPORT_OP_INIT)));
        ReportEventOpenAudio open = new ReportEventOpenAudio();
        // An eventType that does not match the subclass, or a null one, also yields "" instead of
        // JSON for the wrong event.
        open.eventType = ReportEventType.JOIN_CONFR;
        assertEquals("", ReportUtils.ReportBaseToString(open));
        open.eventType = null;
        assertEquals("", ReportUtils.ReportBaseToString(open));

        // An exit report carries no payload, so its JSON is an empty object.
        assertEquals("{}", ReportUtils.ReportBaseToString(new ReportBase(ReportType.REPORT_OP_EXIT)));

        ReportInit init = new ReportInit();
        init.appkey = null;
        // A null string is left out. The int result stays present at its default 0.
        assertFalse(json(init).has("appkey"));
        assertTrue(json(init).has("result"));
    }
}
