/*
 * Wraps a private SharedPreferences file so that each value passes through encrypt on the way in
 * and decrypt on the way out, stored as a Base64 string. The typed getters and putters turn
 * booleans and ints into their string form first, so every key holds an encrypted string. Editor
 * writes go to the wrapped SharedPreferences.Editor and reach the file only through commit.
 */
package com.elsania.popupvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preferences file of its own whose values are stored AES-encrypted, with a key derived from the
 * device and the package. A value that can't be decrypted reads as the default.
 */
public class SecurePreferences {
    private static final String FILE_NAME = SecurePreferences.class.getSimpleName();

    private final SharedPreferences mPrefs;
    private final SecretKeySpec mKey;

    public SecurePreferences(Context context) {
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName();
        try {
            // SHA-256 gives 32 bytes and only the first 16 are kept, making an AES-128 key; the
            // same seed gives the same key on each run, so values written earlier still decrypt.
            mKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(seed.getBytes(StandardCharsets.UTF_8)), 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            // A fresh random 12-byte IV for each value, since GCM needs a distinct nonce per
            // encryption under one key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is the IV followed by the ciphertext with GCM's 16-byte tag appended; for
            // example "true" (4 bytes) becomes 12+4+16 = 32 bytes, 44 Base64 characters.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read back from the first 12 bytes and the rest is decrypted; a different
            // key or altered data fails the tag check and lands in the catch.
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e(e, "SecurePreferences: unreadable value");
            // Null makes getString return its default.
            return null;
        }
    }

    public String getString(String key, String defValue) {
        String value = decrypt(mPrefs.getString(key, null));
        return value != null ? value : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // Any stored text other than "true" (ignoring case) reads as false.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    public int getInt(String key, int defValue) {
        String value = getString(key, null);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    public Editor edit() {
        return new Editor(mPrefs.edit());
    }

    public class Editor {
        private final SharedPreferences.Editor mEditor;

        private Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        /**
         * A null value removes the key, as in SharedPreferences.
         */
        public Editor putString(String key, String value) {
            mEditor.putString(key, value != null ? encrypt(value) : null);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        public Editor putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        /**
         * Blocks until the file is written and returns whether that succeeded.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}
