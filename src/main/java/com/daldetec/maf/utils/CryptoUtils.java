/*
 * RSA helpers that take keys as Base64 strings. sign produces a Base64 SHA1WithRSA signature from
 * a PKCS#8 private key. encrypt returns raw PKCS#1 v1.5 ciphertext made with an X.509 public key.
 * Both throw on a malformed key or unusable input.
 */
package com.daldetec.maf.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtils {

    public static String sign(byte[] data, String strPrivateKey) throws Exception {
        byte[] privateKey = Base64.decode(strPrivateKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey prvKey = keyFactory.generatePrivate(keySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(prvKey);
        signature.update(data);
        byte[] digest = signature.sign();
        // The signature is returned as single-line Base64, while encrypt returns raw bytes that
        // the caller must encode itself.
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    public static byte[] encrypt(byte[] data, String strPublicKey) throws Exception{
        byte[] publicKeyBytes = Base64.decode(strPublicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding limits the input to the key size minus 11 bytes, for example 245 bytes
        // for a 2048-bit key; longer data makes doFinal throw.
        return cipher.doFinal(data);
    }
}
