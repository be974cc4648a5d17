/*
 * Builds the single Retrofit instance that the Retrofit services use. It sets up an OkHttp client
 * that stamps each request with platform, build, locale and client-type headers, plus the session
 * token when one is stored. The base URL is assembled from build constants, and a Gson converter
 * carries Date adapters. parseError reuses that converter to decode error bodies. The fields are
 * only set in onAfterInject, so getRetrofit and parseError depend on it having run first.
 */
package com.zenvino.observe.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylevik.places.Tls12SocketFactory;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.util.PackageInfo;
import com.zenvino.observe.BuildConfig;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@EBean
public class RestClient {
    private final String LOG_TAG=RestClient.class.getName();

    private static final String HEADER_PLATFORM = "platform";
    private static final String HEADER_BUILD = "build";
    private static final String HEADER_LOCALE = "locale";
    private static final String HEADER_IMEI = "imei";
    private static final String HEADER_CLIENT_TYPE = "client-type";
    private static final String HEADER_TOKEN = "token";
    /**
     * Applied to both the read and the connect timeout.
     */
    private static final int DEFAULT_TIMEOUT_IN_SECONDS = 60;

    private Retrofit.Builder builder;
    private Retrofit retrofit;
    private OkHttpClient.Builder httpClientBuilder;
    private int communicationSemaphore;

    @RootContext
    protected Context context;

    /**
     * Runs once the root context is injected; the interceptor needs that context to read resources
     * and preferences on each request.
     */
    @AfterInject
    protected void onAfterInject() {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // The logger is added after the header interceptor, so the logged requests already
            // carry the added headers.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.httpClientBuilder = new OkHttpClient
                .Builder()
                .readTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder()
                                .addHeader(HEADER_PLATFORM, String.format("android;%d", Build.VERSION.SDK_INT))
                                .addHeader(HEADER_BUILD, String.valueOf(PackageInfo.getVersionCode(context)))
                                .addHeader(HEADER_LOCALE, context.getResources().getConfiguration().locale.getISO3Language())
                                .addHeader(HEADER_CLIENT_TYPE, "HOLA");

                        builder.method(original.method(), original.body());

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // Read on every request rather than cached, so a token saved or cleared
                        // later takes effect on the next call; without one the token header is
                        // left off.
                        String token = sharedPreferences.getString("session", null);
                        if(token!=null){
                            builder.addHeader(HEADER_TOKEN, token);
                        }

                        Request request = builder.build();

                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging);

        // pre-Lollipop devices need TLS 1.2 enabled explicitly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                httpClientBuilder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));
            } catch (Exception exc) {
                android.util.Log.e(LOG_TAG, exc.toString(), exc);
                FirebaseCrashlytics.getInstance().recordException(exc);
            }
        }

        // generate root url
        HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder()
                .scheme(BuildConfig.PROXY_API_BASE_SCHEME)
                .host(BuildConfig.PROXY_API_BASE_HOST)
                .addPathSegments(BuildConfig.PROXY_API_BASE_PATH);
        // port 0: the scheme's default
        if (BuildConfig.PROXY_API_BASE_PORT != 0) {
            httpUrlBuilder.port(BuildConfig.PROXY_API_BASE_PORT);
        }

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create();

        this.builder = new Retrofit.
                Builder()
                .baseUrl(httpUrlBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson));

        // Built once here; later changes to builder or httpClientBuilder do not reach this
        // instance.
        this.retrofit = builder.client(httpClientBuilder.build()).build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ErrorResponse parseError(retrofit2.Response<?> response) {
        // Takes the Gson-backed converter from Retrofit, so error bodies are decoded with the same
        // Gson setup as normal responses.
        Converter<ResponseBody, ErrorResponse> converter =
                retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);

        ErrorResponse error;

        try {
            // the converter may return null
            error = converter.convert(response.errorBody());
            if (error != null) {
                return error;
            }
        } catch (IOException e) {
            android.util.Log.w(LOG_TAG, e.toString());
        }
        // return with unknown error
        return new ErrorResponse("unhandled_error");
    }
}
