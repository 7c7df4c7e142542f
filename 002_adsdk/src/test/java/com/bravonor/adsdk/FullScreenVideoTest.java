/*
 * Checks full screen video ads, which start loading as soon as they are constructed. The listener
 * writes each callback into calls as a short word, so a whole ad's lifecycle can be compared as
 * one ordered list. One test shows a tt video, taps it and closes it; the other checks that a
 * failed switch request falls back on tt ids kept from an earlier successful load.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Tools.KjFullScreenVideoAd;
import com.bravonor.adsdk.api.util.ApiHttpClient;

import org.junit.Test;

import java.util.Arrays;

public class FullScreenVideoTest extends ServerTest {

    private final KjFullScreenVideoAdInteractionListener listener = new KjFullScreenVideoAdInteractionListener() {
        public void onFailed(String msg) { calls.add("failed:" + msg); }
        public void onFullVideooCached() { calls.add("cached"); }
        public void onAdLoadSuccess() { calls.add("load"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdVideoClick() { calls.add("click"); }
        public void onAdClose() { calls.add("close"); }
        public void onVideoComplete() { calls.add("complete"); }
        public void onSkippedVideo() { calls.add("skip"); }
    };

    @Test
    public void ttVideoLoadsOnConstructionAndShows() {
        KjFullScreenVideoAd ad = new KjFullScreenVideoAd(activity, "fullscreen_tt", listener);
        await(() -> calls.contains("cached"));
        ad.show();
        // The taps on the video and then on its close control bring click, complete and close, in
        // that order.
        tap("TT video");
        tap("Close");
        assertEquals(Arrays.asList("load", "cached", "show", "click", "complete", "close"), calls);
        assertTrue(awaitReport("show").contains("\"source\":\"tt:tt-zone-fullscreen\""));
        assertTrue(awaitReport("click").contains("\"slotId\":\"fullscreen_tt\""));
    }

    @Test
    public void failedSwitchReusesTheSavedTtIds() {
        String base = server.baseUrl();
        ApiHttpClient.setBaseUrl(base + "down/");
        new KjFullScreenVideoAd(activity, "fullscreen_tt", listener);
        await(() -> calls.contains("failed:HTTP 404"));
        // Runs any queued main-thread work, so a late load callback would show up before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!calls.contains("load")); // no tt ids saved yet

        ApiHttpClient.setBaseUrl(base);
        // A successful load here is what keeps the tt ids for the next construction.
        new KjFullScreenVideoAd(activity, "fullscreen_tt", listener);
        await(() -> calls.contains("cached"));
        ApiHttpClient.setBaseUrl(base + "down/");
        calls.clear();
        // The switch fails again, yet the saved ids still load and cache the video; the base URL
        // is restored before show so the show report reaches the server.
        KjFullScreenVideoAd ad = new KjFullScreenVideoAd(activity, "fullscreen_tt", listener);
        await(() -> calls.contains("cached"));
        ApiHttpClient.setBaseUrl(base);
        ad.show();
        assertEquals(Arrays.asList("load", "cached", "show"), calls);
        assertTrue(awaitReport("show").contains("\"source\":\"tt:tt-zone-fullscreen\""));
    }
}
