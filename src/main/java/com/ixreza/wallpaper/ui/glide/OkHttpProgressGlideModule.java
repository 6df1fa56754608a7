/*
 * Glide module that swaps Glide's URL loader for one using the API's OkHttp client plus a progress
 * interceptor, so image downloads share that client's setup.
 */
package com.ixreza.wallpaper.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.ixreza.api.network.ApiService;
import com.ixreza.wallpaper.network.interceptor.ProgressResponseInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpProgressGlideModule extends OkHttpGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        // newBuilder copies the API client's settings, so the interceptor is added only to this
        // copy and not to the API client.
        OkHttpClient client = ApiService.getInstance()
                .buildHttpClient()
                .newBuilder()
                .addNetworkInterceptor(new ProgressResponseInterceptor())
                .build();

        // Registering for GlideUrl to InputStream sends every URL load through the client built
        // above.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

}
