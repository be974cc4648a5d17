package com.zenvino.observe.functions;

import android.app.Activity;

import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.views.MapView;

public class OsmdroidHelper {

	/**
	 * Empties osmdroid's stored tile cache, and the shown map's memory cache when a map is given,
	 * so tiles are downloaded again.
	 */
	public static void deleteTileCache(MapView mapView, Activity activity) {
		SqlTileWriter tileWriter = new SqlTileWriter();
		tileWriter.purgeCache();
		tileWriter.onDetach();
		if (mapView != null) {
			mapView.getTileProvider().clearTileCache();
			mapView.invalidate();
		}
	}
}
