package unnamed;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

public class CipherConfig {
    public static String cipherTextA = "com.muzBa4PuJlgU3LlL55OgGhzw===ermp3Ext==";
    public static String cipherTextB = "0HbqHzVjcjqXsgRG8X/xSodFSTtlHRQJKHukRcRvETc=";

    // Decrypts cipherTextB with the key held by KeyHolder; null if decryption fails.
    public static String decryptPayload() {
        try {
            // Only GeneralSecurityException is caught, so other runtime exceptions reach the
            // caller.
            return AESCrypt.decrypt(KeyHolder.keyText, cipherTextB);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
