/*
 * Tests each of the extension's jobs through HuaweiExtension.context the way the host calls it,
 * using HostTest's helpers and comparing the exact status event strings. Several tests first set
 * an Iap failure, a purchase list or a newer version. The tests that check signatures or the app
 * id call initHMS before the function under test.
 */
package com.galralix.ane.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.hianalytics.hms.HiAnalyticsTools;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.iap.json.Iap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.TreeSet;

/** One test per job J2-J12, through the extension's context as the AIR host calls it. */
public class JobsTest extends HostTest {

    @Test
    public void j2_contextMapsTheTenNames() {
        // Compared as sets, so the order of getFunctions does not matter, but any extra or missing
        // name fails.
        assertEquals(new TreeSet<String>(Arrays.asList("initHMS", "HMSAnalyticsEnabled", "HMSCheckAppUpdate",
                "HMSIsBillingSupported", "HMSGetPurchases", "HMSGetPurchasesHistory", "HMSGetSkuDetail",
                "HMSBuyWithPrice", "HMSBuyIntent", "HMSOpenScheme")),
                new TreeSet<String>(HuaweiExtension.context.getFunctions().keySet()));
        // Disposing the context itself also clears the extension's static field.
        HuaweiExtension.context.dispose();
        assertNull(HuaweiExtension.context);
    }

    @Test
    public void j3_initReadsManifestAndKey() {
        // Cleared first so that the assertion below proves this initHMS call initialised the
        // client.
        JosAppsClient.initialized = false;
        call("initHMS", PUB_KEY);
        assertEquals("101234567", HuaweiExtension.context.appId);
        assertEquals("890086000102345678", HuaweiExtension.context.cpId);
        assertEquals(PUB_KEY, HuaweiExtension.context.pubKey);
        assertTrue(JosAppsClient.initialized);
        // A successful init sends no event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void j4_analyticsEnabled() {
        HiAnalyticsTools.logEnabled = false;
        HiAnalytics.instance = null;
        call("HMSAnalyticsEnabled");
        assertTrue(HiAnalyticsTools.logEnabled);
        assertTrue(HiAnalytics.instance != null);
    }

    @Test
    public void j5_checkAppUpdate() {
        // With no newer version set, the check fails with a msg event; once one is set, it reports
        // code 0 and shows a dialog the user cannot cancel.
        call("HMSCheckAppUpdate");
        assertEquals(Arrays.asList("onCheckAppUpdateFailed {''msg'':''没有安装AppGallery''}"), events);
        AppUpdateClient.setNewerVersion("1.0.2");
        call("HMSCheckAppUpdate");
        assertEquals("onCheckAppUpdateReceive {''code'':''0''}", events.get(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void j6_isBillingSupported() {
        // Success, the default, gives code 0. Failure 60054 reports only the code, while 60050
        // also carries a msg, so which fields appear depends on the code.
        call("HMSIsBillingSupported");
        Iap.setFailure(60054);
        call("HMSIsBillingSupported");
        Iap.setFailure(60050);
        call("HMSIsBillingSupported");
        assertEquals(Arrays.asList("onIsBillingSupportedReceive {''code'':''0''}",
                "onIsBillingSupportedFailed {''code'':''60054''}",
                "onIsBillingSupportedFailed {''code'':''60050'',''msg'':''failed 60050''}"), events);
    }

    @Test
    public void j7_getPurchasesChecksSignatures() {
        call("initHMS", PUB_KEY);
        String a = "{\"purchaseToken\":\"a\"}";
        Iap.setPurchases(Arrays.asList(a), Arrays.asList(sign(a, KEYS)));
        // With price type 1 the verified purchase is reported unchanged, without being consumed.
        call("HMSGetPurchases", 1);
        assertEquals(Arrays.asList("onGetPurchasesReceive {''purchaseList'':[" + a + "],''priceType'':1}"), events);
    }

    @Test
    public void j8_purchaseHistory() {
        // No initHMS is needed. History entries with no signatures are still listed, joined with a
        // comma and a space, and a failure carries the code and price type but no msg.
        call("HMSGetPurchasesHistory", 2);
        Iap.setPurchases(Arrays.asList("{}", "{\"x\":1}"), null);
        call("HMSGetPurchasesHistory", 2);
        Iap.setFailure(60050);
        call("HMSGetPurchasesHistory", 2);
        assertEquals(Arrays.asList("onGetPurchasesHistoryReceive {''purchaseList'':[],''priceType'':2}",
                "onGetPurchasesHistoryReceive {''purchaseList'':[{}, {\"x\":1}],''priceType'':2}",
                "onGetPurchasesHistoryFailed {''code'':''60050'',''priceType'':2}"), events);
    }

    @Test
    public void j9_skuDetailOneEntryPerProduct() {
        // unknown gets no entry and the others stay in request order. microsPrice is the price
        // times a million (6.00 gives 6000000), unset text fields read null and unset numbers read
        // 0.
        call("HMSGetSkuDetail", 0, new String[] {"coins_100", "unknown", "vip_month"});
        String entry = "''priceType'':0,''price'':''%s'',''microsPrice'':''%s'',''currency'':''CNY'',''productName'':''%s'',"
                + "''productDesc'':''null'',''subscriptionPeriod'':''null'',''subsIntroductoryPrice'':''null'',"
                + "''subsIntroductoryPriceMicros'':''0'',''subsIntroductoryPeriod'':''null'',''subsIntroductoryPeriodCycles'':''0'',"
                + "''subsFreeTrialPeriod'':''null'',''subsGroupId'':''null'',''subsGroupTitle'':''null'',''subsProductLevel'':''0''}";
        assertEquals(Arrays.asList("onGetSkuDetailReceive {''skuDetailList'':["
                + "{''productId'':''coins_100''," + String.format(entry, "6.00", "6000000", "100 Coins") + ","
                + "{''productId'':''vip_month''," + String.format(entry, "12.00", "12000000", "VIP Month")
                + "],''priceType'':0}"), events);
    }

    @Test
    public void j10_buyIntentUnpaidIsCancelled() {
        call("HMSBuyIntent", "coins_100", 0, "payload");
        HMSActivity hms = runHms();
        // HMSBuyIntent's screen answers under 4002. With no payment result set it comes back
        // unpaid, which is reported as cancelled with code 60000 and ends HMSActivity.
        assertEquals(4002, answerScreen(hms));
        assertEquals(Arrays.asList("onBuyIntentFailed {''msg'':''用户取消'',''code'':''60000'',''priceType'':0}"), events);
        assertTrue(hms.isFinishing());
    }

    @Test
    public void j11_buyWithPriceOpensPaymentScreen() {
        call("initHMS", PUB_KEY);
        // Without a signing key the payment request fails its signature check (see RulesTest), so
        // the key is set before buying.
        Iap.setSigningKey(KEYS.getPrivate());
        call("HMSBuyWithPrice", "coins_100", 0, "100 Coins", "6.00", "payload", "X6", "CNY", "CN");
        HMSActivity hms = runHms();
        assertEquals(4001, answerScreen(hms));
        assertEquals(Arrays.asList("onBuyWithPriceFailed {''msg'':''用户取消'',''code'':''60000'',''priceType'':0}"), events);
    }

    @Test
    public void j12_openSubscriptionPage() {
        call("initHMS", PUB_KEY);
        // Type 1 with no product opens the subscriptions page, and the app id in the URL comes
        // from the initHMS above.
        call("HMSOpenScheme", 1, "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("pay://com.huawei.hwid.external/subscriptions?package=com.galralix.ane.huawei&appid=101234567",
                intent.getDataString());
    }
}
