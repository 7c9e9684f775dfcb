package me.hgj.jetpackmvvm.network;

/**
 * Envelope of every answer; Java so that Kotlin callers may read its getters as properties.
 */
public abstract class BaseResponse<T> {

    public abstract boolean isSucces();

    public abstract T getResponseData();

    public abstract int getResponseCode();

    public abstract String getResponseMsg();
}
