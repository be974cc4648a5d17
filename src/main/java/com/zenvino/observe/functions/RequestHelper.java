/*
 * Sends JSON POST requests to the backend and reacts to the answers the whole app has in common.
 * sendHTTPPost builds a new OkHttp client for each call. Its interceptor adds the session and
 * cookie headers read from preferences, and its cookie jar stores the server-affinity cookie. The
 * method runs the call synchronously, parses the body as JSON, and passes it through checkSession
 * and the update checks. The resulting dialogs and toasts are posted to the activity's UI thread,
 * and only while that activity is not finishing. Because execute() blocks, callers must run it off
 * the main thread, and any failure makes the call return null.
 */
package com.zenvino.observe.functions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylevik.places.Tls12SocketFactory;
import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.LoginActivity_;
import com.zenvino.observe.R;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

	private static final String LOG_TAG = "RequestHelper";
	
	/**
	 * These are field names the server uses in its JSON answers.
	 */
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_ERROR_REASON = "error_reason";

	public static final String ERROR_REQUIRED_PARAMETER_MISSING = "error_required_parameter_missing";
	public static final String ERROR_WRONG_PASSWORD = "error_wrong_password";
	public static final String ERROR_UNSUPPORTED_CLIENT = "error_unsupported_client";
	public static final String ERROR_NOT_AUTHORIZED = "error_not_authorized";

	public static final int REASON_OK = 1;
	public static final int REASON_ERROR_CONNECTION = 2;
	public static final int REASON_INTERNAL_ERROR = 3;

	public static final String PARAM_OLD_PASSWORD = "oldPassword";
	public static final String PARAM_PASSWORD = "password";

	/**
	 * Returns false only when the answer's error_reason is error_not_authorized. It then drops the
	 * stored session and opens the login screen, flagged as an invalid session.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context is typed only as Context. A
	 * JSONException is only logged, and the session then counts as valid.
	 */
	private static boolean checkSession(Context context, JSONObject answer) {
		try {
			if (answer.has(KEY_ERROR_REASON) && ERROR_NOT_AUTHORIZED.equals(answer.getString(KEY_ERROR_REASON))) { //session invalid
				PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PreferenceConstants.KEY_SESSION).apply();
				LoginActivity_.intent(context).invalidSession(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				return false;
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, e.toString());
		}
		return true;
	}

	/**
	 * Shows the optional-update prompt at most once per 24 hours. When expiryTimestamp is present,
	 * it is read as epoch milliseconds, formatted as a long localized date and appended to the
	 * message.
	 */
	private static void showUpdateAvailableMessage(final Activity activity, final String expiryTimestamp){
		if(!isAliveUI(activity)) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				long lastTime = sp.getLong(PreferenceConstants.KEY_LAST_OPTIONAL_UPDATE_MESSAGE_TIME, 0);
				// 24 * 60 * 60 * 1000 = 86,400,000 ms. If the dialog was last shown at T, a call
				// at T+23h is skipped and a call at T+25h shows it. The default of 0 makes the
				// first call always show it.
				if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
					String message = activity.getString(R.string.newversiononplay);
					if (expiryTimestamp != null) {
						DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(Long.parseLong(expiryTimestamp));
						message += "\n" + activity.getString(R.string.newversiononplay_opt_message,
								df.format(cal.getTime()));
					}
					new AlertDialog.Builder(activity)
							.setTitle(R.string.general_attention)
							.setMessage(message)
							.setPositiveButton(R.string.general_update, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent goToMarket = new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ activity.getPackageName()));
									goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									activity.startActivity(goToMarket);
								}
							})
							.setNegativeButton(R.string.general_later, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
					// The timestamp is saved as soon as the dialog is shown, whichever button the
					// user picks afterwards.
					sp.edit().putLong(PreferenceConstants.KEY_LAST_OPTIONAL_UPDATE_MESSAGE_TIME,
							System.currentTimeMillis()).apply();
				}
			}
		});
	}
	
	/**
	 * Shows the mandatory-update dialog. It cannot be cancelled, so the user must either go to the
	 * store or pick exit, which finishes the activity.
	 */
	private static void showUpdateNeededMessage(final Activity activity){
		if(!isAliveUI(activity)) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
				.setTitle(R.string.general_attention)
				.setMessage(R.string.versionnotsupported)
				.setPositiveButton(R.string.general_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(goToMarket);
					}
				})
				.setNegativeButton(R.string.general_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				})
				.setCancelable(false)
				.show();
			}
		});
	}
	
	private static void showMessage(final Activity activity, final int stringid) {
		if(!isAliveUI(activity)) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, stringid, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Guards all UI helpers so that nothing is shown on a null activity or one that is already
	 * finishing.
	 */
	private static boolean isAliveUI(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public static JSONObject sendHTTPPost(final Activity context, String url, String params) {
		// Attaches the URL to Crashlytics so that exceptions recorded below carry it.
		FirebaseCrashlytics.getInstance().setCustomKey("url", url);
		okhttp3.Response response = null;
		try {
			Log.d(LOG_TAG, String.format("url: %s", url));
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			// Before Lollipop, TLS 1.2 is not on by default, so sockets are wrapped in a factory
			// built on a TLSv1.2 context.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				sc.init(null, null, null);
				clientBuilder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
			}
			clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
			clientBuilder.readTimeout(30, TimeUnit.SECONDS);
			// Session and cookie are read from preferences each time a request is sent, so values
			// stored by an earlier response are used.
			clientBuilder.addInterceptor(new Interceptor() {
				@NonNull
				@Override
				public Response intercept(@NonNull Chain chain) throws IOException {
					Request originalRequest = chain.request();

					Request.Builder builder = originalRequest.newBuilder()
							.addHeader("Content-type", "application/json")
							.addHeader("Accept", "application/json")
							.addHeader("client", CommonFunctions.getClient(context))
							.addHeader("locale", CommonFunctions.getBCP47Locale(context))
							.method(originalRequest.method(), originalRequest.body());

					String session = sp.getString(PreferenceConstants.KEY_SESSION, null);
					if (session != null) {
						builder.addHeader("session", session);
					}

					String cookie = sp.getString(PreferenceConstants.KEY_COOKIE, null);
					if (cookie != null) {
						builder.addHeader("Cookie", cookie);
					}

					Request newRequest = builder.build();
					return chain.proceed(newRequest);
				}
			});
			// Only the SERVERID cookie is kept, and loadForRequest returns nothing. The cookie
			// goes back to the server through the interceptor's Cookie header, not through
			// OkHttp's cookie handling.
			clientBuilder.cookieJar(new CookieJar() {
				@Override
				public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
					for (Cookie cookie : cookies) {
						if ("SERVERID".equals(cookie.name())) {
							sp.edit().putString(PreferenceConstants.KEY_COOKIE,
									String.format("%s=%s", cookie.name(), cookie.value())).apply();
						}
					}
				}

				@NonNull
				@Override
				public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
					return new ArrayList<>();
				}
			});
			OkHttpClient client = clientBuilder.build();

			Request request = new Request.Builder()
					.url(url)
					.post(RequestBody.create(MediaType.parse("application/json"), params))
					.build();
			// execute() blocks until the response arrives or a 30-second connect or read timeout
			// fails. The body is read fully into a string before parsing.
			response = client.newCall(request).execute();
			String answer = response.body().string();
			// With a null context nothing is parsed and the method falls through to return null.
			if (context != null) {
				JSONObject answerJSON = new JSONObject(answer);
				if (checkSession(context, answerJSON)) { //session valid
					if (ERROR_UNSUPPORTED_CLIENT.equals(answerJSON.optString(KEY_ERROR_REASON))) {
						showUpdateNeededMessage(context);
					} else if ("true".equals(response.header("availableUpdate"))
							&& !BeanLocator.getLoginUrl().equals(url)) {
						showUpdateAvailableMessage(context, response.header("expiryTimestamp"));
					}
					// A numeric "error" field equal to 1 means a server-side failure and shows the
					// internal-error toast. The JSON is still returned to the caller.
					if (answerJSON.has("error") && answerJSON.getInt("error") == 1) {
						showMessage(context, R.string.internalerr);
					}
				}
				// The parsed answer is returned even when checkSession has redirected to login, so
				// callers still see error_reason.
				return answerJSON;
			}
		} catch (JSONException e1) {
			Log.e(LOG_TAG, e1.toString(), e1);
			FirebaseCrashlytics.getInstance().recordException(e1);
			showMessage(context, R.string.internalerr);
		} catch (Exception e2) {
			Log.e(LOG_TAG, e2.toString(), e2);
			FirebaseCrashlytics.getInstance().recordException(e2);
			showMessage(context, R.string.errorconn);
		} finally {
			// Closing the response frees the connection on every path, including the early return.
			if (response != null) {
				response.close();
			}
		}
		return null;
	}
}
