/*
 * Tests the extension's edge rules: signature checks, how initHMS splits manifest values, and how
 * purchases with good and bad signatures are reported per price type. It also covers the event
 * each payment result code produces, the retry and sign-in results HMSActivity handles, and the
 * URL HMSOpenScheme opens. Only signatures made with KEYS over the same text as A or B pass.
 */
package com.galralix.ane.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galralix.ane.huawei.common.CipherUtil;
import com.huawei.hms.support.api.iap.json.Iap;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class RulesTest extends HostTest {
    private static final String A = "{\"purchaseToken\":\"a\"}";
    private static final String B = "{\"purchaseToken\":\"b\"}";

    @Test
    public void doCheckNeedsTheMatchingKey() {
        String sign = sign(A, KEYS);
        assertTrue(CipherUtil.doCheck(A, sign, PUB_KEY));
        String otherKey = android.util.Base64.encodeToString(newKeys().getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        assertFalse(CipherUtil.doCheck(A, sign, otherKey));
        // An empty key gives false rather than an exception, and checking never sends an event.
        assertFalse(CipherUtil.doCheck(A, sign, ""));
        assertTrue(events.isEmpty());
    }

    @Test
    public void initKeepsTextAfterFirstEquals() {
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("com.huawei.hms.client.appid", "appid=1=2");
        meta.putString("com.huawei.hms.client.cpid", "777");
        call("initHMS", PUB_KEY);
        // The app id is cut after its first '=' only, so appid=1=2 keeps 1=2, while the cp id 777
        // is kept as given.
        assertEquals("1=2", HuaweiExtension.context.appId);
        assertEquals("777", HuaweiExtension.context.cpId);
        meta.remove("com.huawei.hms.client.appid");
        call("initHMS", "k2");
        // With the app id missing, init fails with a msg event, yet the new key is still stored.
        assertEquals(Arrays.asList("onInitFailed {''msg'':''报空指针异常''}"), events);
        assertEquals("k2", HuaweiExtension.context.pubKey);
    }

    @Test
    public void getPurchasesConsumesVerifiedConsumables() {
        call("initHMS", PUB_KEY);
        Iap.setConsumeResult("{\"consumptionState\":1}");
        // Three purchases with price type 0: B's signature is bad, so its failure event comes
        // first, ahead of the single receive event that lists the two consumed A purchases as the
        // consume result.
        Iap.setPurchases(Arrays.asList(A, B, A), Arrays.asList(sign(A, KEYS), "bad", sign(A, KEYS)));
        call("HMSGetPurchases", 0);
        assertEquals(Arrays.asList("onGetPurchasesFailed {''msg'':''验证失败''}",
                "onGetPurchasesReceive {''purchaseList'':[{\"consumptionState\":1}, {\"consumptionState\":1}],''priceType'':0}"), events);
        events.clear();
        // With no consume result, each verified purchase gets its own code -1 failure, and the
        // receive event still comes with an empty list.
        Iap.setConsumeResult(null);
        call("HMSGetPurchases", 0);
        assertEquals(Arrays.asList("onGetPurchasesFailed {''msg'':''验证失败''}",
                "onGetPurchasesFailed {''code'':''-1'',''priceType'':0}", "onGetPurchasesFailed {''code'':''-1'',''priceType'':0}",
                "onGetPurchasesReceive {''purchaseList'':[],''priceType'':0}"), events);
    }

    @Test
    public void getPurchasesNonConsumableReportsVerifiedOnly() {
        call("initHMS", PUB_KEY);
        // Two signatures for three purchases: B with A's signature fails, the last B has no
        // signature and fails too, and price type 1 reports only A, unconsumed.
        Iap.setPurchases(Arrays.asList(A, B, B), Arrays.asList(sign(A, KEYS), sign(A, KEYS)));
        call("HMSGetPurchases", 1);
        assertEquals(Arrays.asList("onGetPurchasesFailed {''msg'':''验证失败''}", "onGetPurchasesFailed {''msg'':''验证失败''}",
                "onGetPurchasesReceive {''purchaseList'':[" + A + "],''priceType'':1}"), events);
    }

    private HMSActivity buy(int priceType) {
        call("HMSBuyIntent", "p", priceType, "dp");
        HMSActivity hms = runHms();
        answerScreen(hms);
        return hms;
    }

    @Test
    public void paymentResults() {
        call("initHMS", PUB_KEY);
        Iap.setPayResult(60051, null, null);
        buy(1);
        Iap.setPayResult(99, null, null);
        buy(1);
        Iap.setPayResult(0, A, "bad");
        buy(1);
        Iap.setPayResult(0, A, sign(A, KEYS));
        buy(1);
        // Iap's pay result stays until replaced, so buy(2) and buy(0) reuse the signed A payment.
        buy(2);
        Iap.setConsumeResult("{\"developerChallenge\":\"dc\",\"consumptionState\":1}");
        buy(0);
        // Codes 60051 and 99 carry their code with a matching msg, and a bad signature gives a msg
        // without a code. Types 1 and 2 return the purchase as it is, while type 0 merges the
        // consume result into it, with consumptionState turned into a string.
        assertEquals(Arrays.asList("onBuyIntentFailed {''msg'':''已购买过商品'',''code'':''60051'',''priceType'':1}",
                "onBuyIntentFailed {''msg'':''其他异常'',''code'':''99'',''priceType'':1}",
                "onBuyIntentFailed {''msg'':''验证失败'',''priceType'':1}",
                "onBuyIntentReceive {''msg'':''非消耗商品支付成功'',''purchase'':" + A + ",''priceType'':1}",
                "onBuyIntentReceive {''msg'':''订阅商品支付成功'',''purchase'':" + A + ",''priceType'':2}",
                "onBuyIntentReceive {''msg'':''消耗商品支付成功'',''purchase'':"
                        + "{\"purchaseToken\":\"a\",\"developerChallenge\":\"dc\",\"consumptionState\":\"1\"},''priceType'':0}"), events);
    }

    @Test
    public void buyWithPriceChecksPaymentSignatureAndUsesItsEventNames() {
        call("initHMS", PUB_KEY);
        call("HMSBuyWithPrice", "p", 1, "n", "1.00", "dp", "X6", "CNY", "CN");
        HMSActivity unsigned = runHms();
        // Without a signing key, HMSActivity finishes at once, having sent the first,
        // verification-failure event below.
        assertTrue(unsigned.isFinishing());
        Iap.setSigningKey(KEYS.getPrivate());
        Iap.setPayResult(60051, null, null);
        call("HMSBuyWithPrice", "p", 1, "n", "1.00", "dp", "X6", "CNY", "CN");
        assertEquals(4001, answerScreen(runHms()));
        assertEquals(Arrays.asList("onBuyWithPriceFailed {''msg'':''验证失败'',''priceType'':1}",
                "onBuyWithPriceFailed {''msg'':''已购买过商品'',''code'':''60051'',''priceType'':1}"), events);
    }

    @Test
    @SuppressWarnings("deprecation") // callOnActivityResult: nothing in the code opens 2001, so its results come straight in
    public void signInAndRetryResults() {
        call("initHMS", PUB_KEY);
        Iap.setSigningKey(KEYS.getPrivate());
        Iap.setFailure(60050);
        call("HMSBuyWithPrice", "p", 2, "n", "1.00", "dp", "X6", "CNY", "CN");
        HMSActivity hms = runHms();
        Iap.setFailure(0);
        // The 60050 failure makes HMSActivity open a screen under 4005. Clearing the failure
        // before answering lets the retry succeed, so the activity stays open and opens the
        // payment screen under 4001, with no event yet.
        assertEquals(4005, answerScreen(hms));
        assertFalse(hms.isFinishing());
        assertEquals(4001, shadowOf(hms).getNextStartedActivityForResult().requestCode);
        assertTrue(events.isEmpty());
        shadowOf(hms).callOnActivityResult(4005, Activity.RESULT_CANCELED, new Intent().putExtra("returnCode", 60000));
        // 2001 with RESULT_OK and returnCode 0 sends nothing, which is why five results give four
        // events. returnCode 60054 and a null intent each give their own msg.
        shadowOf(hms).callOnActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
        shadowOf(hms).callOnActivityResult(2001, Activity.RESULT_CANCELED, new Intent().putExtra("returnCode", 60054));
        shadowOf(hms).callOnActivityResult(2001, Activity.RESULT_CANCELED, null);
        // 4002 reports under the onBuyIntent name even though this purchase began as
        // HMSBuyWithPrice, so the request code decides the event name.
        shadowOf(hms).callOnActivityResult(4002, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("onBuyWithPriceFailed {''msg'':''请求失败'',''code'':''60000'',''priceType'':2}",
                "onBuyWithPriceFailed {''msg'':''你的地区不可用'',''priceType'':2}",
                "onBuyWithPriceFailed {''msg'':''用户取消登录'',''priceType'':2}",
                "onBuyIntentFailed {''msg'':''返回数据为空'',''priceType'':2}"), events);
    }

    @Test
    public void skuDetailWithNoProducts() {
        call("HMSGetSkuDetail", 0, new String[] {"unknown"});
        // Having no known product still sends a receive event, with an empty list.
        assertEquals(Collections.singletonList("onGetSkuDetailReceive {''skuDetailList'':[],''priceType'':0}"), events);
    }

    @Test
    public void openSchemeProductPageOrGivenUrl() {
        call("initHMS", PUB_KEY);
        call("HMSOpenScheme", 2, "vip_month");
        // Type 2 with a product adds it as the sku parameter.
        assertEquals("pay://com.huawei.hwid.external/subscriptions?package=com.galralix.ane.huawei&appid=101234567&sku=vip_month",
                shadowOf(activity).getNextStartedActivity().getDataString());
        call("HMSOpenScheme", 0, "https://example.com/help");
        assertEquals("https://example.com/help", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true); // nothing on the device opens it
        // Now the start fails with no activity to handle it, and only the event's start is
        // checked, since its msg comes from that failure.
        call("HMSOpenScheme", 0, "https://example.com/help");
        assertTrue(events.toString(), events.get(0).startsWith("onOpenSchemeFailed {''msg'':''"));
    }
}
