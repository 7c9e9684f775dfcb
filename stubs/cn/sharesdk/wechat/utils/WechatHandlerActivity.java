// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk, not served): a plain Activity.
package cn.sharesdk.wechat.utils;

public class WechatHandlerActivity extends android.app.Activity {}
