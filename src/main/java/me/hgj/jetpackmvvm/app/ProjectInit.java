/*
 * Static shortcuts over the Configurator singleton. init stores the application context and
 * returns the configurator for chaining. The typed getters read through getConfiguration, so they
 * throw until configure() runs.
 */
package me.hgj.jetpackmvvm.app;

import android.content.Context;

import java.util.ArrayList;

import okhttp3.Interceptor;

public class ProjectInit {


    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    public static Configurator init(Context context) {
        //首先获取一个instance  添加一个配置文件进去
        getConfigurator().getConfigs().put(ConfigKey.APPLICATION_CONTEXT, context.getApplicationContext());
        return getConfigurator();
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKey.APPLICATION_CONTEXT);
    }


    public static boolean getDebug() {
        return getConfiguration(ConfigKey.DEBUG);
    }

    public static boolean getSSLEnable() {
        return getConfiguration(ConfigKey.SSL);
    }

    /**
     * T is inferred as Integer and unboxed, so the stored value must be an Integer as
     * withDbVersion puts it.
     */
    public static int getDbVersion() {
        return getConfiguration(ConfigKey.DBVERSION);

    }


    public static String getHeadToken() {
        return getConfiguration(ConfigKey.HEADERTOKEN);
    }


    public static ArrayList<Interceptor> getInterceptor() {
        return getConfigurator().getInterceptor();
    }


    public static <T> T getConfiguration(Object key) {
        return getConfigurator().getConfiguration(key);
    }

}
