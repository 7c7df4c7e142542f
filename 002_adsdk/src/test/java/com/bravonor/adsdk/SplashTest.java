/*
 * Drives KjSplashAd and the partner splash classes inside the base class's activity, with every
 * request answered by the local ad server. It checks the listener calls heard, the views placed in
 * each box and the reports the server received. Countdowns are driven by advancing the main
 * looper's clock with seconds instead of waiting in real time. await and settle cover the answers
 * that arrive on other threads.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.TTAd.TtSplashAd;
import com.bravonor.adsdk.TXAd.TxSplashAd;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bravonor.adsdk.view.roundView;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** J15: a KjSplashAd fills the container, counts down on its skip button and dismisses. */
public class SplashTest extends ServerTest {

    /**
     * The box goes into the container before the splash is built, so it is already on the window
     * when the ad fills it.
     */
    private FrameLayout splash(String slot) {
        FrameLayout box = new FrameLayout(activity);
        container.addView(box);
        new KjSplashAd(activity, slot, box, new Heard(slot));
        return box;
    }

    /**
     * Advances the main looper's clock by n seconds and runs every delayed task that falls due in
     * that span, so a five-second countdown passes at once.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /**
     * Depth-first search for a TextView whose whole text equals this; any other view that is not a
     * group counts as no match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            if (shows(group.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void kjSplashShowsTheImageAndDismissesWhenTheCountdownEnds() {
        FrameLayout box = splash("splash_kj");
        await(() -> calls.contains("splash_kj show"));
        // The splash builds one view as the box's first child: its loaded image first, then the
        // round skip button.
        ViewGroup ad = (ViewGroup) box.getChildAt(0);
        assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
        roundView skip = (roundView) ad.getChildAt(1);
        assertEquals("跳过 5", skip.getText().toString());
        assertTrue(awaitReport("show").contains("\"adId\":201,\"uuid\":\"kj-splash-201\",\"source\":\"kj\""));
        // The button starts at 5 and drops by one each second: four seconds on it reads 1 and no
        // dismiss has come yet, and the fifth second brings the dismiss.
        seconds(4);
        assertEquals("跳过 1", skip.getText().toString());
        assertEquals("[splash_kj show]", calls.toString());
        seconds(1);
        assertEquals("[splash_kj show, splash_kj dismiss]", calls.toString());
    }

    @Test
    public void skipOrClickDismissesOnceAndStopsTheCountdown() {
        FrameLayout box = splash("splash_kj");
        await(() -> calls.contains("splash_kj show"));
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // Six seconds, one more than the countdown, prove the skip click also stopped the timer,
        // since a second dismiss would show in the list.
        seconds(6);
        assertEquals("[splash_kj show, splash_kj dismiss]", calls.toString());

        calls.clear();
        box = splash("splash_kj");
        await(() -> calls.contains("splash_kj show"));
        // A click on the box itself counts as an ad click, which is heard and reported before the
        // dismiss.
        box.performClick();
        seconds(6);
        assertEquals("[splash_kj show, splash_kj click, splash_kj dismiss]", calls.toString());
        assertTrue(awaitReport("click").contains("\"adId\":201,\"uuid\":\"kj-splash-201\",\"source\":\"kj\""));

        calls.clear();
        splash("splash_bd");
        await(() -> calls.contains("splash_bd show"));
        // For the bd splash, the tap goes to the partner's own view showing BD.
        tap("BD");
        seconds(6);
        assertEquals("[splash_bd show, splash_bd click, splash_bd dismiss]", calls.toString());
    }

    @Test
    public void partnerSplashesShowInTheContainer() {
        FrameLayout tx = splash("splash_tx");
        FrameLayout tt = splash("splash_tt");
        FrameLayout bd = splash("splash_bd");
        FrameLayout empty = splash("kj_empty"); // code 200 with no ad: the spare tx fills in
        // The four requests are answered on other threads in any order, so this waits for four
        // calls and then checks membership, not order.
        await(() -> calls.size() == 4);
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("splash_tx show", "splash_tt show", "splash_bd show", "kj_empty show")));
        assertTrue(shows(tx, "TX") && shows(tt, "TT") && shows(bd, "BD") && shows(empty, "TX"));
    }

    @Test
    public void txSplashKeepsTheAppsViewsAndTtSplashWithoutOverlayEnds() {
        // This test checks only the listener calls, so the state callbacks do nothing.
        AdStateListener state = new AdStateListener() {
            public void show(String key) { }
            public void click(String key) { }
            public void error(String source, String error, String spareType) { }
        };
        FrameLayout box = new FrameLayout(activity);
        container.addView(box);
        TextView app = new TextView(activity);
        box.addView(app);
        roundView skip = new roundView(activity);
        box.addView(skip);
        new TxSplashAd(activity, "tx-app-1", "tx-zone-splash", "", new Heard("tx"), box, state, skip, 3);
        await(() -> calls.contains("tx show"));
        // The app's own TextView stays in the box beside the TX ad instead of being replaced.
        assertTrue(app.getParent() == box && shows(box, "TX"));

        box = new FrameLayout(activity);
        container.addView(box);
        // No skip view is passed here; advancing five seconds must still end the splash with a
        // dismiss.
        new TtSplashAd(activity, "tt-zone-splash", "", new Heard("tt"), box, state, null, 3);
        await(() -> calls.contains("tt show"));
        seconds(5);
        assertTrue(calls.toString(), calls.contains("tt dismiss"));
    }

    @Test
    public void aFailedSpareAdRequestEndsTheSplash() {
        TTAdSdk.setFailure(40001, "no tt ad");
        splash("splash_tt");
        // With the base URL on the files path, the spare request made after the TT failure gets
        // HTTP 404.
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/"); // the switch has gone out; the spare kj request fails
        await(() -> !calls.isEmpty());
        // Waits until no ApiHttpClient or Glide thread is left, so the exact list below would also
        // catch a late second callback.
        settle();
        assertEquals("[splash_tt failed HTTP 404]", calls.toString());
    }

    @Test
    public void switchFailureShowsTheSavedBdSplash() {
        splash("splash_bd");
        await(() -> calls.contains("splash_bd show"));
        calls.clear();
        // Clearing the screen leaves the new splash's ad as the only BD text for tap to find.
        container.removeAllViews();
        // Only the switch request goes to the failing path; the URL is restored right after, so
        // the fallback's reports reach the server.
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/");
        FrameLayout box = splash("splash_tx");
        ApiHttpClient.setBaseUrl(server.baseUrl());
        await(() -> calls.contains("splash_tx show"));
        assertEquals("[splash_tx show]", calls.toString());
        assertTrue(shows(box, "BD"));
        // The failed switch is reported as an exception, and a second report names the bd zone of
        // the saved ad shown instead.
        assertTrue(awaitReport("exception").contains("\"slotId\":\"splash_tx\",\"source\":\"switch\""));
        await(() -> server.reports().stream().anyMatch(r -> r.contains("\"slotId\":\"splash_tx\"") && r.contains("\"source\":\"bd:bd-zone-splash:")));

        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/"); // the click report fails
        tap("BD");
        seconds(1);
        settle();
        // The failed click report never reaches the listener: no failed call is heard, and the
        // click and the dismiss still arrive.
        assertEquals("[splash_tx show, splash_tx click, splash_tx dismiss]", calls.toString());
    }
}
