/*
 * Wraps two stores behind typed get and save methods: a private SharedPreferences file named after
 * this class, and a SecurePreferences instance used by the methods with Secure in their names.
 * Each store keeps one Editor created in the constructor and reused by every save. Every save
 * commits at once; for SharedPreferences commit writes to disk synchronously, so those saves block
 * the calling thread until the value is stored.
 */
package com.elsania.popupvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private SharedPreferences mSharedPrefs;
    private SharedPreferences.Editor mPrefsEditor;

    private SecurePreferences mSecurePrefs;
    private SecurePreferences.Editor mSecurePrefsEditor;

    /**
     * The simple class name is the preferences file name, so renaming the class would switch reads
     * to a new, empty file.
     */
    private static final String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();

    public AppPreferences(Context context) {
        this.mSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.mPrefsEditor = mSharedPrefs.edit();

        mSecurePrefs = new SecurePreferences (context);
        mSecurePrefsEditor = mSecurePrefs.edit();
    }

    public String getString(String key, String defValue){
        return mSharedPrefs.getString(key, defValue);
    }

    /**
     * A missing key reads as the empty string, so callers cannot tell an absent key from a stored
     * empty value.
     */
    public String getString(String key){
        return mSharedPrefs.getString(key, "");
    }

    public void saveString(String key, String value){
        mPrefsEditor.putString(key, value);
        mPrefsEditor.commit();
    }

    public String getSecureString(String key){
        return mSecurePrefs.getString(key, "");
    }

    public String getSecureString(String key, String defValue){
        return mSecurePrefs.getString(key, defValue);
    }

    public void saveSecureString(String key, String value){
        mSecurePrefsEditor.putString(key, value);
        mSecurePrefsEditor.commit();
    }

    public Boolean getSecureBoolean(String key, boolean defValue){
        return mSecurePrefs.getBoolean(key, defValue);
    }

    public void saveSecureInt(String key, int value){
        mSecurePrefsEditor.putInt(key, value);
        mSecurePrefsEditor.commit();
    }

    public int getSecureInt(String key, int defValue){
        return mSecurePrefs.getInt(key, defValue);
    }

    public void saveSecureBoolean(String key, Boolean value){
        mSecurePrefsEditor.putBoolean(key, value);
        mSecurePrefsEditor.commit();
    }

    public int getInt(String key, int defValue){
        return mSharedPrefs.getInt(key, defValue);
    }

    public void saveInt(String key, int value){
        mPrefsEditor.putInt(key, value);
        mPrefsEditor.commit();
    }

    public long getLong(String key, long defValue){
        return mSharedPrefs.getLong(key, defValue);
    }

    public void saveLong(String key, long value){
        mPrefsEditor.putLong(key, value);
        mPrefsEditor.commit();
    }

    public float getFloat(String key, float defValue){
        return mSharedPrefs.getFloat(key, defValue);
    }

    public void saveFloat(String key, float value){
        mPrefsEditor.putFloat(key, value);
        mPrefsEditor.commit();
    }

    public boolean getBoolean(String key, boolean defValue){
        return mSharedPrefs.getBoolean(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key){
        return mSharedPrefs.getBoolean(key, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so value must not be null.
     */
    public void saveBoolean(String key, Boolean value){
        mPrefsEditor.putBoolean(key, value);
        mPrefsEditor.commit();
    }

    private boolean isSecure(String type){
        if(type.startsWith("secure")){
            return true;
        }
        return false;
    }
}
