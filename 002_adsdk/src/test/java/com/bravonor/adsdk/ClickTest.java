/*
 * Shows a banner, clicks it and checks where the click leads. A kj landing-page ad starts
 * AppActivity, which loads the page in a WebView under the ad's title. An app ad enqueues a
 * DownloadManager request and starts no activity. Both send a click report with the ad's id and
 * uuid.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravonor.adsdk.activity.AppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

/** J21: a click on a kj ad opens its landing page in AppActivity, or downloads the app of an app ad. */
public class ClickTest extends ServerTest {
    /**
     * Shared setup for both tests: waits for the show, clicks the first placed view and requires
     * exactly show then click on the app side.
     */
    private void clickBanner(String slot) {
        banner(slot);
        await(() -> calls.contains("show"));
        views.get(0).performClick();
        assertEquals("[show, click]", calls.toString());
    }

    @Test
    public void kjClickOpensTheLandingPageUnderItsTitle() {
        clickBanner("banner_kj");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real AppActivity to check what it does with the
        // extras.
        AppActivity page = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        assertEquals("Banner ad", page.getTitle().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "files/landing.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(awaitReport("click").contains("\"adId\":101,\"uuid\":\"kj-banner-101\",\"source\":\"kj\""));
    }

    @Test
    public void appAdClickDownloadsTheApp() {
        clickBanner("banner_app");
        // An app ad starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.baseUrl() + "files/app.apk", request.getUri().toString());
        assertEquals("Sample App", request.getTitle().toString());
        // The file is named after the app's title plus .apk, in the public Download folder.
        assertTrue(request.getDestination().getPath().endsWith("/Download/Sample App.apk"));
        assertTrue(awaitReport("click").contains("\"adId\":102,\"uuid\":\"kj-banner-102\",\"source\":\"kj\""));
    }
}
