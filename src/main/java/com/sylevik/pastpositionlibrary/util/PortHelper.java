/*
 * Resolves display data for device port tags: labels, units, value labels, history-position
 * eligibility and drawable icons. Lookups read a PortsResponse map keyed by tag, which init must
 * supply first. Until then checkInitialized logs an error, and lookups fall back to the tag
 * itself, an empty unit or null. The context field is not set here but by the PortHelper_
 * subclass, and getLabel needs it for PORT_NOT_SELECTED. Icon selection needs no port data and
 * works from the tag alone.
 */
package com.sylevik.pastpositionlibrary.util;

import android.content.Context;
import android.util.Log;

import com.sylevik.pastpositionlibrary.R;
import com.sl.hola.web.rest.v1.responses.Port;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.apache.commons.lang3.StringUtils;

/**
 * TODO: Port dependend logic should be moved here!
 */
@EBean(scope = EBean.Scope.Singleton)
public class PortHelper
{
	private static final String TAG = PortHelper.class.getName();

	/**
	 * Pseudo tag for "no port chosen". It is handled before any map lookup, so it need not exist
	 * in the ports response.
	 */
	public static final String PORT_NOT_SELECTED = "NOT_SELECTED";

	public static final String PORT_RPM = "";

	public static final String PORT_DOOR_OPEN = "DOOR_OPEN";
	public static final String PORT_EXTENDED_USE= "EXTENDED_USE" ;
	public static final String PORT_ALERT_SENSOR= "ALERT_SENSOR" ;
	public static final String PORT_MSENSOR= "MSENSOR" ;	
	public static final String PORT_PRIVATE_USE = "PRIVATE_USE";
	public static final String PORT_GREEN_DRIVE_SPEED = "GREEN_DRIVE_SPEED";
	public static final String PORT_GREEN_DRIVE_CORNER_G = "GREEN_DRIVE_CORNER_G";
	public static final String PORT_GREEN_DRIVE_CORNER = "GREEN_DRIVE_CORNER";
	public static final String PORT_GREEN_DRIVE_BRAKE = "GREEN_DRIVE_BRAKE";
	public static final String PORT_ENGINE_DOOR_OPEN = "ENGINE_DOOR_OPEN";
	public static final String PORT_ALERT_SENSOR_NEGATIVE = "ALERT_SENSOR_NEGATIVE";
	public static final String PORT_FUEL_FLOW = "FUEL_FLOW";
	public static final String PORT_GSM_SIGNAL = "GSM_SIGNAL";
	public static final String PORT_INTERNAL_TEMPERATURE = "INTERNAL_TEMPERATURE";
	public static final String PORT_FUEL_CONSUMED= "FUEL_CONSUMED";
	public static final String PORT_FUEL_TANK_1= "FUEL_TANK_1";
	public static final String PORT_FUEL_TANK_2= "FUEL_TANK_2";
	public static final String PORT_ODOMETER= "ODOMETER";
	public static final String PORT_IGNITION_CAN= "IGNITION_CAN";
	public static final String PORT_FUEL_CAN_LEVEL= "FUEL_CAN_LEVEL";
	public static final String PORT_VIRTUAL_BATTERY = "VIRTUAL_BATTERY";
	public static final String PORT_VIRTUAL_SPEED = "VIRTUAL_SPEED";
	public static final String PORT_VIRTUAL_ODOMETER = "VIRTUAL_ODOMETER";

	/**
	 * Set only by init and checked by every map lookup, so a response that is empty or null still
	 * counts as initialized.
	 */
	private boolean initialized;

	protected Context context;
	private PortsResponse portsResponse;

	public PortHelper()
	{
		initialized = false;
	}

	/**
	 * Replaces the port map that every lookup reads, and may be called again to swap data. A null
	 * response is accepted, and containsTag then makes all lookups miss.
	 */
	public void init(PortsResponse ppResponse)
	{
		portsResponse = ppResponse;
		initialized = true;
	}

	/**
	 * Returns the portTags that can be used as historyPosition
	 * @param portTags
	 * @return
	 */
	public ArrayList<String> filterPortTagsByHistoryPosition(List<String> portTags)
	{
		ArrayList<String> result = new ArrayList<>();
		// Keeps input order. PORT_NOT_SELECTED is always kept; any other tag is kept only if its
		// port exists and is flagged as a history position. Example: [NOT_SELECTED, ODOMETER, X]
		// with only ODOMETER flagged gives [NOT_SELECTED, ODOMETER]. Before init only NOT_SELECTED
		// survives, and an error is logged for each tag.
		for (String portTag : portTags)
		{
			Port port = getPort(portTag);
			if (PORT_NOT_SELECTED.equals(portTag) || port != null && port.isHistoryPosition())
			{
				result.add(portTag);
			}
		}
		return result;
	}

	public String getUom(String pPortTag)
	{
		if (!checkInitialized())
		{
			return "";
		}

		// The virtual battery never shows a unit, even when the response gives one.
		if (PORT_VIRTUAL_BATTERY.equals(pPortTag))
		{
			return "";
		}

		if (containsTag(pPortTag))
		{
			// The map may hold a null value under a present key, hence the null check.
			Port wPort = portsResponse.getPorts().get(pPortTag);
			if (wPort != null && wPort.getUom() != null)
			{
				return wPort.getUom();
			}
		}

		return "";
	}

