package com.bravonor.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.bravonor.adsdk.Tools.Banner;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Plays the app: an activity with a container, the ad server stand-in on a free port, the callbacks heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected AdServer server;
    protected Activity activity;
    protected FrameLayout container;
    protected final List<String> calls = new ArrayList<String>();

    @Before
    public void startServer() {
        server = AdServer.start(0);
        ApiHttpClient.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stopServer() {
        server.stop();
        TTAdSdk.setFailure(0, null);
        AdError.setFailure(0, null);
        AdView.setFailure(0, null);
        TTAdSdk.setBareFeedAds(false);
    }

    protected final List<View> views = new ArrayList<View>();

    /** A banner as an app makes one: the views the listener hands over are placed in the container. */
    protected Banner banner(String slot) {
        return new Banner(activity, slot, new BannerAdListener() {
            public void onFailed(String msg) {
                calls.add("failed " + msg);
                ApiHttpClient.setBaseUrl(server.baseUrl());  // after a made switch failure, the server is back
            }

            public void onAdClick() {
                calls.add("click");
            }

            public void onAdShow() {
                calls.add("show");
            }

            public void AdView(View view) {
                views.add(view);
                container.addView(view);
            }
        });
    }

    /** The user taps the first view on the activity's screen that shows this text. */
    protected void tap(String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; heard " + calls + ", reports " + server.reports());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every request and image load the SDK sent has been answered. */
    protected void settle() {
        BooleanSupplier answered = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "ApiHttpClient".equals(t.getName()) || "Glide".equals(t.getName()));
        do {
            await(answered);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!answered.getAsBoolean());
    }

    /** Waits for a report of this type (show, click, exception) and returns its JSON text. */
    protected String awaitReport(String type) {
        String key = "\"type\":\"" + type + "\"";
        await(() -> server.reports().stream().anyMatch(r -> r.contains(key)));
        return server.reports().stream().filter(r -> r.contains(key)).findFirst().get();
    }

    /** Hears a splash's or an interstitial's callbacks; a failure points the SDK back at the server. */
    protected class Heard implements KjSplashAdListener, KjInterstitialADListener {
        private final String slot;

        protected Heard(String slot) {
            this.slot = slot;
        }

        public void onFailed(String msg) {
            calls.add(slot + " failed " + msg);
            ApiHttpClient.setBaseUrl(server.baseUrl());
        }

        public void onAdClick() {
            calls.add(slot + " click");
        }

        public void onAdShow() {
            calls.add(slot + " show");
        }

        public void onAdDismiss() {
            calls.add(slot + " dismiss");
        }
    }
}
