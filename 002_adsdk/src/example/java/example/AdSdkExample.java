package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.NativeAdListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Tools.Banner;
import com.bravonor.adsdk.Tools.BravonorNativeAd;
import com.bravonor.adsdk.Tools.BravonorNativeModelAd;
import com.bravonor.adsdk.Tools.KjFullScreenVideoAd;
import com.bravonor.adsdk.Tools.KjInterstitialAd;
import com.bravonor.adsdk.Tools.KjRewardVideoAD;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.global.KJADSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * An app using the ad SDK: an activity with a container and one method per ad format, each on a slot
 * of the ad server's data file, printing every listener callback. The ad server stand-in takes the
 * place of the real one; the user's taps are performClick calls, and time passes on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {
    private Activity activity;
    private FrameLayout container;

    @Test
    public void run() {
        AdServer server = AdServer.start(0);
        ApiHttpClient.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        splash();
        banner();
        interstitial();
        rewardVideo();
        fullScreenVideo();
        nativeAd();
        nativeModelAd();

        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("a click started " + started.getComponent().getShortClassName()
                    + " url=" + started.getStringExtra("bravonor_adUrl") + " title=" + started.getStringExtra("bravonor_adTitle"));
        }
        int[] recorded = {-1};
        until(() -> recorded[0] == (recorded[0] = server.reports().size()));  // until no more come in
        System.out.println("the server recorded " + recorded[0] + " reports (its \"report:\" lines above)");
        server.stop();
    }

    /** The splash fills the container until it is dismissed (here its countdown runs out). */
    private void splash() {
        System.out.println("splash on splash_kj");
        Heard heard = new Heard();
        new KjSplashAd(activity, "splash_kj", container, heard);
        until(() -> heard.over);
        container.removeAllViews();
    }

    /** The banner's view goes into the container; once it shows, the user taps it. */
    private void banner() {
        System.out.println("banner on banner_kj");
        Heard heard = new Heard();
        new Banner(activity, "banner_kj", heard);
        until(() -> heard.shown || heard.over);
        if (heard.shown) {
            heard.view.performClick();
        }
    }

    /** The interstitial is loaded, shown once ready, then closed with its close button. */
    private void interstitial() {
        System.out.println("interstitial on inScreen_kj");
        KjInterstitialAd ad = new KjInterstitialAd(activity, "inScreen_kj", new Heard());
        ad.loadAd();
        until(ad::isReady);
        ad.showAd();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) dialog.getChildAt(0)).getChildAt(1).performClick();
    }

    /** The reward video is loaded and shown once cached; the user taps the video, then closes it. */
    private void rewardVideo() {
        System.out.println("reward video on reward_tx");
        boolean[] cached = {false};
        KjRewardVideoAD ad = new KjRewardVideoAD(activity, "reward_tx", new RewardVideoADListener() {
            public void videoAdFailed(String msg) { say("videoAdFailed " + msg); }
            public void videoCached() { say("videoCached"); cached[0] = true; }
            public void videoLoadSuccess() { say("videoLoadSuccess"); }
            public void videoADShow() { say("videoADShow"); }
            public void videoADClick() { say("videoADClick"); }
            public void videoAdClose() { say("videoAdClose"); }
            public void videoPlayComplete() { say("videoPlayComplete"); }
        });
        ad.load();
        until(() -> cached[0]);
        ad.show();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        screen.getChildAt(1).performClick();  // the video on the screen laid over the activity, then its "Close"
        screen.getChildAt(0).performClick();
    }

    /** The full-screen video loads on construction; shown once cached, tapped, then closed. */
    private void fullScreenVideo() {
        System.out.println("full-screen video on fullscreen_tt");
        boolean[] cached = {false};
        KjFullScreenVideoAd ad = new KjFullScreenVideoAd(activity, "fullscreen_tt", new KjFullScreenVideoAdInteractionListener() {
            public void onFailed(String msg) { say("onFailed " + msg); }
            public void onFullVideooCached() { say("onFullVideooCached"); cached[0] = true; }
            public void onAdLoadSuccess() { say("onAdLoadSuccess"); }
            public void onAdShow() { say("onAdShow"); }
            public void onAdVideoClick() { say("onAdVideoClick"); }
            public void onAdClose() { say("onAdClose"); }
            public void onVideoComplete() { say("onVideoComplete"); }
            public void onSkippedVideo() { say("onSkippedVideo"); }
        });
        until(() -> cached[0]);
        ad.show();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        screen.getChildAt(1).performClick();
        screen.getChildAt(0).performClick();
    }

    /** The app draws each native item from its getters and records its show; the user taps the first. */
    private void nativeAd() {
        System.out.println("native ads on xxl_kj");
        List<NativeElementData> items = new ArrayList<>();
        new BravonorNativeAd(activity, "xxl_kj", new NativeAdListener() {
            public void reqSuccess(List<NativeElementData> list) { say("reqSuccess " + list.size() + " items"); items.addAll(list); }
            public void reqError(String error) { say("reqError " + error); }
        }).requestAd();
        until(() -> !items.isEmpty());
        container.removeAllViews();
        for (NativeElementData item : items) {
            TextView view = new TextView(activity);
            view.setText(item.getTitle() + ": " + item.getDesc());
            view.setOnClickListener(item::handleClick);
            container.addView(view);
            item.recordImpression(view);
        }
        container.getChildAt(0).performClick();
    }

    /** Template views at the screen's width, height from the server's scale; the user taps the first. */
    private void nativeModelAd() {
        System.out.println("native template views on model_kj");
        List<NativeModelData> views = new ArrayList<>();
        BravonorNativeModelAd ad = new BravonorNativeModelAd(activity, "model_kj", new NativeModelListener() {
            public void reqSuccess(List<NativeModelData> list) { say("reqSuccess " + list.size() + " views"); views.addAll(list); }
            public void reqError(String error) { say("reqError " + error); }
        });
        ad.setAdSize(new KJADSize(-1, -2));
        ad.requestAd();
        until(() -> !views.isEmpty());
        for (NativeModelData data : views) {
            container.addView(data.getView());
            // Robolectric's WebView loads nothing: the example, as the host, tells the view its page finished.
            WebView page = ReflectionHelpers.getField(data.getView(), "adWebView");
            shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            say("  shows " + shadowOf(page).getLastLoadedUrl() + " at " + page.getLayoutParams().width + "x" + page.getLayoutParams().height);
            data.recordImpression();
        }
        views.get(0).getView().performClick();
    }

    /** The app's listener: prints each callback, places a handed view in the container. */
    private class Heard implements BannerAdListener, KjSplashAdListener, KjInterstitialADListener {
        boolean shown;
        boolean over;
        View view;

        public void onFailed(String msg) {
            say("onFailed " + msg);
            over = true;
        }

        public void onAdClick() { say("onAdClick"); }

        public void onAdShow() {
            say("onAdShow");
            shown = true;
        }

        public void onAdDismiss() {
            say("onAdDismiss");
            over = true;
        }

        public void AdView(View view) {
            say("AdView " + view.getClass().getSimpleName());
            container.addView(view);
            this.view = view;
        }
    }

    private static void say(String callback) { System.out.println("    " + callback); }

    /** Lets the app run (the main looper, 100 ms of its time a pass) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
