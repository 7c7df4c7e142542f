// Stand-in for HMS in-app purchases (Iap): hands out IapClient and holds what it answers. It answers
// unpaid: no purchases, the payment screen answers "user cancelled" (60000), consuming fails. Only a
// test's own call to the setters below gives it purchases, a payment result, a consume result, a
// failure code or the key that signs priced payment data.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;

import com.huawei.hms.support.api.entity.iap.SkuDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class Iap {
    static List<String> purchases;
    static List<String> signatures;
    static int payCode;
    static String payData;
    static String paySignature;
    static String consumeData;
    static int failureCode;
    static PrivateKey signingKey;

    static {
        reset();
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }

    /** Back to unpaid. */
    public static void reset() {
        setPurchases(new ArrayList<String>(), new ArrayList<String>());
        setPayResult(60000, null, null);
        setConsumeResult(null);
        setFailure(0);
        setSigningKey(null);
    }

    public static void setPurchases(List<String> data, List<String> signatureList) {
        purchases = data;
        signatures = signatureList;
    }

    /** What the payment screen answers. */
    public static void setPayResult(int returnCode, String purchaseData, String signature) {
        payCode = returnCode;
        payData = purchaseData;
        paySignature = signature;
    }

    /** The consume result data; null makes consuming fail. */
    public static void setConsumeResult(String consumePurchaseData) {
        consumeData = consumePurchaseData;
    }

    /** A status code every billing call fails with; 0 for none. */
    public static void setFailure(int statusCode) {
        failureCode = statusCode;
    }

    /** The key that signs priced payment data; with none, an unknown key signs it. */
    public static void setSigningKey(PrivateKey key) {
        signingKey = key;
    }

    static String sign(String data) {
        try {
            PrivateKey key = signingKey;
            if (key == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                key = generator.generateKeyPair().getPrivate();
            }
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The product from the stand-in's product list (lines of id,name,price,currency), or null. */
    static SkuDetail product(String productId) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Iap.class.getResourceAsStream("/com/huawei/iap-products.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length == 4 && f[0].equals(productId)) {
                    SkuDetail sd = new SkuDetail();
                    sd.productId = f[0];
                    sd.productName = f[1];
                    sd.price = f[2];
                    sd.microsPrice = Math.round(Double.parseDouble(f[2]) * 1000000);
                    sd.currency = f[3];
                    return sd;
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
