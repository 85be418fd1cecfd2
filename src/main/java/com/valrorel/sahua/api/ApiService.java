/*
 * Builds Retrofit API proxies that share one OkHttp client, which stamps each outgoing request
 * with platform, version, token and session headers. The static initializer prepares a builder for
 * the base host, and createBaseApi attaches the lazily created client before building a proxy for
 * the requested interface.
 */
package com.valrorel.sahua.api;

import android.content.Context;
import android.text.TextUtils;

import com.valrorel.sahua.FlowApplication;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiService {

	private static OkHttpClient sClient;

	private static HttpLoggingInterceptor logging;
	static {
		// Runs before the field declaration below; since sBaseRetrofit has no initializer, the
		// builder assigned here is kept.
		setBaseHost(ApiConst.Host.BASE);
		// Log output is discarded
		logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
			}
		});
	}

	private static Retrofit.Builder sBaseRetrofit;

	/**
	 * Replaces the shared builder; proxies created afterwards use the new URL, while ones already
	 * created keep their own Retrofit instance.
	 */
	public static void setBaseHost(String url) {
		sBaseRetrofit = new Retrofit.Builder()
				.baseUrl(url)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create());
	}

	public static <T> T createBaseApi(Class<T> clz) {
		return sBaseRetrofit.client(getClient()).build().create(clz);
	}

	private static OkHttpClient getClient() {
		if (sClient == null) {
			logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			// Logging is an application interceptor and runs before the network interceptor, so
			// logged requests lack the headers HeaderInterceptor adds.
			sClient = new OkHttpClient()
					.newBuilder()
					.addNetworkInterceptor(new HeaderInterceptor())
					.addInterceptor(logging)
					.connectTimeout(60, TimeUnit.SECONDS)
					.readTimeout(60, TimeUnit.SECONDS)
					.build();
		}
		return sClient;
	}

	private static class HeaderInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Context context = FlowApplication.getInstance().getApplicationContext();
			Request originRequest = chain.request();
			Headers.Builder builder = originRequest.headers()
					.newBuilder()
					.add(ApiConst.ParamName.HEADER_PLATFORM_TYPE, ApiConst.ParamValue.ANDROID)
					.add(ApiConst.ParamName.HEADER_CLIENT_VERSION, CommonUtils.getSoftwareVersionName(context));

			String token = UserInfoPrefs.getInstance().getUserInfo().getToken();
			// Only a null token is skipped; an empty token is still sent as a header with an empty
			// value.
			if (token != null) {
				builder.add(ApiConst.ParamName.HEADER_TOKEN, token);
			}
			//             添加当前sessionId
			String sessionId = UserInfoPrefs.getInstance().getSessionId();
			if (!TextUtils.isEmpty(sessionId)) {
				// add appends rather than replaces, so a Cookie header already on the request
				// stays alongside this one.
				builder.add("Cookie", "JSESSIONID=" + sessionId);
			}
			Request newRequest = originRequest
					.newBuilder()
					.headers(builder.build())
					.build();
			return chain.proceed(newRequest);
		}
	}
}
