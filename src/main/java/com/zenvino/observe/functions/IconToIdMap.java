package com.zenvino.observe.functions;

import com.zenvino.observe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Device "icon" names of the device list to map marker drawables. Names not listed here are drawn
 * with the callers' fallback.
 */
public class IconToIdMap {

	public static final Map<String, Integer> ICON_ID_MAP = new HashMap<>();

	static {
		ICON_ID_MAP.put("man", R.drawable.icon_man);
		ICON_ID_MAP.put("car", R.drawable.ic_car_2);
		ICON_ID_MAP.put("bus", R.drawable.ic_bus_2);
		ICON_ID_MAP.put("motorcycle", R.drawable.ic_motorcycle_2);
		ICON_ID_MAP.put("truck", R.drawable.ic_shipping_truck);
		ICON_ID_MAP.put("van", R.drawable.ic_van);
	}
}
