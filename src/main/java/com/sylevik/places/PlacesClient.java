/*
 * Reverse-geocodes a coordinate through a REST places service and reports the outcome to a
 * listener. Calls go through a nested RestClient singleton whose Retrofit instance is rebuilt
 * whenever the URL or the logging setting changes, so configuration should come before requests.
 * Each request asks for up to three results, and a non-empty answer is narrowed with
 * pickBestGeoLocation. An empty body, an empty list or a transport error ends in onFailure.
 */
package com.sylevik.places;

import android.os.Build;
import android.util.Log;

import com.sylevik.places.listener.GeocodeListener;
import com.sylevik.places.rest.GeocodeClientV1;
import com.norbelor.places.v1.GeoLocation;
import com.norbelor.places.v1.PlacesApi;
import com.norbelor.places.v1.responses.GeocodeResponse;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlacesClient
        extends AbstractPlacesClient
{

	/**
	 * Default template for formatGeolocation.
	 */
	public static final String ADDRESS_FORMAT = "${city}, ${road} ${number}, ${postcode} ${country}";

	private static final PlacesClient ourInstance = new PlacesClient();
	private static final int DEFAULT_QUERY_LIMIT = 3;
	/**
	 * The only road name that pickBestGeoLocation skips for this client.
	 */
	private static final String DEFAULT_IGNORED_ROADS = "Unnamed Road";
	private static final String TAG = PlacesClient.class.getName();

	public static PlacesClient PlacesClient() {
		return ourInstance;
	}

	private PlacesClient() {
	}
	

	@Override
	public ConcurrentSkipListSet<String> getIgnoredRoadNames()
	{
		// Builds a new set on each call.
		return new ConcurrentSkipListSet<>(Collections.singletonList(DEFAULT_IGNORED_ROADS));
	}

	public void setUrl(String schema, String hostname, String serviceM2mServlet)
	{
		// Port 0 means no explicit port, so the scheme's default is used.
		setUrl(schema, hostname, 0, serviceM2mServlet);
	}

	public void setUrl(String schema, String hostname, int port, String serviceM2mServlet)
	{
		// Rebuilds the shared Retrofit client. Later requests use the new address, and calls
		// already created keep the old one.
		RestClient.RestClient().setUrl(schema, hostname, port, serviceM2mServlet);
	}

	public void setLogging(boolean logging)
	{
		// Also rebuilds the client, keeping the current URL.
		RestClient.RestClient().setLogging(logging);
	}

	public void reverseGeocode(final GeocodeListener geocodeListener, final PlacesApi.LatLonAccSrc latLonAccSrc, String acceptLanguage)
	{
		PlacesApi.ReverseGeocodeParams parameters = new PlacesApi.ReverseGeocodeParams();
		parameters.acc = latLonAccSrc.acc;
		parameters.lang = acceptLanguage;
		parameters.lat = latLonAccSrc.lat;
		parameters.lon = latLonAccSrc.lon;
		// Asks for at most three candidates to choose from.
		parameters.limit = DEFAULT_QUERY_LIMIT;
		parameters.src = latLonAccSrc.src;

		// A new service proxy is created for each request, so it reflects the latest build.
		RestClient.RestClient().create(GeocodeClientV1.class).reverseGeocode(parameters).enqueue(new Callback<GeocodeResponse>()
		{
			@Override
			public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response)
			{

				// Retrofit leaves the body null for a non-success HTTP status, which is reported
				// as failure.
				GeocodeResponse results = response.body();
				if (results != null)
				{
					List<GeoLocation> geocodeResults = results.getSingle();
					if (geocodeResults == null || geocodeResults.isEmpty())
					{
						geocodeListener.onFailure(latLonAccSrc);
					}
					else
					{
						// The list is non-empty here, so pickBestGeoLocation returns one of its
						// elements.
						geocodeListener.onSuccessEvent(latLonAccSrc, pickBestGeoLocation(results.getSingle()));
					}
				}
				else
				{
					geocodeListener.onFailure(latLonAccSrc);
				}
			}

			@Override
			public void onFailure(Call<GeocodeResponse> call, Throwable t)
			{
				// Network and parsing errors land here, and the listener gets the same onFailure
				// as for an empty answer.
				Log.e(TAG, "Cannot reverse geocode to address.. issue: " + t.getMessage(), t);
				geocodeListener.onFailure(latLonAccSrc);
			}
		});
	}

	/**
	 * Holds the connection settings and the Retrofit instance built from them; every setter calls
	 * build at once.
	 */
	private static class RestClient {
		private final String TAG = RestClient.class.getName();

		private static final RestClient ourInstance = new RestClient();

		/**
		 * Used for both the read timeout and the connect timeout.
		 */
		private static final int DEFAULT_TIMEOUT_IN_SECONDS = 60;

		private String host;
		private String scheme;
		private String serviceUrl;
		private int port;
		private boolean logging;

		private Retrofit retrofit;


		public static RestClient RestClient() {
			return ourInstance;
		}

		private RestClient() {
			logging = false;
			scheme = "http";
			host = "geocoder.example";
			serviceUrl = "/services/";
			port = 0;
			// Built eagerly, so create works before any setter runs.
			build();
		}

		private void build()
		{
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.readTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
					.connectTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
			// Before Lollipop the client gets a wrapped socket factory. Any error while setting it
			// up is only logged, and the default factory stays.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				try
				{
					SSLContext sc = SSLContext.getInstance("");
					sc.init(null, null, null);
					builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
				}
				catch (Throwable e)
				{
					Log.w(TAG, e.toString(), e);
				}
			}

			if (logging) {
				// The local name shadows the field. BODY level logs the headers and bodies of each
				// call.
				HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
				builder.addInterceptor(logging);
			}

			HttpUrl.Builder baseUrl = new HttpUrl.Builder()
					.scheme(scheme)
					.host(host)
					.addPathSegments(serviceUrl);

			// The port is set only when positive; otherwise HttpUrl uses the scheme default, e.g.
			// 443 for https.
			if (this.port > 0) {
				baseUrl.port(port);
			}

			retrofit = new Retrofit.Builder()
					.baseUrl(baseUrl.build())
					.addConverterFactory(GsonConverterFactory.create())
					.client(builder.build())
					.build();
		}

		/**
		 * Uses whichever Retrofit the last build produced.
		 */
		public <T> T create(final Class<T> service) {
			return getRetrofit().create(service);
		}

		public void setUrl(String schema, String hostname, String serviceUrl)
		{
			setUrl(schema, hostname, 0, serviceUrl);
		}

		public void setUrl(String schema, String hostname, int port, String serviceUrl) {
			this.scheme = schema;
			this.host = hostname;
			this.port = port;
			this.serviceUrl = serviceUrl;
			// The rebuild keeps the current logging flag.
			build();
		}

		public void setLogging(boolean logging) {
			this.logging = logging;
			build();
		}

		private Retrofit getRetrofit() {
			return retrofit;
		}

	}

}
