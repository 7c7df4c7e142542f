/*
 * Each interstitial is built with a listener that records its events prefixed by the slot, and is
 * then loaded. isReady turns true only once a load completes and false again after each showAd, so
 * every show needs its own load. The kj ad shows its own dialog, whose second child closes it.
 * Partner ads show and report under their source. A failing source is replaced by the spare
 * without the app hearing of it, and a failed switch falls back on the saved bd ad.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravonor.adsdk.Tools.KjInterstitialAd;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J16: loadAd, isReady, showAd of the kj dialog or the partner ad, with callbacks and reports. */
public class InterstitialTest extends ServerTest {

    private KjInterstitialAd load(String slot) {
        KjInterstitialAd ad = new KjInterstitialAd(activity, slot, new Heard(slot));
        ad.loadAd();
        return ad;
    }

    @Test
    public void kjInterstitialShowsItsDialogUntilClosed() {
        KjInterstitialAd ad = load("inScreen_kj");
        // Loading is asynchronous, so straight after loadAd the ad is not yet ready.
        assertFalse(ad.isReady());
        await(ad::isReady);
        ad.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        assertTrue(awaitReport("show").contains("\"adId\":301,\"uuid\":\"kj-inscreen-301\",\"source\":\"kj\""));
        // The dialog's layout holds the image first and its close control second.
        layout.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[inScreen_kj show, inScreen_kj dismiss]", calls.toString());
    }

    @Test
    public void readyOncePerLoad() {
        KjInterstitialAd ad = load("inScreen_kj");
        await(ad::isReady);
        ad.showAd();
        assertFalse(ad.isReady());
        // A second showAd without a new load does nothing, and calls stays at one show.
        ad.showAd();
        assertEquals("[inScreen_kj show]", calls.toString());
        ad.loadAd();
        await(ad::isReady);
        ad.showAd();
        assertEquals("[inScreen_kj show, inScreen_kj show]", calls.toString());
    }

    @Test
    public void partnerInterstitialsShowReportAndClose() {
        KjInterstitialAd tx = load("inScreen_tx");
        KjInterstitialAd tt = load("inScreen_tt");
        KjInterstitialAd bd = load("inScreen_bd");
        await(() -> tx.isReady() && tt.isReady() && bd.isReady());
        tx.showAd();
        tt.showAd();
        bd.showAd();
        assertEquals("[inScreen_tx show, inScreen_tt show, inScreen_bd show]", calls.toString());
        await(() -> server.reports().size() == 3);
        // bd is reported without a zone, unlike tx and tt.
        for (String source : new String[]{"tx:tx-zone-inscreen", "tt:tt-zone-inscreen", "bd"}) {
            assertTrue(server.reports().toString(), server.reports().stream()
                    .anyMatch(r -> r.matches(".*\"adId\":0,\"uuid\":\"[0-9a-f]{32}\",\"source\":\"" + source + "\".*")));
        }
        calls.clear();
        tap("Close");
        tap("Close");
        assertEquals("[inScreen_tx dismiss, inScreen_bd dismiss]", calls.toString());
        // The bd ad becomes ready again after it is closed, without another loadAd, and can be
        // shown a second time.
        await(bd::isReady);
        bd.showAd();
        assertEquals("[inScreen_tx dismiss, inScreen_bd dismiss, inScreen_bd show]", calls.toString());
    }

    @Test
    public void spareFillsTheSlotWithoutTellingTheAppOfTheFailure() {
        // tt fails, the spare bd is loaded in its place, and the app hears only show; the failure
        // goes to the server as an exception report.
        TTAdSdk.setFailure(40001, "no tt ad");
        KjInterstitialAd ad = load("inScreen_tt");
        await(ad::isReady);
        ad.showAd();
        assertEquals("[inScreen_tt show]", calls.toString());
        assertTrue(awaitReport("exception").contains("\"source\":\"tt\",\"msg\":\"tt:tt-zone-inscreen:40001:no tt ad\""));
        assertTrue(awaitReport("show").contains("\"source\":\"bd\""));

        KjInterstitialAd empty = load("kj_empty"); // code 200 with no ad: the spare tx fills in
        await(empty::isReady);
        empty.showAd();
        assertEquals("[inScreen_tt show, kj_empty show]", calls.toString());
    }

    @Test
    public void switchFailureShowsTheSavedBdInterstitial() {
        // The successful bd load saves the bd ids that the switch failure below falls back on.
        KjInterstitialAd saved = load("inScreen_bd");
        await(saved::isReady);
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/");
        KjInterstitialAd ad = load("inScreen_tx");
        ApiHttpClient.setBaseUrl(server.baseUrl());
        await(ad::isReady);
        ad.showAd();
        assertEquals("[inScreen_tx show]", calls.toString());
        await(() -> server.reports().size() == 2);
        // The saved ad is reported with adId 0 and a null uuid, unlike a live partner ad, which
        // carries a generated uuid.
        assertTrue(server.reports().get(1), server.reports().get(1).contains("\"slotId\":\"inScreen_tx\",\"adId\":0,\"uuid\":null,\"source\":\"bd\""));
    }
}
