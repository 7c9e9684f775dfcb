/*
 * Configures the app's Glide instance. Glide finds this annotated module at build time and skips
 * scanning the manifest for modules. It replaces the default caches with a disk cache in the app's
 * internal cache directory and a fixed-size in-memory LRU cache.
 */
package com.landarix.hnxy.util.imageLoader.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideCache : AppGlideModule(){
    /**
     * 100 MiB, i.e. 104,857,600 bytes, widened to Long when passed to the disk cache factory.
     */
    private val diskCacheSize = 100 * 1024 * 1024
    private val memoryCacheSize = 10 * 1024 * 1024

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSize.toLong()))
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }
}
