package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences工具类
 * 
 * 提供SharedPreferences的存取操作，统一管理应用配置数据
 * 调用相关方法时传入对应的文件名
 * 
 */
public final class SharedPrefsUtil {
    
    /**
     * 默认文件名
     */
    private static final String DEFAULT_PREF_FILE = "pref";
    
    /**
     * 存储键名 - MAC地址
     */
    private static final String KEY_MAC_ADDRESS = "smac";
    
    /**
     * 默认的MAC地址值
     */
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";
    
    /**
     * 获取SharedPreferences中的整数值
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @param key 键名
     * @return 整数值
     */
    public static int getPrefsInt(Context context, String fileName, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // 200 is returned both when the key is missing and when reading fails, so callers
            // cannot tell those cases apart.
            return prefs.getInt(key, 200);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "SpUtil", "getPrefsInt");
            return 200;
        }
    }
    
    /**
     * 获取已保存的MAC地址
     * 
     * 从默认文件(pref)读取MAC地址
     * 
     * @param context 上下文
     * @return MAC地址，如果未设置返回默认值
     */
    public static String getSavedMacAddress(Context context) {
        // Without a context the all-zero default is returned and SharedPreferences is not touched.
        if (context == null) {
            return DEFAULT_MAC;
        }
        
        return getPrefsString(context, DEFAULT_PREF_FILE, KEY_MAC_ADDRESS, DEFAULT_MAC);
    }
    
    /**
     * 获取SharedPreferences中的字符串值
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @param key 键名
     * @param defaultValue 默认值
     * @return 字符串值
     */
    private static String getPrefsString(Context context, String fileName, String key, String defaultValue) {
        String result = defaultValue;
        try {
            SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            result = prefs.getString(key, defaultValue);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "SpUtil", "getPrefsInt");
        }
        return result;
    }
    
    /**
     * 存储MAC地址到默认文件(pref)
     * 
     * @param context 上下文
     * @param macAddress MAC地址
     */
    public static void saveMacAddress(Context context, String macAddress) {
        if (context == null) {
            return;
        }
        
        // Null or empty addresses are ignored, so a saved address cannot be cleared through this
        // method.
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        
        // getEditor is not wrapped in try, so a failure opening the file propagates to the caller,
        // unlike the reads.
        SharedPreferences.Editor editor = getEditor(context, DEFAULT_PREF_FILE);
        putPrefsString(editor, KEY_MAC_ADDRESS, macAddress);
        commitEditor(editor);
    }
    
    /**
     * 设置SharedPreferences中的字符串值
     * 
     * @param editor Editor对象
     * @param key 键名
     * @param value 字符串值
     */
    private static void putPrefsString(SharedPreferences.Editor editor, String key, String value) {
        try {
            editor.putString(key, value);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "SpUtil", "setPrefsStr");
        }
    }
    
    /**
     * 提交SharedPreferences的编辑
     * 
     * @param editor Editor对象
     */
    private static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        // apply writes asynchronously, so the value is visible in memory at once but may not yet
        // be on disk when this returns.
        editor.apply();
    }
    
    /**
     * 获取SharedPreferences的Editor对象
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @return Editor对象
     */
    private static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }
    
    /**
     * 获取SharedPreferences中的布尔值
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @param key 键名
     * @return 布尔值，默认为true
     */
    public static boolean getPrefsBoolean(Context context, String fileName, String key) {
        // A missing key and a read failure both yield true.
        boolean result = true;
        try {
            SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            result = prefs.getBoolean(key, true);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "SpUtil", "getPrefsBoolean");
        }
        return result;
    }
}
