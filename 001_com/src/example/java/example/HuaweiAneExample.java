/*
 * Drives the extension end to end under Robolectric as an AIR host would: a plain activity, the
 * extension's context holding that activity and a status sink, then each of the ten ActionScript
 * names in turn. call() looks each function up by name and drains the main looper. When the
 * function started HMSActivity, call() builds it, and answerScreens feeds back the result of every
 * screen it opens for a result. The events counter is shared so that call() can print when a
 * function sent nothing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.galralix.ane.huawei.HMSActivity;
import com.galralix.ane.huawei.HuaweiExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPairGenerator;

/**
 * Plays the AIR host of the extension: creates it as the runtime does, calls each ActionScript name
 * and prints the status events that come back. Android's part (starting activities, delivering
 * results) is done as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAneExample {
    private Activity activity;
    private FREContext context;
    private int events;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREExtension extension = new HuaweiExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        context.setStatusSink((code, level) -> {
            events++;
            System.out.println("    event " + code + " " + level);
        });

        // The app's billing public key, as its developer console gives it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The X.509-encoded public key as one unwrapped Base64 line, the same form HostTest passes
        // as PUB_KEY.
        String pubKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        // initHMS goes first because the tests show it stores this key, which purchase signatures
        // are checked against, and the app id that HMSOpenScheme puts into its URL.
        call("initHMS", FREObject.newObject(pubKey));
        call("HMSAnalyticsEnabled");
        call("HMSCheckAppUpdate");
        call("HMSIsBillingSupported");
        call("HMSGetPurchases", FREObject.newObject(0));
        call("HMSGetPurchasesHistory", FREObject.newObject(0));
        call("HMSGetSkuDetail", FREObject.newObject(0),
                FREArray.newArray(FREObject.newObject("coins_100"), FREObject.newObject("vip_month")));
        call("HMSBuyWithPrice", FREObject.newObject("coins_100"), FREObject.newObject(0), FREObject.newObject("100 Coins"),
                FREObject.newObject("6.00"), FREObject.newObject("order-1"), FREObject.newObject("X6"),
                FREObject.newObject("CNY"), FREObject.newObject("CN"));
        call("HMSBuyIntent", FREObject.newObject("coins_100"), FREObject.newObject(0), FREObject.newObject("order-2"));
        call("HMSOpenScheme", FREObject.newObject(1), FREObject.newObject(""));
        // HMSOpenScheme starts a view intent from the host activity, not HMSActivity, so call()
        // only peeked at it and it is still queued here.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("    started " + opened.getAction() + " " + opened.getDataString());
        context.dispose();
        // The context is disposed before the extension, whose dispose clears the static context
        // that later events would go through.
        extension.dispose();
    }

    /** Calls a function by its ActionScript name, then lets Android run what it started. */
    private void call(String name, FREObject... args) throws Exception {
        System.out.println(name);
        int before = events;
        context.getFunctions().get(name).call(context, args);
        idle();
        // peek rather than get, so an intent for any other activity stays queued for the caller,
        // as the one HMSOpenScheme starts does.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null && new ComponentName(activity, HMSActivity.class).equals(started.getComponent())) {
            shadowOf(activity).clearNextStartedActivities();
            HMSActivity hms = Robolectric.buildActivity(HMSActivity.class, started).setup().get();
            idle();
            answerScreens(hms);
        }
        if (events == before) {
            System.out.println("    (no event)");
        }
    }

    /** Runs each screen the activity opened for a result and hands its result back, as Android does. */
    @SuppressWarnings("unchecked")
    private void answerScreens(Activity caller) throws Exception {
        ShadowActivity.IntentForResult request;
        // This is a loop because answering one screen can make HMSActivity open another: RulesTest
        // shows a failed attempt under request 4005 followed by the payment screen under 4001.
        while ((request = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> screenClass =
                    (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
            System.out.println("    screen " + screenClass.getSimpleName() + " for request " + request.requestCode);
            Activity screen = Robolectric.buildActivity(screenClass, request.intent).setup().get();
            // Delivers the screen's result code and intent to the caller's onActivityResult under
            // the original request code, and the idle that follows runs whatever that posts.
            shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
