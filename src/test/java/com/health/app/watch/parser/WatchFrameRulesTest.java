/*
 * Feeds frames built with Watch.frame to WatchDataParser.parse as hex text, appended to one buffer
 * per notification. It collects each WatchHistory the parser posts on RxBus. Each call to notified
 * sees whatever earlier calls in the same test left in the buffer.
 */
package com.health.app.watch.parser;

import static devices.StandInDevice.bytes;
import static devices.StandInDevice.concat;
import static devices.StandInDevice.hex;
import static org.junit.Assert.assertEquals;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.UserInfo;
import app.model.WatchMeasureRecord;
import devices.Watch;
import me.goldze.mvvmhabit.bus.RxBus;
import watch.history.WatchHistory;

/** The watch's 55AA LEN CMD frames, read off the hex text its notifications add up to. */
@RunWith(RobolectricTestRunner.class)
public class WatchFrameRulesTest {
    private static final byte[] ASKED = Watch.frame(0xF3, new byte[0]);
    private static final byte[] END = Watch.frame(0xFE, new byte[0]);
    private final StringBuffer buffer = new StringBuffer();
    private final List<WatchHistory> lists = new ArrayList<>();

    @Before
    public void listen() {
        IchoiceApplication.getInstance().userProfileInfo = new UserInfo();
        IchoiceApplication.getInstance().userProfileInfo.setUserId("u1");
        RxBus.getDefault().toObservable(WatchHistory.class).subscribe(lists::add);
    }

    /**
     * An 0xF5 record whose first payload byte 0x01 makes it SpO2 (0x02 makes the blood pressure
     * one below). Its sixth payload byte is the SpO2 value the tests read back.
     */
    private static byte[] spo2(int spo2) {
        return Watch.frame(0xF5, bytes(0x01, 0, 0, 0, 0x60, spo2, 72, 16, 15));
    }

    private void notified(byte[]... packets) {
        for (byte[] p : packets) {
            buffer.append(hex(p));
            WatchDataParser.parse(buffer);
        }
    }

    @Test
    public void aFrameSplitAcrossNotificationsIsJoined() {
        byte[] record = spo2(97);
        // The record is cut after its seventh byte, so the parse after that piece holds a partial
        // frame until the rest arrives.
        notified(ASKED, Arrays.copyOf(record, 7), Arrays.copyOfRange(record, 7, record.length), END);
        assertEquals(1, lists.size());
        assertEquals(97, lists.get(0).getList().get(0).getSpo2());
        // An empty buffer shows the parser removed every frame it read.
        assertEquals(0, buffer.length());
    }

    @Test
    public void junkAndBadFramesAreDroppedAndFramesSharingANotificationAllRead() {
        byte[] bad = spo2(95);
        // Bumping the last byte spoils the 95 frame, so only 98 and the blood pressure record come
        // through.
        bad[bad.length - 1]++;
        byte[] bp = Watch.frame(0xF5, bytes(0x02, 0, 0, 0, 0x60, 128, 84));
        // Two junk bytes come before the first frame, and every frame arrives in this one
        // notification.
        notified(concat(bytes(0x01, 0x02), ASKED, bad, spo2(98), bp, END));
        List<WatchMeasureRecord> got = lists.get(0).getList();
        assertEquals(2, got.size());
        assertEquals(98, got.get(0).getSpo2());
        assertEquals(128, got.get(1).getSys());
    }
}
