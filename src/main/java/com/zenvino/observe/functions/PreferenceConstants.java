/*
 * Names the keys under which the app stores values in its default SharedPreferences. The shown
 * code uses several of them: the session and cookie keys carry login state into each HTTP request,
 * the optional-update key limits how often an update prompt appears, and the group, resolution and
 * version-code keys are read or rewritten during upgrades.
 */
package com.zenvino.observe.functions;

public interface PreferenceConstants {
	
	String KEY_SHOW_NAME = "showname";
	String KEY_OSM_TYPE = "osm_type";
	String KEY_OSM_MAX_ZOOM = "osm_max_zoom";
	String KEY_OSM_URL = "osm_url";
	String KEY_OSM_VERSION = "osm_version";
	String KEY_TRACKED_DEVICE_ID = "tracked_device_id";
	String KEY_FILTER_QUERY = "filter_query";
	String KEY_FILTER_IGNITION = "filter_ignition";
	String KEY_SELECTED_GROUP = "selected_group";
	String KEY_PLACES_CLIENT_URL = "places_client_url";
	String KEY_MAP_RESOLUTION = "map_resolution";
	String KEY_LOGIN_EMAIL = "loginEmail";
	String KEY_LOGIN_PASS = "loginPass";
	
	/**
	 * Holds the epoch milliseconds when the optional-update dialog was last shown; the dialog
	 * reappears only after more than 24 hours.
	 */
	String KEY_LAST_OPTIONAL_UPDATE_MESSAGE_TIME = "last_optional_update_message_time";
	/**
	 * Holds the version code seen on the last upgrade pass; when it differs from the running
	 * version, the stored session is cleared.
	 */
	String KEY_BEFORE_UPDATE_VERSION_CODE = "beforeUpdateVersionCode";
	
	String KEY_HAS_USER_DOCUMENTS = "hasUserDocuments";
	
	/**
	 * The session token is sent as the "session" header on every POST and removed whenever the
	 * server answers error_not_authorized.
	 */
	String KEY_SESSION = "session";
	/**
	 * Stores a single "SERVERID=value" pair captured from a response, which is replayed as the
	 * Cookie header.
	 */
	String KEY_COOKIE = "cookie";

	String KEY_SEPARATION_CONFIG = "separation_config";

	String KEY_FUNCTIONS = "functions";
	String KEY_PORTS = "ports";
	/**
	 * The constant's value is "group", not "groups"; it holds a GetGroupsResponse serialized with
	 * Gson.
	 */
	String KEY_GROUPS = "group";
	
	String KEY_LAST_DOWNLOAD_PARAMS_TIME  = "lastDownloadParamsTime";
	String KEY_LAST_DOWNLOAD_PARK_ZONE_TIME  = "lastDownloadParkZoneTime";
	String KEY_LAST_DOWNLOAD_POIS_TIME  = "lastDownloadPOIsTime";
	
}
