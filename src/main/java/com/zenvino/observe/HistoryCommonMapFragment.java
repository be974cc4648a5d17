/*
 * Base fragment for history map screens, generic over the POI helper type that a subclass assigns.
 * On attach it reads its arguments and parses the activity's "responseJSON" extra into RouteVO
 * objects, keeping the first route and its line string in protected fields. It stays registered on
 * the default EventBus from onCreate to onDestroy and refreshes the POI UI when POIs finish
 * downloading or the map becomes ready. Helper methods build numbered stage-marker bitmaps, pick
 * route colours, convert dp and sp values to pixels and format marker snippets.
 */
package com.zenvino.observe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sylevik.poilibrary.utility.BasePOIHelper;
import com.zenvino.observe.event.OnSuccessPOIsDownloadEvent;
import com.zenvino.observe.model.RouteVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCommonMapFragment<POIHelperType extends BasePOIHelper> extends Fragment {

    private String LOG_TAG = "HistoryCommonMapFragm";
    protected boolean showAllSection;
    protected int selectedItemIndex;
    protected List<RouteVO> routeList;
    protected RouteVO rv;
    protected SimpleDateFormat sdf;
    protected POIHelperType poiHelper;
    protected JSONObject responseJSON;
    protected String lineString;

    private int lastRandomRouteColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here pairs with the unregister in onDestroy, and subscribed events are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // POI buttons are repositioned on every resume.
        adjustPoiButtonsLayout();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            sdf = new SimpleDateFormat(getString(R.string.datetime_mins));
            showAllSection = getArguments().getBoolean("showAllSection");
            selectedItemIndex = getArguments().getInt("selectedItemIndex");

            // The activity intent must carry "responseJSON" with a "routes" array. A JSONException
            // is logged and leaves `routeList` holding the routes parsed so far.
            responseJSON = new JSONObject(getActivity().getIntent().getExtras().getString("responseJSON"));

            routeList = new ArrayList<>();
            for (int i = 0; i < responseJSON.getJSONArray("routes").length(); i++) {
                routeList.add(new RouteVO(responseJSON.getJSONArray("routes").getJSONObject(i)));

                // `rv` and `lineString` always come from routes[0]; with an empty array they keep
                // their earlier values.
                rv = new RouteVO(responseJSON.getJSONArray("routes").getJSONObject(0));
                lineString = rv.getLineString();
            }
        } catch (JSONException je) {
            Log.e(LOG_TAG, je.getMessage(), je);
        }
    }

    protected void onMapReady() {
        // `poiHelper` must already be assigned by the subclass when this runs.
        poiHelper.refreshPOIUI();
    }

    protected void adjustPoiButtonsLayout() {
        // The method returns early when there is no activity or view; getMainActivity casts the
        // activity to RecentHistoryActivity.
        if (getMainActivity() == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        View overlayLayout = getView().findViewById(R.id.map_overlay_layout);
        View bottomSheetView = getMainActivity().getBottomSheetView();
        poiHelper.adjustPoiButtonsLayout(overlayLayout, R.id.poi_visibility_button, R.id.poi_group_button, R.id.poi_list_button, bottomSheetView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessPOIsDownload(OnSuccessPOIsDownloadEvent event) {
        poiHelper.refreshPOIUI();
    }

    // Picks a random route color that differs from the previously returned one
    protected int getRandomRouteColor() {
        int[] routeColors = getResources().getIntArray(R.array.route_colors);

        int actualRandomize = new Random().nextInt(routeColors.length);
        int actualRouteColor = routeColors[actualRandomize];

        // `lastRandomRouteColor` starts at 0, and each accepted colour is stored there so the next
        // call can reject it.
        if (actualRouteColor != lastRandomRouteColor) {
            lastRandomRouteColor = actualRouteColor;
            return actualRouteColor;
        } else {
            return getRandomRouteColor();
        }
    }

    protected float getPixelFromDP(int numOfDP) {
        Resources r = getResources();
        // On a display with density 2.0, 3 dp gives 6 px; the sp conversion below also scales with
        // the user's font size.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, numOfDP, r.getDisplayMetrics());
    }

    protected float getPixelFromSP(int numOfSP) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, numOfSP, r.getDisplayMetrics());
    }

    protected Bitmap createNumberedBitmapForMarker(int stepNumber) {
        Paint paint = new Paint();
        paint.setTextSize(35);
        paint.setColor(Color.BLACK);

        Paint paint2 = new Paint();
        paint2.setColor(Color.rgb(112, 170, 10));
        paint2.setStrokeWidth(getPixelFromDP(3));
        paint2.setTextSize(getPixelFromSP(15));
        paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.marker_stage);
        // The base image is copied onto a new ARGB_8888 bitmap of the same size, because Canvas
        // can only draw onto a mutable bitmap.
        Bitmap markerBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(markerBitmap);
        canvas.drawBitmap(bm, 0, 0, paint);

        // Numbers above 9 start 11 dp from the left instead of 15 dp so the wider text stays
        // centred; both cases use a 19 dp baseline. For example, step 12 is drawn at x = 11 dp.
        if (stepNumber > 9) {
            canvas.drawText(stepNumber+"", getPixelFromDP(11), getPixelFromDP(19), paint2);
        } else {
            canvas.drawText(stepNumber+"", getPixelFromDP(15), getPixelFromDP(19), paint2);
        }

        return markerBitmap;
    }

    protected String getMarkerSnippet(int position, boolean getStart) {
        RouteVO item = routeList.get(position);

        // Start snippets read "fromDate<br>fromAddress". An end snippet with no toDate gets an
        // empty first part, giving "<br>toAddress".
        return String.format("%s<br>%s",
                getStart ? sdf.format(item.getFromDate()) : item.getToDate() != null ? sdf.format(item.getToDate()) : "",
                getStart ? item.getFromAddress() : item.getToAddress()
        );
    }

    private RecentHistoryActivity getMainActivity() {
        return (RecentHistoryActivity) getActivity();
    }


}
