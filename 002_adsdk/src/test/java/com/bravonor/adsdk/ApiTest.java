/*
 * Drives the request helpers against the local test server. Each answer or failure becomes one
 * "code text" entry in the shared calls list, and next() blocks until one more entry arrives, so
 * requests are checked one at a time. Successful bodies are decrypted first, and the posted event
 * is also read back from the server's reports.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.api.ApiRequests;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.util.ApiHttpClient;

import org.junit.Test;

/** J13: requests posted to the server's api/, answers (or failures) back with their request code. */
public class ApiTest extends ServerTest {
    /**
     * Success bodies come back encrypted and are decrypted here; failure messages are stored as
     * given, after the word failed.
     */
    private final ReqCallBack<String> callBack = new ReqCallBack<String>() {
        public void onReqSuccess(int reqCode, String result) {
            calls.add(reqCode + " " + CryptUtils.decrypt(result));
        }

        public void onReqFailed(int reqCode, String errorMsg) {
            calls.add(reqCode + " failed " + errorMsg);
        }
    };

    /**
     * The size is taken before waiting, so an entry already in the list is not mistaken for the
     * answer to the next request.
     */
    private String next() {
        int n = calls.size();
        await(() -> calls.size() > n);
        return calls.get(n);
    }

    @Test
    public void postsTheParamsAndHandsTheAnswerBackWithTheRequestCode() {
        // requestSwitch answers under code 1, requestAd under 0 and postParamsType4 under 4.
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", "banner_tx", "banner")), callBack);
        String answer = next();
        assertTrue(answer, answer.startsWith("1 {\"code\":\"200\",\"msg\":\"ok\",\"source\":\"tx\",\"spareType\":\"bd\""));
        AdApi.requestAd(CryptUtils.encrypt(ParamBuilder.buildAdParams(activity, "banner", "banner_kj")), callBack);
        answer = next();
        assertTrue(answer, answer.startsWith("0 {\"code\":\"200\",\"msg\":\"ok\",\"beanList\":[{\"adId\":101,\"uuid\":\"kj-banner-101\""));
        ApiRequests.postParamsType4(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, "click", "banner_kj", 101, "kj-banner-101", "kj", "")), callBack);
        assertEquals("4 {\"code\":\"200\",\"msg\":\"ok\"}", next());
        assertEquals("{\"type\":\"click\",\"slotId\":\"banner_kj\",\"adId\":101,\"uuid\":\"kj-banner-101\",\"source\":\"kj\",\"extra\":\"\","
                + "\"packageName\":\"com.bravonor.adsdk\"}", server.reports().get(0));
    }

    @Test
    public void aNon200AnswerOrARefusedConnectionReachesOnReqFailed() {
        // Pointing the client at files/ makes the api call land on a path the server answers with
        // 404.
        ApiHttpClient.setBaseUrl(server.baseUrl() + "files/");
        AdApi.requestSwitch(CryptUtils.encrypt("{}"), callBack);
        assertEquals("1 failed HTTP 404", next());
        // Once the server is stopped, its old base URL refuses connections, and the exception's
        // class name starts the failure message.
        server.stop();
        ApiHttpClient.setBaseUrl(server.baseUrl());
        AdApi.requestAd(CryptUtils.encrypt("{}"), callBack);
        String failure = next();
        assertTrue(failure, failure.startsWith("0 failed java.net.ConnectException"));
    }
}
