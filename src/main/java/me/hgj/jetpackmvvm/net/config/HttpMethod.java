/*
 * String constants naming request kinds, with a source-retained annotation so lint restricts
 * annotated parameters to exactly these values.
 */
package me.hgj.jetpackmvvm.net.config;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HttpMethod {
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String PUT = "put";
    public static final String PUTRAW = "putRaw";
    public static final String POSTRAW = "postRaw";
    public static final String DELETE = "delete";
    public static final String UPLOAD = "upload";
    /**
     * This value is mixed case, "downLoad", so any string comparison against it must match that
     * case.
     */
    public static final String DOWNLOAD = "downLoad";
    public static final String POSTANDUPLOAD = "postAndUpload";
    public static final String POSTSTREAM = "postStream";



    /**
     * 限定修饰符（些注解就是为了让编译器检查）
     */
    @StringDef({GET, POST, PUT, PUTRAW, POSTRAW, DELETE, UPLOAD, DOWNLOAD, POSTSTREAM, POSTANDUPLOAD})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface TypeDef {

    }
}
