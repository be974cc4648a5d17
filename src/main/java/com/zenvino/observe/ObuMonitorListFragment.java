/*
 * Lists the devices returned by the device list request, one row each with name, licence plate,
 * category and a combined status icon, and opens ObuMonitorActivity for a tapped row. A load
 * starts from the refresh menu item or from an OnSelectedObuMonitorTabEvent on the default
 * EventBus, to which the fragment is registered from onCreate to onDestroy. loaddevices hides the
 * list, fetches on a worker thread, stores the result in deviceList, and lets a handler on the
 * calling thread show the list again and build a new adapter. getObuStatus reduces the GSM, GPS
 * and balance fields to one ok or error flag.
 */
package com.zenvino.observe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.zenvino.observe.event.OnSelectedObuMonitorTabEvent;
import com.zenvino.observe.functions.CommonFunctions;
import com.zenvino.observe.functions.RequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObuMonitorListFragment extends ListFragment {

    private static final String LOG_TAG = ObuMonitorListFragment.class.getSimpleName();
	
	/**
	 * Written by the worker thread before it sends message 1 and read on the handler's thread by
	 * generateAdapter. It stays null until the first successful load.
	 */
	private JSONArray deviceList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if one object is registered twice, so the check keeps a repeated
        // onCreate on the same instance harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		setEmptyText(getString(R.string.NO_DATA));
		// Without this call the fragment's onCreateOptionsMenu is never invoked and the refresh
		// item never appears.
		setHasOptionsMenu(true);
	}
	
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		MenuItem refreshitem = menu.add(R.string.refresh);
		refreshitem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		refreshitem.setIcon(R.drawable.refresh);
		refreshitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				loaddevices();
				return true;
			}
		});
		
		super.onCreateOptionsMenu(menu, inflater);
	}

    /**
     * With EventBus's default thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    public void onSelectedObuMonitorTab(OnSelectedObuMonitorTabEvent event) {
        loaddevices();
    }

	@SuppressLint("HandlerLeak")
	private void loaddevices() {
		setListShown(false);
		// A new handler per load, bound to the looper of the thread calling loaddevices. Code 0 is
		// an error response, 1 is new data, 2 is a failure.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.d("handlerMSG", "isAdded: " + isAdded() + " isDetached: " + isDetached()
				+ " isHidden: " + isHidden() + " isInLayout: " + isInLayout() + " isRemoving: " + isRemoving()
						+ " isResumed: " + isResumed() + " isVisible: " + isVisible());
				// If the fragment is hidden, detached or being removed, the reply is ignored and
				// the list stays hidden until the next load.
				if (!isDetached() && !isRemoving() && isVisible()) {
					try {
						setListShown(true);
					} catch (Exception e) {return;}
					
					if (msg.what == 1) {
						// A null or empty result keeps the previous adapter, so old rows stay on
						// screen.
						if (deviceList != null && deviceList.length() > 0) {
							generateAdapter();		
						}
					} else if (msg.what == 2) {	
						Toast.makeText(getActivity(), R.string.errorconn, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				try {

					JSONObject postJsonObj = new JSONObject();
					postJsonObj.put("urh", false);
					postJsonObj.put("obu", true);
					postJsonObj.put("only_obu", true);
					postJsonObj.put("portList", true);
					postJsonObj.put("lineString", false);
					postJsonObj.put("langCode", Locale.getDefault().getLanguage());

					JSONObject jsonObj = RequestHelper.sendHTTPPost(
							getActivity(), BeanLocator.getDeviceListUrl(), postJsonObj.toString());

					// On an "error" response message 0 only shows the list again, as it was.
					if (jsonObj.has("error")) {
						handler.sendEmptyMessage(0);
						return;
					}
					// The field is set before message 1 is sent, so the handler reads the new
					// array.
					deviceList = jsonObj.getJSONArray("deviceList");
					List<JSONObject> deviceObjects = new ArrayList<JSONObject>(deviceList.length());
					for (int i = 0; i < deviceList.length(); i++) {
						JSONObject dev = deviceList.getJSONObject(i);
						deviceObjects.add(dev);
					}
					
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					// Network errors, a missing "deviceList" and a null activity all end here.
					Message message = handler.obtainMessage(2);
					handler.sendMessage(message);
				}
			}
		};
		thread.start();
	}


	/**
	 * Return false if one of Status GSM, GPS and Credit are not ok
	 */
	protected static boolean getObuStatus(JSONObject obj) {
		// Credit counts as ok unless balanceStatus is exactly "2". The word "empty" does not fail
		// it, unlike in ObuMonitorActivity's display. GSM and GPS start as failing, so a missing
		// key gives an error. For example, gsmOk and gpsOk both true give true; adding
		// balanceStatus "2" gives false.
		boolean credit_is_ok = true;
		if (CommonFunctions.has(obj,"balanceStatus")) {
			String balstatus = obj.optString("balanceStatus");
			// if 2 equals credit is empty		
			if (balstatus.equals("2")){
				credit_is_ok = false;
			}
		}

		boolean gsm_is_ok = false;
		if (CommonFunctions.has(obj,"gsmOk") && obj.optBoolean("gsmOk")){
			gsm_is_ok = true;
		}

		boolean gps_is_ok = false;
		if (CommonFunctions.has(obj,"gpsOk") && obj.optBoolean("gpsOk")){
			gps_is_ok = true;
		} 

		return gsm_is_ok && gps_is_ok && credit_is_ok;
	}
	
	/**
	 * Builds a fresh adapter over a copy of deviceList on every successful load, so the rows
	 * always reflect the last response.
	 */
	private void generateAdapter() {
		try {
			List<JSONObject> deviceObjects = new ArrayList<JSONObject>(deviceList.length());
			for (int i = 0; i < deviceList.length(); i++) {
				JSONObject dev = deviceList.getJSONObject(i);
				deviceObjects.add(dev);
			}
			MyCustomAdapter adapter = new MyCustomAdapter(getActivity(), R.layout.devicejdb_row, deviceObjects);
			setListAdapter(adapter);
		} catch (Exception e) {
			Log.e("Error", e.getMessage(), e);
		}
	}
	
	class MyCustomAdapter extends ArrayAdapter<JSONObject> implements ListAdapter {
        private List<JSONObject> deviceArray;

        public MyCustomAdapter(Context context, int textViewResourceId, List<JSONObject> objects) {
            super(context, textViewResourceId, objects);
            deviceArray = objects;
        }

        private class ViewHolder {
        	TextView head;
        	TextView jdb;
        	ImageView state;
        }

        /**
         * Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag, and a
         * reused row takes the holder back from that tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	Log.d("ConvertView", String.valueOf(position));
            JSONObject obj = deviceArray.get(position);

            ViewHolder holder;
            if (convertView == null) {
            	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            	convertView = inflater.inflate(R.layout.devicejdb_row,null);
            	holder = new ViewHolder();
            	holder.head = (TextView) convertView.findViewById(R.id.device_header);
            	holder.jdb = (TextView) convertView.findViewById(R.id.device_jdb);
                holder.state = (ImageView) convertView.findViewById(R.id.device_obu_ok);
            	convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // A missing deviceName throws and is only logged, so a recycled row keeps the
                // texts of the device it showed before. A plate that differs from the name is
                // appended, so "Truck 1" with plate "AB123" becomes "Truck 1 - AB123".
                String devname = obj.getString("deviceName");
                String licencePlateHugo = obj.optString("licencePlateHugo");
                if (!licencePlateHugo.isEmpty() && !devname.equals(licencePlateHugo)) {
                    devname += " - " + licencePlateHugo;
                }
                holder.head.setText(devname);
                // optString turns a JSON null into the text "null", which is shown as empty.
                holder.jdb.setText("null".equals(obj.optString("category")) ? "" : obj.optString("category"));
                holder.state.setImageResource((getObuStatus(obj)) ? R.drawable.status_ok : R.drawable.status_error);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString(), e);
            }

            return convertView;
        }        
    }

	/**
	 * Position indexes the rows of the displayed adapter, which may be older than deviceList.
	 * The device is passed as a JSON string under the "device" extra, which
	 * ObuMonitorActivity requires.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
            // Reads the device from the adapter rather than from deviceList, so the row matches
            // what was on screen.
            JSONObject device = (JSONObject) l.getItemAtPosition(position);

            Intent i = new Intent(getActivity(), ObuMonitorActivity.class);
            i.putExtra("device", device.toString());
            startActivity(i);
		} catch (Exception e) {
			Log.d("Error",e.getMessage(),e);
		}
	}
}