	public List<String> getPortLabels(List<String> portTags)
	{
		List<String> result = new ArrayList<>();
		for (String portTag : portTags)
		{
			// Gives one label per tag in the same order, using the fallbacks of getLabel.
			result.add(getLabel(portTag));
		}
		return result;
	}

	public String getLabel(String portTag) {

		// Checked before initialization because it needs only the Android context, not port data.
		if (PortHelper.PORT_NOT_SELECTED.equals(portTag)) {
			return context.getString(R.string.port_not_selected);
		}

		if (!checkInitialized()) {
			return portTag;
		}

		if (containsTag(portTag)) {
			Port port = getPort(portTag);
			// A missing port or an empty label falls back to the raw tag.
			if (port == null || StringUtils.isEmpty(port.getLabel()) ) {
				return portTag;
			}
			return port.getLabel();
		}

		return portTag;
	}
	
	public String getValueLabel(String portTag, String portValue)
	{
		// Returns null, not an empty string, when the port, its label map or a matching value is
		// missing.
		String result = null;
		Port wPort = getPort(portTag);
		if (wPort==null) {
			return result;
		}
		if (wPort.getValueLabels()==null) {
			return result;
		}
		
		// Linear scan that stops at the first key equal to portValue. Example: labels
		// {"0":"Closed","1":"Open"} with value "1" give "Open".
		for (Map.Entry<String, String> entry : wPort.getValueLabels().entrySet()) {
			
			if (entry.getKey().equals(portValue)) {
				result = entry.getValue();
				break;
			}				
		}
		
		return result;
	}

	public Port getPort(String portTag)
	{
		Port result = null;
		if (!checkInitialized())
		{
			return result;
		}

		// containsTag also covers a null response or a null port map.
		if (containsTag(portTag))
		{
			result = portsResponse.getPorts().get(portTag);
		}

		return result;
	}

	private boolean containsTag(String pPortTag)
	{
		return (portsResponse != null && portsResponse.getPorts() != null && portsResponse.getPorts().containsKey(pPortTag));
	}

	private boolean checkInitialized()
	{
		// Logs on every failed call, so a loop over tags before init logs once per tag.
		if (!initialized)
		{
			Log.e(TAG, "PortHelper is not initialized");
			return false;
		}
		return true;
	}

	public int getPortIconByTag(String portTag) {
		// A null tag throws NullPointerException from the string switch. Several tags share an
		// icon: both fuel tanks, both cornering tags and both alert sensors. Any unlisted tag gets
		// the unknown-port icon.
		switch (portTag) {
			case "RPM":
				return R.drawable.pp_ic_port_rpm;
			case PORT_GSM_SIGNAL:
				return R.drawable.pp_ic_port_gsm_signal;
			case PORT_DOOR_OPEN:
				return R.drawable.pp_ic_port_door_open;
			case PORT_ENGINE_DOOR_OPEN:
				return R.drawable.pp_ic_port_engine_door_open;
			case PORT_EXTENDED_USE:
				return R.drawable.pp_ic_port_extended_use;
			case PORT_PRIVATE_USE:
				return R.drawable.pp_ic_port_private_use;
			case PORT_MSENSOR:
				return R.drawable.pp_ic_port_msensor;
			case PORT_ALERT_SENSOR:
				return R.drawable.pp_ic_port_alert_sensor;
			case PORT_ALERT_SENSOR_NEGATIVE:
				return R.drawable.pp_ic_port_alert_sensor;
			case PORT_GREEN_DRIVE_SPEED:
				return R.drawable.pp_ic_port_harsh_acceleration;
			case PORT_GREEN_DRIVE_BRAKE:
				return R.drawable.pp_ic_port_harsh_braking;
			case PORT_GREEN_DRIVE_CORNER:
				return R.drawable.pp_ic_port_harsh_cornering;
			case PORT_GREEN_DRIVE_CORNER_G:
				return R.drawable.pp_ic_port_harsh_cornering;
			case PORT_FUEL_FLOW:
				return R.drawable.pp_ic_port_fuel_flow;
			case PORT_INTERNAL_TEMPERATURE:
				return R.drawable.pp_ic_port_temperature;
			case PORT_FUEL_CAN_LEVEL:
				return R.drawable.pp_ic_port_fuel_level;
			case PORT_FUEL_CONSUMED:
				return R.drawable.pp_ic_port_fuel_consumed;
			case PORT_FUEL_TANK_1:
				return R.drawable.pp_ic_port_fuel_tank;
			case PORT_FUEL_TANK_2:
				return R.drawable.pp_ic_port_fuel_tank;
			case PORT_VIRTUAL_BATTERY:
				return R.drawable.pp_ic_port_battery;
			case PORT_VIRTUAL_SPEED:
				return R.drawable.pp_ic_port_speed_limit;
			// Falls through, so the virtual and physical odometer share one icon.
			case PORT_VIRTUAL_ODOMETER:
				// no break
			case PORT_ODOMETER:
				return R.drawable.pp_ic_port_odometer;
			case PORT_IGNITION_CAN:
				return R.drawable.pp_ic_port_ignition;
			default:
				return R.drawable.pp_ic_port_unknown;
		}
	}
}
