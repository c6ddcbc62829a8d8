/*
 * Provides static RSA helpers for generating a 2048-bit key pair, encrypting and decrypting byte
 * arrays with either key, and signing and verifying data. Every operation except key generation
 * takes its key as a string, which loadPublicKey or loadPrivateKey decodes with Base64Codec and
 * parses as X.509 (public) or PKCS#8 (private) bytes. Signatures travel as strings through the
 * same codec, so sign and verify pair up when given matching keys. Nothing is kept between calls:
 * each call builds its own key, Cipher and Signature instance.
 */
package com.evtafen.library.security;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA安全编码组件
 */
public class RsaCrypto {
    public static final String ALGORITHM = "RSA";
    /**
     * Shared by sign and verify; both sides must use the same algorithm or verification returns
     * false.
     */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    /**
     * Map keys under which generateKeyMap stores the two key objects.
     */
    public static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    public static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    /**
     * Returns the key objects themselves, not strings; the other methods expect strings that
     * Base64Codec.decode turns back into X.509 or PKCS#8 bytes.
     */
    public static Map<String, Object> generateKeyMap() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
        // A 2048-bit modulus is 256 bytes, so with PKCS#1 v1.5 padding each encrypt call accepts
        // at most 245 bytes (256 minus 11).
        keyPairGen.initialize(2048);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }

    /**
     * Output can be recovered by anyone holding the public key, through decryptWithPublicKey.
     * doFinal handles one RSA block, so input over the padding limit throws instead of being
     * split.
     */
    public static byte[] encryptWithPrivateKey(byte[] data, String key) throws Exception {
        PrivateKey privateKey = loadPrivateKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    public static byte[] decryptWithPublicKey(byte[] data, String key) throws Exception {
        PublicKey publicKey = loadPublicKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] encryptWithPublicKey(byte[] data, String key) throws Exception {
        PublicKey publicKey = loadPublicKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * Counterpart of encryptWithPublicKey; the padding check throws if the bytes were made with
     * another key or were altered.
     */
    public static byte[] decryptWithPrivateKey(byte[] data, String key) throws Exception {
        PrivateKey privateKey = loadPrivateKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * The raw signature bytes are encoded with Base64Codec, and verify decodes them the same way.
     */
    public static String sign(byte[] data, String key) throws Exception {
        PrivateKey privateKey = loadPrivateKey(key);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        return Base64Codec.encode(signature.sign());
    }

    public static boolean verify(byte[] data, String key, String sign) throws Exception {
        PublicKey publicKey = loadPublicKey(key);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data);
        // Returns false when the signature does not match; a signature that cannot be parsed at
        // all may throw instead.
        return signature.verify(Base64Codec.decode(sign));
    }

    /**
     * A private-key string or bytes in another format fail here with an InvalidKeySpecException.
     */
    public static PublicKey loadPublicKey(String base64Key) throws Exception {
        byte[] key = Base64Codec.decode(base64Key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(x509KeySpec);
    }

    public static PrivateKey loadPrivateKey(String base64Key) throws Exception {
        byte[] key = Base64Codec.decode(base64Key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(pkcs8KeySpec);
    }
}
