/*
 * Loads reward videos, waits for the cached callback, then shows and taps through them; the
 * listener writes every callback into calls so a whole sequence can be compared. A tx video
 * expires 30 minutes after loading and can be shown only once. A refused show or a failed load is
 * reported to the server and handed to the spare source, and the app hears only the spare's
 * outcome. A failed switch falls back on the tt ids saved by an earlier load.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Tools.KjRewardVideoAD;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.util.AdError;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class RewardVideoTest extends ServerTest {

    private final RewardVideoADListener listener = new RewardVideoADListener() {
        public void videoAdFailed(String msg) { calls.add("failed:" + msg); }
        public void videoCached() { calls.add("cached"); }
        public void videoLoadSuccess() { calls.add("load"); }
        public void videoADShow() { calls.add("show"); }
        public void videoADClick() { calls.add("click"); }
        public void videoAdClose() { calls.add("close"); }
        public void videoPlayComplete() { calls.add("complete"); }
    };

    /**
     * Returns only after the video is cached, so show can be called straight away.
     */
    private KjRewardVideoAD load(String slot) {
        KjRewardVideoAD ad = new KjRewardVideoAD(activity, slot, listener);
        ad.load();
        await(() -> calls.contains("cached"));
        return ad;
    }

    /**
     * Waits until some report contains the text and returns the earliest such report.
     */
    private String awaitReportWith(String text) {
        await(() -> server.reports().stream().anyMatch(r -> r.contains(text)));
        return server.reports().stream().filter(r -> r.contains(text)).findFirst().get();
    }

    @Test
    public void txVideoLoadsShowsAndReports() {
        load("reward_tx").show();
        tap("TX video");
        tap("Close");
        assertEquals(Arrays.asList("load", "cached", "show", "click", "complete", "close"), calls);
        assertTrue(awaitReport("show").contains("\"source\":\"tx:tx-zone-reward\""));
        assertTrue(awaitReport("click").matches(".*\"uuid\":\"[0-9a-f]{32}\".*"));
    }

    @Test
    public void ttVideoShowsAndReports() {
        load("reward_tt").show();
        tap("TT video");
        tap("Close");
        assertEquals(Arrays.asList("load", "cached", "show", "click", "complete", "close"), calls);
        assertTrue(awaitReport("show").contains("\"source\":\"tt:tt-zone-reward\""));
        assertTrue(awaitReport("click").contains("\"source\":\"tt:tt-zone-reward\""));
    }

    @Test
    public void txVideoShowsOnceAndOnlyBeforeItsExpiry() {
        // Loaded at time t with its expiry at t + 30 min, the show at t + 29 min 58 s succeeds,
        // while the later one at t + 29 min 59 s is refused as expired.
        KjRewardVideoAD ad = load("reward_tx");
        // valid up to one second before the expiry (load + 30 min)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(2));
        ad.show();
        assertTrue(calls.contains("show"));
        calls.clear();
        // The same ad shown a second time is refused, reported as a tx exception, and replaced by
        // a tt load.
        ad.show();
        assertTrue(awaitReportWith("已经展示过").contains("\"source\":\"tx\""));
        await(() -> calls.contains("cached")); // the spare tt source loads, and the app hears no failure
        assertEquals(Arrays.asList("load", "cached"), calls);
        calls.clear();
        ad.show();
        assertEquals(Arrays.asList("show"), calls); // the spare's video is the one shown

        calls.clear();
        ad = load("reward_tx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(1));
        calls.clear();
        ad.show();
        assertTrue(awaitReportWith("已过期").contains("\"source\":\"tx\""));
        await(() -> calls.contains("cached"));
        assertEquals(Arrays.asList("load", "cached"), calls); // refused, and the spare loads instead
    }

    @Test
    public void failedSwitchAndReportsLeaveTheSavedTtVideo() {
        // Loading tt once first leaves its ids saved, and the failed switch below falls back on
        // them.
        load("reward_tt");
        calls.clear();
        // With the base URL left at files/, the switch and every report after it fail, yet the
        // saved tt video still loads, shows and closes with all its callbacks.
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/");
        load("reward_tx").show();
        tap("TT video");
        tap("Close");
        settle();
        assertEquals(Arrays.asList("load", "cached", "show", "click", "complete", "close"), calls);
    }

    @Test
    public void loadErrorTriesTheSpareSourceOnce() {
        AdError.setFailure(5004, "no ad");
        TTAdSdk.setFailure(20001, "no fill");
        // tx and then the spare tt both fail, and each failure is reported; only the spare's
        // message reaches the app, and only once.
        new KjRewardVideoAD(activity, "reward_tx", listener).load();
        awaitReportWith("tx:tx-zone-reward:5004:no ad");
        awaitReportWith("tt:tt-zone-reward:20001:no fill");
        // Running the queued main-thread work first makes sure no further callback is pending
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed:no fill"), calls);
    }
}
