package com.zalsalia.fireworksconvergence.tv.export.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService over the store backend. The base URL is the system property
 * store.base.url when it is set, else Constants.BASE_URL.
 */
public class NetworkHelper {

    public static ApiService getAPIService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("store.base.url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
