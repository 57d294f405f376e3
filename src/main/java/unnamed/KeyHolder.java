/*
 * One public static field, readable and writable from anywhere.
 */
package unnamed;

/**
 * Holds no key to CipherConfig's hidden text, so that text stays hidden and decryptPayload
 * returns null.
 */
public class KeyHolder {
    public static String keyText = "";
}
