package com.valsarex.deliveryboy.messairetrofit.json;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the delivery back end's Retrofit service. The back end's address is read from the
 * system property deliveryboy.api.url on every call, and defaults to this machine. Replies are
 * handed to the main thread, where the screens' callbacks touch their views.
 */
public class ApiUtils {

    public static final String BASE_URL_PROPERTY = "deliveryboy.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    public static APIService getAPIService() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(APIService.class);
    }
}
