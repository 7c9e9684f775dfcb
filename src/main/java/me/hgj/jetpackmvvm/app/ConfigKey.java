/*
 * Names the string keys under which settings are stored in the shared configuration map, with a
 * source-only annotation that lets lint flag any other string passed where a key is expected.
 */
package me.hgj.jetpackmvvm.app;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigKey {
    /**
     * Keys are compared as map keys, so each constant needs distinct text or two settings would
     * overwrite each other.
     */
    public static final String HEADERTOKEN = "headerToken";
    public static final String API_HOST = "api_host";
    public static final String DBVERSION = "db_version";
    public static final String SSL = "ssl";
    public static final String DEBUG = "debug";
    public static final String APPLICATION_CONTEXT = "application_context";
    public static final String CONFIG_READY = "config_ready";
    /**
     * 头部 token 名字  ApiToken
     */
    public static String TOKEN_NAME = "api_token";

    /**
     * 限定修饰符
     */
    @StringDef({HEADERTOKEN, API_HOST, SSL, DBVERSION, DEBUG, APPLICATION_CONTEXT, CONFIG_READY})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface TypeDef {

    }


}
