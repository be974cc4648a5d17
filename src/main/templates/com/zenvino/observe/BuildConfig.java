package com.zenvino.observe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvino.observe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fleettrack";
  public static final int VERSION_CODE = 301827;
  public static final String VERSION_NAME = "3.18.27";
  // Fields from product flavor
  public static final String BASE_URL = "${buildconfig.base.url}";
  public static final String BRAND = "FLEETTRACK";
  public static final Boolean EXIST_LOGIN_LOGO = true;
  public static final String SERVLET_URL = "/sl_fleet_form/auth";
  public static final String SOAP_URL = null;
  public static final String OSM_URL = "${buildconfig.osm.url}";
  public static final String PRIVACY_STATEMENT_URL = "https://www.fleettrack.example/kapcsolat/adatvedelem";
  public static final int OSM_MAX_ZOOM = 19;
  public static final String OSM_TYPE = "pretty";
  public static final int MEASURE_DATE_OFFSET = 60000;
  public static final String OSM_VERSION = "DefaultVersion1";
  public static final long REFRESH_RATE = 30000L;
  public static final int OSM_DEFAULT_RESOLUTION = 512;
  public static final int OSM_DEFAULT_RESOLUTION_SDK_LIMIT = 23;
  public static final float OSM_DEFAULT_RESOLUTION_DENSITY_LIMIT = 2.5f;
  public static final boolean CRASHLYTICS_LOG = true;
  public static final int GETHISTORYLOCATION_DAYS_LIMIT = 30;
  public static final int GETPASTPOSITIONS_DAYS_LIMIT = 7;
  public static final String PLACES_CLIENT_URL = "${buildconfig.places.client.url}";
  public static final String PROXY_API_BASE_HOST = "${buildconfig.proxy.api.base.host}";
  public static final String PROXY_API_BASE_PATH = "${buildconfig.proxy.api.base.path}";
  public static final String PROXY_API_BASE_SCHEME = "${buildconfig.proxy.api.base.scheme}";
  public static final String PROXY_CLIENT_ID = "YOUR_PROXY_CLIENT_ID";
  public static final int PROXY_API_BASE_PORT = ${buildconfig.proxy.api.base.port};
  public static final double INIT_MAP_LONGITUDE = 17.2624563d;
  public static final String COMPANY_TAG = null;
  public static final double INIT_MAP_LATITUDE = 47.1392598d;
  public static final String MAINTENANCE_URL = "${buildconfig.maintenance.url}";
}
