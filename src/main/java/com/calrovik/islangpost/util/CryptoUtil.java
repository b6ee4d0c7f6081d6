/*
 * Static helpers for hex encoding, symmetric and RSA encryption, and message digests. Every cipher
 * call goes through cipher/doCipher, which gets a JCA Cipher by transformation name, sets it up in
 * the given mode and processes the whole input in a single doFinal. AesUtil exchanges ciphertext
 * as uppercase hex, RsaUtil as single-line Base64, and the digest helpers return lowercase hex.
 * Failures are handled in two ways: cipher and AesUtil throw, while RsaUtil and the digests return
 * an empty string or null.
 */
package com.calrovik.islangpost.util;

import android.os.Build;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Masking with 0xFF maps negative bytes to 0..255, and single digits get a leading zero, e.g.
     * byte -1 becomes ff and 10 becomes 0a. The output is lowercase and twice the input length.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex);
        }
        return ret.toString();
    }

    private static byte[] doCipher(String algorithm, int mode, Key key, byte[] input)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // A bare "AES" or "RSA" transformation leaves mode and padding to the provider's defaults,
        // so both sides must resolve them the same way.
        Cipher cipher = Cipher.getInstance(algorithm);
        // Each call creates and initialises a fresh Cipher, so no cipher state is shared between
        // calls.
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }

    public static byte[] cipher(String algorithm, int mode, Key key, byte[] input)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        return doCipher(algorithm, mode, key, input);
    }

    /**
     * AES
     */
    public static class AesUtil {

        private static final String HEX_DIGITS = "0123456789ABCDEF";

        /**
         * 根据特征值加密数据
         *
         * @param key      对称加密key
         * @param jsonData 需要加密数据
         * @return 加密数据
         */
        public static String encrypt(String key, String jsonData) throws Exception {
            // bytesToHex emits uppercase, and decrypt reads either case because radix-16 parsing
            // accepts both.
            byte[] content = jsonData.getBytes("UTF-8");
            Key theKey = buildKey(key);
            return bytesToHex(cipher("AES", Cipher.ENCRYPT_MODE, theKey, content));
        }

        /**
         * 根据特征值解密数据
         *
         * @param key  对称加密key
         * @param data 需要解密数据
         * @return 解密数据
         */
        public static String decrypt(String key, String data) throws Exception {
            byte[] content = hexToBytes(data);
            Key theKey = buildKey(key);
            return new String(cipher("AES", Cipher.DECRYPT_MODE, theKey, content), "UTF-8");
        }

        /**
         * Above API 23 the seed's bytes are used directly as the key, so their length must be a
         * valid AES key size (16, 24 or 32 bytes) or cipher setup fails. At or below 23, a 128-bit
         * key is generated from a SHA1PRNG seeded with those bytes, so the same seed does not give
         * the same key on both paths.
         */
        private static Key buildKey(String seed) throws Exception {
            if (Build.VERSION.SDK_INT > 23) {
                return new SecretKeySpec(seed.getBytes(), "AES");
            }

            SecureRandom random;
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            random.setSeed(seed.getBytes());
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128, random);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey;
        }

        /**
         * 将指定的16进制字符串转换为字节数组
         *
         * @param hexString 16进制格式的字符串
         * @return byte[] 字节数组
         */
        private static byte[] hexToBytes(String hexString) {
            // Reads two characters per byte, e.g. "0AFF" gives {0x0A, (byte) 0xFF}. An odd
            // trailing character is ignored, and a non-hex character throws NumberFormatException.
            byte[] byteOut = new byte[hexString.length() / 2];
            for (int i = 0; i < byteOut.length; i++) {
                int start = 2 * i;
                byteOut[i] = Integer.valueOf(hexString.substring(start, start + 2), 16).byteValue();
            }
            return byteOut;
        }

        /**
         * 将字节数组转换为16进制字符串
         */
        private static String bytesToHex(byte[] bytes) {
            if (bytes == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble is shifted down and then masked, so sign extension of a negative
                // byte cannot index past 15.
                sb.append(HEX_DIGITS.charAt((bytes[i] >> 4) & 0x0f));
                sb.append(HEX_DIGITS.charAt(bytes[i] & 0x0f));
            }
            return sb.toString();
        }
    }

    public static class RsaUtil {
        private RsaUtil() {
        }

        /**
         * Any failure, such as a bad key or data too long for one RSA block, is caught and
         * returned as an empty string.
         */
        public static String encrypt(Key rsaKey, String data) {
            try {
                byte[] cbts = data.getBytes("UTF-8");
                byte[] encBts = cipher("RSA", Cipher.ENCRYPT_MODE, rsaKey, cbts);
                // Base64.DEFAULT inserts line breaks, and removing them gives one continuous
                // string.
                return Base64.encodeToString(encBts, Base64.DEFAULT).replaceAll("\\n", "");
            } catch (Exception e) {
                return "";
            }
        }

        public static String decrypt(Key rsaKey, String base64Data) {
            try {
                byte[] bts = Base64.decode(base64Data, Base64.DEFAULT);
                return new String(cipher("RSA", Cipher.DECRYPT_MODE, rsaKey, bts), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Expects Base64 of a PKCS#8-encoded key and returns null on bad Base64 or bad key data.
         */
        public static PrivateKey parsePrivateKey(String privateKeyStr) {
            try {
                byte[] bts = Base64.decode(privateKeyStr, Base64.DEFAULT);
                return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bts));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding and returns null on any parse
         * failure.
         */
        public static PublicKey parsePublicKey(String publicKeyStr) {
            try {
                byte[] bts = Base64.decode(publicKeyStr, Base64.DEFAULT);
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bts));
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class Sha1Util {
        public static String sha1(String source) {
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] bytes = source.getBytes();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(bytes);
                return toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        }
    }

    public static class Sha256Util {
        public static String sha256(String source) {
            byte[] bytes = source.getBytes();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(bytes);
                return toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        }
    }

    public static class Md5Util {

        public static String md5(String src) {
            MessageDigest msgDigest = null;
            try {
                msgDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
            msgDigest.update(src.getBytes());

            byte[] bTemp = msgDigest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : bTemp) {
                // Formats each byte as two lowercase hex digits, matching what toHex produces.
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        }

        public static String md5Upper(String src) {
            return md5(src).toUpperCase(Locale.US);
        }
    }
}
