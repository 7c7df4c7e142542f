/*
 * Loads banners through the inherited banner() helper and checks three things: what the app is
 * told in calls, which views were placed in views, and which event reports reached the server. The
 * partner SDK test doubles are made to fail through their static setFailure hooks, which exercises
 * the spare source and the saved bd banner.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bravonor.adsdk.Tools.BannerAd;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.qq.e.comm.util.AdError;

import org.junit.Test;

import java.util.stream.Collectors;

/** J14: a Banner asks the switch, places the source's view, reports; the spare and the saved bd banner. */
public class BannerTest extends ServerTest {
    /**
     * Descends through first children until it meets a TextView, so a partner view's label can be
     * read however deeply it is wrapped.
     */
    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : text(((ViewGroup) view).getChildAt(0));
    }

    @Test
    public void kjBannerShowsTheServerImageThroughGlide() {
        banner("banner_kj");
        await(() -> calls.contains("show"));
        BannerAd view = (BannerAd) views.get(0);
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        String show = awaitReport("show");
        assertTrue(show, show.contains("\"adId\":101,\"uuid\":\"kj-banner-101\",\"source\":\"kj\""));
        assertEquals("[show]", calls.toString());
    }

    @Test
    public void partnerBannersShowAndReportWithTheirRequestId() {
        banner("banner_tx");
        banner("banner_tt");
        banner("banner_bd");
        await(() -> server.reports().size() == 3);
        assertEquals("[show, show, show]", calls.toString());
        // Sorted because the three loads may finish in any order.
        assertEquals("[BD, TT, TX]", views.stream().map(BannerTest::text).sorted().collect(Collectors.toList()).toString());
        for (String zone : new String[]{"tx:tx-zone-banner", "tt:tt-zone-banner", "bd:bd-zone-banner"}) {
            // Partner ads carry adId 0 and a generated 32-character hex uuid, with the source
            // written as name:zone.
            assertTrue(server.reports().toString(), server.reports().stream()
                    .anyMatch(r -> r.matches(".*\"adId\":0,\"uuid\":\"[0-9a-f]{32}\",\"source\":\"" + zone + "\".*")));
        }
    }

    @Test
    public void spareIsTriedOnceAndOnlyTheLastFailureReachesTheApp() {
        // tx fails, so the spare bd banner fills the slot and the app hears only show; the failure
        // goes to the server alone, as an exception report.
        AdError.setFailure(5004, "no tx ad");
        banner("banner_tx");
        await(() -> calls.contains("show"));
        assertEquals("[show]", calls.toString());
        assertTrue(views.get(1) instanceof AdView);
        assertTrue(awaitReport("exception").contains("\"source\":\"tx\",\"msg\":\"tx:tx-zone-banner:5004:no tx ad\""));

        calls.clear();
        AdView.setFailure(1, "no bd ad");
        banner("banner_tx");
        await(() -> server.reports().stream().filter(r -> r.contains("\"source\":\"bd\"")).count() == 1);
        // When the spare bd fails too, only its message reaches the app. The four views are two
        // per attempt. The four reports are the first run's exception and show, plus one exception
        // for each source of the second run.
        await(() -> !calls.isEmpty());
        assertEquals("[failed no bd ad]", calls.toString());
        assertEquals(4, views.size());
        assertEquals(4, server.reports().size());
    }

    @Test
    public void anEmptyAdListIsAFailureThatTheSpareFills() {
        // Code 200 with an empty list counts as a failure reported from getAD, and the spare tx
        // fills the slot.
        banner("kj_empty");
        await(() -> calls.contains("show"));
        assertEquals("[show]", calls.toString());
        assertEquals("TX", text(views.get(1)));
        assertTrue(awaitReport("exception").contains("\"slotId\":\"kj_empty\",\"source\":\"getAD\",\"msg\":\"出错了\""));
    }

    @Test
    public void switchFailureLoadsTheSavedBdBanner() {
        // This first successful bd load leaves the bd ids that the switch failure below falls back
        // on.
        banner("banner_bd");
        await(() -> server.reports().size() == 1);
        calls.clear();
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/");
        banner("banner_tx");
        // Restored straight after the call, so the exception and show reports that follow reach
        // the server.
        ApiHttpClient.setBaseUrl(server.baseUrl());
        await(() -> server.reports().size() == 3);
        assertEquals("[show]", calls.toString());
        assertTrue(views.get(1) instanceof AdView);
        assertTrue(server.reports().get(1), server.reports().get(1).contains("\"source\":\"switch\",\"msg\":\"HTTP 404\""));
        assertTrue(server.reports().get(2), server.reports().get(2).contains("\"source\":\"bd:bd-zone-banner\""));
    }
}
