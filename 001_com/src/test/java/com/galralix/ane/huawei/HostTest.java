/*
 * Base for the extension's Robolectric tests, playing the AIR host. Before each test it clears the
 * Iap and update settings that earlier tests made, and builds a resumed activity. It then creates
 * the context, which HuaweiExtension keeps in its static field, and records each status event as
 * "code level" in events. Tests use call() to invoke a function and run the main looper, and
 * runHms() with answerScreen() to play out the HMSActivity a purchase starts. sign() produces
 * purchase signatures under KEYS.
 */
package com.galralix.ane.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.api.client.ResolutionActivity;
import com.huawei.hms.support.api.iap.json.Iap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/** Plays the AIR host: an activity, the extension's context, and the status events it receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * One RSA pair per test class, created when the class loads; PUB_KEY is its public half in the
     * single-line Base64 form that initHMS takes.
     */
    protected static final KeyPair KEYS = newKeys();
    protected static final String PUB_KEY = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);

    protected Activity activity;
    protected final List<String> events = new ArrayList<String>();

    @Before
    public void startExtension() {
        Iap.reset();
        AppUpdateClient.setNewerVersion(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuaweiExtension extension = new HuaweiExtension();
        extension.initialize();
        // The returned context is not kept because createContext also stores it in
        // HuaweiExtension.context, which everything below reads.
        extension.createContext("");
        HuaweiExtension.context.setActivity(activity);
        HuaweiExtension.context.setStatusSink((code, level) -> events.add(code + " " + level));
    }

    /** Calls an ActionScript name; String, Integer and String[] arguments become FREObjects. */
    protected void call(String name, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = toFRE(args[i]);
        }
        HuaweiExtension.context.getFunctions().get(name).call(HuaweiExtension.context, objects);
        idle();
    }

    /**
     * Integer and String[] are checked first, and any other value is cast to String, so a value of
     * another type throws ClassCastException.
     */
    private static FREObject toFRE(Object value) {
        if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        }
        if (value instanceof String[]) {
            List<FREObject> items = new ArrayList<FREObject>();
            for (String s : (String[]) value) {
                items.add(FREObject.newObject(s));
            }
            return FREArray.newArray(items.toArray(new FREObject[0]));
        }
        return FREObject.newObject((String) value);
    }

    /** Runs the HMSActivity the last call started. */
    protected HMSActivity runHms() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HMSActivity hms = Robolectric.buildActivity(HMSActivity.class, intent).setup().get();
        idle();
        return hms;
    }

    /** Runs the screen HMSActivity opened for a result and hands back its answer; returns the request code. */
    protected int answerScreen(HMSActivity hms) {
        // Takes the next screen HMSActivity opened for a result and always runs it as
        // ResolutionActivity, whatever component the intent names.
        ShadowActivity.IntentForResult started = shadowOf(hms).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(ResolutionActivity.class, started.intent).setup().get();
        shadowOf(hms).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // The code tells which screen was answered: JobsTest expects 4001 after HMSBuyWithPrice
        // and 4002 after HMSBuyIntent.
        return started.requestCode;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SHA256withRSA over the UTF-8 bytes, Base64 without line breaks; RulesTest shows
     * CipherUtil.doCheck accepting this with the matching public key.
     */
    protected static String sign(String data, KeyPair keys) {
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(keys.getPrivate());
            signature.update(data.getBytes("utf-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call makes a fresh pair, so RulesTest can get a key that does not match KEYS.
     */
    protected static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
