/*
 * Encrypts the UTF-8 bytes of a phone number with AES/ECB/PKCS5Padding, using a key made from a
 * fixed string. It returns the result as unwrapped Base64, or null after printing any exception.
 */
package unnamed

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object PhoneNumberEncryptor {
    fun encrypt(phoneNum: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            val keyBytes = "YOUR_AES_KEY_16B".toByteArray()
            val key = SecretKeySpec(keyBytes, "AES")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val phoneNumBytes = phoneNum.toByteArray(Charset.forName("UTF-8"))
            val encryptedBytes = cipher.doFinal(phoneNumBytes)
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            println("Error encode: $e")
        }
        return null
    }
}
