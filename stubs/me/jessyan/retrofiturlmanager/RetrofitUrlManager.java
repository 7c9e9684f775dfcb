// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager, not served): no base-URL switching, the client is used as built.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() { return INSTANCE; }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) { return builder; }
}
