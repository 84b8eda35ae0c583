/*
 * Stores simple values and whole objects in Android SharedPreferences. The typed getters and
 * setters, and the helpers for token, user level, profile and push values, all use one file named
 * by FILENAME. That file is opened from App.getInstance() on first use and cached in a static
 * field. Objects are written with Java serialization and kept as Base64 text, in whichever file
 * name is passed, defaulting to FILENAME. Getters return a default for missing keys, and most
 * setters use apply(), so the disk write may still be pending when they return.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalbenex.chudictionaryandroid.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存简单数据工具类
 */
public class SharePreferceUtils {

    /**
     * The default file name is shared by getInstance and the one-argument object methods, so all
     * of them read and write the same file unless another name is given.
     */
    private static String FILENAME = "zalbenex";
    private static SharedPreferences preferences;

    /**
     * The handle is fetched lazily without locking. App.getInstance() must already return the
     * application object on the first call, or this throws NullPointerException.
     */
    private static SharedPreferences getInstance() {
        if (preferences == null) {
            preferences = App.getInstance().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString(key, value);
        editor.apply();
        // commit() writes synchronously, so unlike the other simple setters this one blocks the
        // calling thread until the value is on disk.
        editor.commit();
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, so an unset key cannot be told apart from a
        // stored empty string.
        return getInstance().getString(key, "");
    }

    public static String getString(String key, String defVal) {
        return getInstance().getString(key, defVal);
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getInstance().getBoolean(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getInstance().getInt(key, defaultValue);
    }

    public static void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(String key) {
        return getInstance().getFloat(key, 0F);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        return getInstance().getLong(key, 0);
    }

    public static <T> boolean saveObjToShareBase64(String key, T obj) {
        return saveObjToShareBase64(FILENAME, key, obj);
    }

    /**
     * A null obj is stored as the empty string, which getObjFromShareBase64 treats as absent and
     * returns null for. Any other obj must be Serializable; otherwise writeObject throws
     * NotSerializableException, an IOException caught below, and the method returns false.
     */
    public static <T> boolean saveObjToShareBase64(String filePath, String key, T obj) {
        try {
            SharedPreferences.Editor editor = App.getInstance().getSharedPreferences(filePath, Context.MODE_PRIVATE).edit();
            if (obj == null) {
                editor.putString(key, "");
                editor.apply();
                return true;
            }
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(boas);
            oos.writeObject(obj);
            // Base64.DEFAULT wraps the output into lines; decoding with the same flag in
            // getObjFromShareBase64 reads it back.
            byte[] obj_bytes = Base64.encode(boas.toByteArray(), Base64.DEFAULT);
            String str = new String(obj_bytes);
            editor.putString(key, str);
            // The encoded value is written with commit(), synchronously, while the null branch
            // above uses apply().
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static <T> T getObjFromShareBase64(String key) {
        return getObjFromShareBase64(FILENAME, key);
    }


    /**
     * The cast to T is unchecked. A stored object of another class is not caught here; it fails
     * with ClassCastException where the caller assigns the result. Any decoding or deserialization
     * error is printed and yields null, the same as a missing key.
     */
    public static <T> T getObjFromShareBase64(String filePath, String key) {
        T obj = null;
        try {
            String saveStr = App.getInstance().getSharedPreferences(filePath, Context.MODE_PRIVATE).getString(key, "");
            if (saveStr.length() != 0) {
                byte[] bytes = Base64.decode(saveStr, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = (T) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


     public static String getUserToken(Context mContext){
         return getInstance().getString("token","");
     }

    public static String getUser_level(Context mContext){
        // Unlike the other profile getters, the default here is the string "0", not the empty
        // string.
        return getInstance().getString("user_level","0");
    }

    public static String getGenders(Context mContext){
        return getInstance().getString("gender","");
    }

    public static void setGenders(Context mContext,String gender){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString("gender", gender);
        editor.apply();
    }

    public static String getBirthday(Context mContext){
        return getInstance().getString("birthday","");
    }

    public static void setBirthday(Context mContext,String birthday){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString("birthday", birthday);
        editor.apply();
    }

    public static String getProvice(Context mContext){
        return getInstance().getString("provice","");
    }

    public static void setProvice(Context mContext,String provice){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString("provice", provice);
        editor.apply();
    }

    public static String getCity(Context mContext){
        return getInstance().getString("city","");
    }

    public static void setCity(Context mContext,String city){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString("city", city);
        editor.apply();
    }

    public static String getArea(Context mContext){
        return getInstance().getString("area","");
    }

    public static void setArea(Context mContext,String area){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString("area", area);
        editor.apply();
    }

    /**
     * The push value is stored under the key the caller passes, in the same file as every other
     * simple value, so it can collide with keys such as "token".
     */
    public static String getUmengPushValue(String pushKey){
        return getInstance().getString(pushKey,"");
    }

    public static void setUmengPushValue(String pushKey,String value){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString(pushKey, value);
        editor.apply();
    }


    /**
     * Returns the empty string when nothing is stored under "Appicon"; this class has no matching
     * setter.
     */
    public static String getAppIconCache(){
        return getInstance().getString("Appicon","");
    }
}
