package com.bellelio.app.bookstore.global;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.engine.b.f;

public class GlideConfiguration implements com.bumptech.glide.d.c {
    /**
     * The cache size is computed in int arithmetic: 500*1024*1024 = 524,288,000 bytes. Values
     * above 2047 MB would overflow.
     */
    @Override
    public void a(Context context, d_2 builder) {
    	// 磁盘缓存500M
        builder.a(new f(context,"image_cache", 500*1024*1024));
    }

    @Override
    public void a(Context context, c_2 glide, Registry registry) {

    }
}
