/*
 * Collects app-wide settings into a static map and interceptors into a static list through chained
 * setters on a singleton. The private constructor seeds the ready, debug and SSL flags as false.
 * configure() flips the ready flag, and getConfiguration and getInterceptor throw until it has
 * been called.
 */
package me.hgj.jetpackmvvm.app;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

//配置文件
public class Configurator {
    //所有的配置参数
    public static final HashMap<Object, Object> CONFIGS = new HashMap<>();
    //拦截器容器
    public static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    //在创建的时候 将标识改为false
    private Configurator() {
        // Seeding defaults lets reads of DEBUG and SSL return false instead of throwing the
        // NullPointerException that getConfiguration raises for absent keys.
        CONFIGS.put(ConfigKey.CONFIG_READY, false);
        CONFIGS.put(ConfigKey.DEBUG, false);
        CONFIGS.put(ConfigKey.SSL, false);
    }

    /**
     * The instance is built when Holder is first initialised, on the first getInstance call, and
     * JVM class initialisation runs that only once.
     */
    public static class Holder {
        public static final Configurator INSTANCE = new Configurator();
    }


    public static Configurator getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 检查配置文件是否创建
     */
    public void checkConfiguration() {
        final Object isReady = CONFIGS.get(ConfigKey.CONFIG_READY);
        // A missing flag passes the check, and only an explicit false throws, for example if the
        // map was cleared through getConfigs.
        if (isReady != null && !(Boolean) isReady) {
            throw new RuntimeException("Configuration is not ready,call configure()");
        }
    }


    public final HashMap<Object, Object> getConfigs() {
        return CONFIGS;
    }


    public final <T> T getConfiguration(Object key) {
        //首先检查配置文件是否创建
        checkConfiguration();
        final Object value = CONFIGS.get(key);
        // An absent key fails loudly rather than returning null, so each key that is read must be
        // set first, e.g. withApiHost before reading API_HOST.
        if (value == null) {
            throw new NullPointerException(key.toString() + " IS NULL");
        }

        // The cast is unchecked, so a wrong type only fails at the caller's assignment, e.g.
        // reading DBVERSION into a String.
        return (T) CONFIGS.get(key);
    }


    public final ArrayList<Interceptor> getInterceptor() {
        checkConfiguration();
        return INTERCEPTORS;

    }

    /**
     * 到了最后我们在返回一个 configurator
     * 实现链式调用
     */
    public final Configurator configure() {
        //配置文件准备标识，配置文件参数已经存在
        CONFIGS.put(ConfigKey.CONFIG_READY, true);
        // Each setter returns the same singleton, so calls can chain and end with configure().
        return getInstance();
    }


    public final Configurator withApiHost(String host) {
        //放进容器
        CONFIGS.put(ConfigKey.API_HOST, host);
        return getInstance();
    }

    public final Configurator withDbVersion(int dbVersion) {
        //放进容器
        CONFIGS.put(ConfigKey.DBVERSION, dbVersion);
        return getInstance();
    }


    public final Configurator setDeBug(boolean debug) {
        //放进容器
        CONFIGS.put(ConfigKey.DEBUG, debug);
        return getInstance();
    }

    public final Configurator setSSLEnable(boolean enable) {
        //放进容器
        CONFIGS.put(ConfigKey.SSL, enable);
        return getInstance();
    }


    public final Configurator withInterceptor(Interceptor interceptor) {
        // Duplicates are kept, and interceptors stay in the order added.
        INTERCEPTORS.add(interceptor);
        return getInstance();
    }

    public final Configurator withHeaderToken(String headerToken) {
        //放进容器
        CONFIGS.put(ConfigKey.HEADERTOKEN, headerToken);
        return getInstance();
    }

    public final Configurator withHeaderTokenKey(String headerTokenKey) {
        // This rewrites a static field shared by every caller rather than storing a map entry, so
        // the ready check never covers it.
        ConfigKey.TOKEN_NAME = headerTokenKey;
        return getInstance();
    }
}
