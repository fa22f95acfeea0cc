/*
 * Encrypts and decrypts strings with a symmetric key that the Scytale Store keeps under a fixed
 * alias. The key is created on first construction and reused by every later instance.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import javax.crypto.SecretKey;

public class CryptoUtils {

    private final static String KEY = "AI_JUNG";

    private SecretKey key;
    private Crypto crypto;

    public CryptoUtils(Context context) {
        Store store = new Store(context);

        // The key is generated only when the alias is missing, so values encrypted by earlier
        // instances remain decryptable.
        if (!store.hasKey(KEY)) {
            store.generateSymmetricKey(KEY, null);
        }

        key = store.getSymmetricKey(KEY, null);
        crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
    }

    public String encryptInput(String value) {
        return crypto.encrypt(value, key);
    }

    /**
     * Returns the input unchanged when decryption yields null or throws, so a value that is not
     * ciphertext passes through as-is.
     */
    public String decryptInput(String value) {
        try {
            String output = crypto.decrypt(value, key);

            if (output != null) {
                return output;
            } else {
                return value;
            }
        } catch (Exception e) {}

        return value;
    }
}
