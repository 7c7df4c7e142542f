/*
 * Checks an RSA signature over a string, using SHA-256 as the digest, against a Base64-encoded
 * public key. Any checked security or encoding exception is reported as a "doCheck" status event
 * through HuaweiExtension instead of being thrown. The purchase functions call doCheck before they
 * keep or consume purchase data.
 */
package com.galralix.ane.huawei.common;

import android.text.TextUtils;
import android.util.Base64;

import com.galralix.ane.huawei.HuaweiExtension;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    /**
     * 验签算法
     */
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";
    /**
     * 验证签名
     *
     * @param content 待验证的内容
     * @param sign Base64编码的签名
     * @param publicKey Base64编码的公钥
     * @return 验证是否通过
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Stays false unless verify succeeds, so an empty key or any caught exception makes the
        // method return false.
        boolean boo=false;
        // An empty or null key skips verification entirely, and no event is dispatched for it.
        if (TextUtils.isEmpty(publicKey)) {
        }else{
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // The key string must be Base64 of a DER-encoded X.509 SubjectPublicKeyInfo, which
                // is the form X509EncodedKeySpec expects.
                byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
                signature.initVerify(pubKey);
                // The content is hashed as UTF-8 bytes, so it verifies only if the signer signed
                // the same UTF-8 encoding.
                signature.update(content.getBytes("utf-8"));
                boo = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                // Each catch sends the exception text under the event code doCheck and then falls
                // through to return false.
                HuaweiExtension.dispatchStatusEventAsync("doCheck", "msg:doCheck NoSuchAlgorithmException" + e);
            } catch (InvalidKeySpecException e) {
                HuaweiExtension.dispatchStatusEventAsync("doCheck", "msg:doCheck InvalidKeySpecException" + e);
            } catch (InvalidKeyException e) {
                HuaweiExtension.dispatchStatusEventAsync("doCheck", "msg:doCheck InvalidKeyException" + e);
            } catch (SignatureException e) {
                HuaweiExtension.dispatchStatusEventAsync("doCheck", "msg:doCheck SignatureException" + e);
            } catch (UnsupportedEncodingException e) {
                HuaweiExtension.dispatchStatusEventAsync("doCheck", "msg:doCheck UnsupportedEncodingException" + e);
            }
        }
        return boo;
    }
}
