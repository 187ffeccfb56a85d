/*
 * Encrypts or decrypts bytes with AES in CBC mode with PKCS5 padding, under a string key and a
 * fixed shared IV. Encryption returns lowercase hex and decryption returns text.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {

    public static final byte[] iv = "0000000000000000".getBytes();

    // mode true: AES/CBC encrypt to hex, false: AES/CBC decrypt to text
    public static String aesCrypt(String key , byte[] value , boolean mode){
        // Key bytes come from the default charset and must number 16, 24 or 32; otherwise init
        // fails and the error is rethrown unchecked.
        byte[] raw = key.getBytes();
        try{
            SecretKeySpec seckey = new SecretKeySpec(raw,"AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            if(mode) cipher.init(Cipher.ENCRYPT_MODE,seckey,ivParameterSpec);
            else cipher.init(Cipher.DECRYPT_MODE,seckey,ivParameterSpec);
            byte[] result = cipher.doFinal(value);
            // Decryption takes raw cipher bytes, so hex from encryption must be turned back into
            // bytes first.
            if(mode) return toHex(result);
            else return new String(result);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer("");
        for (byte b : buf) {
            // b & 255 turns a signed byte into 0..255: -1 becomes 255 and prints as ff, and a
            // one-digit result such as a is padded to 0a.
            int ii = b & 255;
            String out = Integer.toHexString(ii);
            if (out.length() == 1) {
                result.append("0");
            }
            result.append(out);
        }
        return result.toString();
    }
}
