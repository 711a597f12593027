package com.lanrador.gsd.net;

import android.content.Context;

import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.utils.SpUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services. The server address is the saved "request_url" setting when one is
 * stored (AccountLoginFragment writes it when the server is switched), otherwise the production
 * server. The Retrofit instance is rebuilt whenever that address changes.
 */
public class RetrofitManager {

    /**
     * The production server ("正式环境" in AccountLoginFragment's server switch).
     */
    private static final String DEFAULT_BASE_URL = "http://wxreservation.example";

    /**
     * One client for every Retrofit instance, so a server switch keeps the connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    private static RetrofitManager sInstance;

    private final String mBaseUrl;
    private final Retrofit mRetrofit;

    private RetrofitManager(String baseUrl) {
        mBaseUrl = baseUrl;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance(Context context) {
        String baseUrl = getBaseUrl(context);
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RetrofitManager(baseUrl);
        }
        return sInstance;
    }

    public <T> T createReq(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * The server address in use, always ending in "/" so that relative paths such as
     * "city/cityList.wx" resolve below it (the development address has a path part).
     */
    public static String getBaseUrl(Context context) {
        String url = SpUtil.getString(context.getApplicationContext(), Constant.REQUEST_URL);
        if (url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
