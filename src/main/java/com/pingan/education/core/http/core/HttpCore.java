package com.pingan.education.core.http.core;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The shared OkHttp client and Retrofit that every API class builds its requests with. */
public class HttpCore {

    private static final HttpCore INSTANCE = new HttpCore();

    private final OkHttpClient mOkHttpClient;
    private final Retrofit mRetrofit;

    private HttpCore() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // today follows the server's date once a reply has told it
                    Date date = response.headers().getDate("Date");
                    if (date != null) {
                        HttpDataSource.getInstance().setTimeStamp(String.valueOf(date.getTime()));
                    }
                    return response;
                })
                .build();
        // every API method passes its whole address with @Url, so this base is never called
        mRetrofit = createRetrofit(mOkHttpClient);
    }

    public static HttpCore getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
