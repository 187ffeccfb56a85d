/*
 * AES helpers in ECB mode with PKCS5 padding and a fixed built-in key. encode turns UTF-8 text
 * into Base64 without line breaks, and decode reverses it.
 */
package com.tools.pay.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
  private static final String SECRET_KEY = "YOUR_AES_KEY_16B";

  public static String decode(String encoded) {
    try {
      // cipher is not thread safe
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      // The key string's bytes are used directly as the key, so their length must be a valid AES
      // key size.
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(), "AES"));
      byte[] decrypted = Base64.decode(encoded, Base64.NO_WRAP);
      return new String(cipher.doFinal(decrypted));
    } catch (Exception e) {
      // Any failure, such as malformed Base64, a wrong padding or a bad key, is logged and gives
      // null.
      Logger.d("Error encode: " + e);
      return null;
    }
  }

  public static String encode(String content) {
    try {
      // cipher is not thread safe
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(), "AES"));
      // Null content throws inside the try and so also returns null.
      byte[] decrypted = cipher.doFinal(content.getBytes("UTF-8"));
      return Base64.encodeToString(decrypted, Base64.NO_WRAP);
    } catch (Exception e) {
      Logger.d("Error encode: " + e);
      return null;
    }
  }
}
