/*
 * Requests template views at the full-width, scale-derived size (-1, -2) and checks the views of
 * each source. A kj item is a WebView that joins its container only once its page has finished
 * loading. Partner views report their show when added and a click when clicked. Private fields are
 * read through reflection to check the resolved size.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Tools.BravonorNativeModelAd;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.global.KJADSize;
import com.bravonor.adsdk.view.BravonorNativeModelView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class NativeModelTest extends ServerTest {
    /**
     * Hides the inherited views list within this class and holds the list from the last
     * reqSuccess.
     */
    private List<NativeModelData> views;

    private final NativeModelListener listener = new NativeModelListener() {
        public void reqSuccess(List<NativeModelData> list) { views = list; calls.add("success"); }
        public void reqError(String error) { calls.add("error:" + error); }
    };

    private BravonorNativeModelAd request(String slot) {
        // Cleared first, so the wait below sees only this request's callback.
        calls.clear();
        BravonorNativeModelAd ad = new BravonorNativeModelAd(activity, slot, listener);
        ad.setAdSize(new KJADSize(-1, -2));
        ad.requestAd();
        await(() -> !calls.isEmpty());
        return ad;
    }

    private long reports(String text) {
        return server.reports().stream().filter(r -> r.contains(text)).count();
    }

    @Test
    public void kjWebViewShowsWhenItsPageFinishesAndOpensOnClick() {
        request("model_kj");
        assertEquals("success", calls.get(0));
        assertEquals(2, views.size());
        BravonorNativeModelView view = (BravonorNativeModelView) views.get(0).getView();
        container.addView(view);
        WebView page = ReflectionHelpers.getField(view, "adWebView");
        assertEquals(server.baseUrl() + "files/landing.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(GlobalConstants.Width, page.getLayoutParams().width);
        // Width -1 becomes the screen width, and height -2 follows from the server's 16:9, e.g. a
        // width of 1080 gives 1080 / 1.777… = 607.5, cut to 607.
        assertEquals((int) (GlobalConstants.Width / (16f / 9f)), page.getLayoutParams().height);
        // The WebView is held back from its container until the page reports 100 percent progress.
        assertEquals(0, view.getChildCount());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100); // the host's page finished
        assertSame(page, view.getChildAt(0));
        views.get(0).recordImpression();
        view.performClick();
        // One report comes from recordImpression and one from the click.
        await(() -> reports("\"adId\":501,\"uuid\":\"kj-model-501\",\"source\":\"kj\"") == 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Model ad one", open.getStringExtra("bravonor_adTitle"));
    }

    @Test
    public void partnerViewsAreSizedAndReport() {
        // For bd the scale has no colon, so the height stays -2; tx also keeps -2 even with 16:9,
        // and tt ends up with its own 360 by 0.
        String[][] cases = {
                // slot, size rule, width, height, reported source, views (bd and tx: the reply's adNum, tt: 3)
                {"model_bd", "no colon", "" + GlobalConstants.Width, "-2", "\"source\":\"bd\"", "1"},
                {"model_tx", "16:9 but tx keeps -2", "" + GlobalConstants.Width, "-2", "\"source\":\"tx:tx-zone-model\"", "2"},
                {"model_tt", "tt defaults", "360", "0", "\"source\":\"tt:tt-zone-model\"", "3"}};
        for (String[] c : cases) {
            BravonorNativeModelAd ad = request(c[0]);
            assertEquals(c[0], "success", calls.get(0));
            assertEquals(c[1], c[2] + "x" + c[3], ReflectionHelpers.getField(ad, "adWidth") + "x" + ReflectionHelpers.getField(ad, "adHeight"));
            assertEquals(c[0], Integer.parseInt(c[5]), views.size());
            View view = views.get(0).getView();
            container.addView(view);
            // Adding the view to the container is enough for the show report, and the click brings
            // the second.
            await(() -> reports(c[4]) == 1);
            view.performClick();
            await(() -> reports(c[4]) == 2);
        }
    }

    @Test
    public void emptyKjListIsAnError() {
        request("model_empty");
        assertEquals("error:ad is null", calls.get(0));
        assertTrue(awaitReport("exception").contains("\"source\":\"getAD\""));
    }
}
