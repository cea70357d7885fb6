/*
 * Glide module that sets where and how large the image disk cache is, and registers no extra
 * components.
 */
package com.bellelio.app.bookstore.global;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    	// 磁盘缓存500M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,"image_cache", 500*1024*1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
