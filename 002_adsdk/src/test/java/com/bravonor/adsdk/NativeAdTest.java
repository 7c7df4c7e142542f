/*
 * Requests native ads and draws each returned item the way an app would: a TextView built from the
 * item's getters, with recordImpression after it is added and handleClick from its click listener.
 * kj items open AppActivity with the ad's url and title as extras, and partner items report under
 * their source. The test checks the reports the server received for each.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.NativeAdListener;
import com.bravonor.adsdk.Tools.BravonorNativeAd;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;

import java.util.List;

public class NativeAdTest extends ServerTest {
    /**
     * The list handed to the last reqSuccess.
     */
    private List<NativeElementData> items;

    private final NativeAdListener listener = new NativeAdListener() {
        public void reqSuccess(List<NativeElementData> list) { items = list; calls.add("success"); }
        public void reqError(String error) { calls.add("error:" + error); }
    };

    /**
     * Waits for the first callback and requires success, so an error fails the test here and shows
     * the error text in the assertion.
     */
    private List<NativeElementData> request(String slot) {
        new BravonorNativeAd(activity, slot, listener).requestAd();
        await(() -> !calls.isEmpty());
        assertEquals("success", calls.get(0));
        return items;
    }

    /** The app draws the item from its getters and reports its show and clicks through it. */
    private TextView draw(final NativeElementData item) {
        TextView view = new TextView(activity);
        view.setText(item.getTitle() + " - " + item.getDesc());
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.handleClick(v);
            }
        });
        // The impression is recorded once the view is in the container; each drawn item yields one
        // show report.
        item.recordImpression(view);
        return view;
    }

    private long reports(String text) {
        return server.reports().stream().filter(r -> r.contains(text)).count();
    }

    @Test
    public void kjItemsAreDrawnReportedAndOpened() {
        List<NativeElementData> list = request("xxl_kj");
        assertEquals(2, list.size());
        assertEquals("Native ad one", list.get(0).getTitle());
        draw(list.get(0)).performClick();
        draw(list.get(1));
        // Three kj reports: show and click for the first item, and show alone for the second.
        await(() -> reports("\"source\":\"kj\"") == 3);
        assertTrue(awaitReport("click").contains("\"adId\":401,\"uuid\":\"kj-xxl-401\""));
        assertTrue(awaitReport("show").contains("\"adId\":401,\"uuid\":\"kj-xxl-401\""));
        assertEquals(1, reports("\"type\":\"show\",\"slotId\":\"xxl_kj\",\"adId\":402,\"uuid\":\"kj-xxl-402\""));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/landing.html", open.getStringExtra("bravonor_adUrl"));
        assertEquals("Native ad one", open.getStringExtra("bravonor_adTitle"));
    }

    @Test
    public void partnerItemsReportUnderTheirSource() {
        // bd's first item is drawn and clicked, giving one show report and one click report under
        // bd.
        draw(request("xxl_bd").get(0)).performClick();
        await(() -> reports("\"source\":\"bd\"") == 2);

        calls.clear();
        List<NativeElementData> tt = request("xxl_tt");
        assertEquals(3, tt.size());
        assertEquals("TT ad", tt.get(0).getTitle());
        draw(tt.get(0)).performClick();
        await(() -> reports("\"source\":\"tt\"") == 2);
        // Every report so far, bd and tt alike, carries adId 0 and a generated 32-character hex
        // uuid.
        assertTrue(server.reports().stream().allMatch(r -> r.matches(".*\"adId\":0,\"uuid\":\"[0-9a-f]{32}\".*")));

        calls.clear();
        TTAdSdk.setBareFeedAds(true); // an ad without images is left out; one without an icon is kept
        tt = request("xxl_tt");
        // Of the tt ads, the one without images is dropped, leaving two, and the first item has an
        // empty string where an icon url would be.
        assertEquals(2, tt.size());
        assertEquals("", tt.get(0).getIconUrl());
    }
}
