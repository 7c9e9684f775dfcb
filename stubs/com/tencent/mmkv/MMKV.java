// Stand-in for MMKV (com.tencent.mmkv; its native library cannot load here): values kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV defaultMMKV;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) { this.sp = sp; }

    public static String initialize(Context context) {
        // Values go to a private SharedPreferences file, unlike MMKV's memory-mapped files; the
        // returned directory is never created here.
        defaultMMKV = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (defaultMMKV == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return defaultMMKV;
    }

    private Object get(String key) { return sp.getAll().get(key); }

    public boolean encode(String key, boolean value) { return sp.edit().putBoolean(key, value).commit(); }

    public boolean encode(String key, int value) { return sp.edit().putInt(key, value).commit(); }

    public boolean encode(String key, String value) { return sp.edit().putString(key, value).commit(); }

    public boolean decodeBool(String key) { Object v = get(key); return v instanceof Boolean && (Boolean) v; }

    public int decodeInt(String key) { Object v = get(key); return v instanceof Integer ? (Integer) v : 0; }

    public long decodeLong(String key) { Object v = get(key); return v instanceof Long ? (Long) v : 0; }

    public String decodeString(String key) { Object v = get(key); return v instanceof String ? (String) v : null; }

    public MMKV remove(String key) { sp.edit().remove(key).commit(); return this; }
}
