/*
 * Shared base for map-specific POI helpers. It turns the POIs of the current group into a GeoJSON
 * FeatureCollection and drives three POI buttons (visibility, group, list) plus a bottom sheet
 * that hosts a group-list fragment and a POI-list fragment. adjustPoiButtonsLayout must run before
 * any refresh or click handling, because it binds the buttons, the sheet behavior and the
 * fragments those methods use. The fields prefs, context, activity and poiDao are read here but
 * never assigned in this class, so they must be set before use. Subclasses do the map drawing
 * through the abstract methods, and they wrap each refresh in startRefreshProcess and
 * finishedRefreshProcess. List clicks hide the sheet, zoom the map and then notify the optional
 * delegate.
 */
package com.sylevik.poilibrary.utility;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.config.POIPrefs_;
import com.sylevik.poilibrary.dao.POIDao;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;
import com.sylevik.poilibrary.ui.grouplist.GroupListAdapter;
import com.sylevik.poilibrary.ui.grouplist.GroupListFragment;
import com.sylevik.poilibrary.ui.grouplist.GroupListFragment_;
import com.sylevik.poilibrary.ui.poilist.POIListAdapter;
import com.sylevik.poilibrary.ui.poilist.POIListFragment;
import com.sylevik.poilibrary.ui.poilist.POIListFragment_;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance listens to the three buttons and to both list fragments, so every click path ends
 * up in this object.
 */
public abstract class BasePOIHelper implements View.OnClickListener, POIListAdapter.OnItemClickListener,
        GroupListAdapter.OnItemClickListener {

    protected static final String LOG_TAG = "POIHelper";

    protected static final int REFRESH_DELAY = 500;

    protected static final int ZOOM_DELAY = 250;

    /**
     * Its poiVisibility preference holds the visibility button's selected state across sessions
     * and gates drawing in subclasses.
     */
    protected POIPrefs_ prefs;

    private View poiVisibilityButton;

    /**
     * The three resource ids are kept so that onClick can route a click by the view's id.
     */
    private int visibilityBtnResId;

    private View poiGroupButton;

    private int groupBtnResId;

    private View poiListButton;

    private int listBtnResId;

    /**
     * A single behavior is shared with both list fragments, so either fragment can change the same
     * sheet's state.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private GroupListFragment groupListFragment;

    private POIListFragment poiListFragment;

    private POIHelperDelegate delegate;

    private View bottomSheetView;

    protected Context context;

    protected AppCompatActivity activity;

    protected Fragment fragment;

    protected POIDao poiDao;

    /**
     * Holds the group that the last buildFeatureCollection rendered. Subclasses compare it with
     * the stored selection to decide whether the existing layer can be reused.
     */
    protected POIGroupRO poiGroup;

    // ======================================================
    //  Geo json features
    // ======================================================

    protected JSONObject buildFeatureCollection() throws JSONException {
        // Each POI becomes a Feature whose properties hold its id as a string, its name and its
        // address. For example, a POI with id 7 gets "id":"7".
        JSONArray features = new JSONArray();

        // The returned group is written back as the selected one, so the stored selection matches
        // poiGroup after every build.
        poiGroup = poiDao.getSelectedOrFavoritePOIGroup();
        poiDao.saveSelectedPOIGroup(poiGroup);
        List<POIDataRO> pois = poiDao.getPOIs(poiGroup, null);
        for (POIDataRO poi : pois) {
            JSONObject jsonPropertiesObject = new JSONObject();
            jsonPropertiesObject.put("id", Integer.toString(poi.getId()));
            jsonPropertiesObject.put("name", poi.getName());
            jsonPropertiesObject.put("address", poi.getAddress());

            JSONObject featureDataObject = new JSONObject();
            featureDataObject.put("type", "Feature");
            JSONObject geometryJSON = getGeoJsonGeometry(poi);
            // A POI whose geometry string fails to parse is left out instead of aborting the whole
            // collection.
            if (geometryJSON == null) {
                continue;
            }
            // A circle is swapped for the polygon stored in its properties, since the map layer is
            // given plain geometry.
            if (isCircleFeature(geometryJSON)) {
                featureDataObject.put("geometry", getPolygonFromCircleFeature(geometryJSON));
            } else {
                featureDataObject.put("geometry", geometryJSON);
            }
            featureDataObject.put("properties", jsonPropertiesObject);

            features.put(featureDataObject);
        }

        JSONObject featureCollection = new JSONObject();
        featureCollection.put("type", "FeatureCollection");
        featureCollection.put("features", features);

        return featureCollection;
    }

    /**
     * True only for an object of type Feature that has a radius member. A bare geometry object
     * carrying a radius does not count.
     */
    protected boolean isCircleFeature(JSONObject geoJson) {
        return "Feature".equals(geoJson.optString("type")) && geoJson.has("radius");
    }

    /**
     * The stored polygon may be a geometry or a FeatureCollection. In the collection case only the
     * first feature's geometry is used. An empty collection or a missing polygon gives null.
     */
    protected JSONObject getPolygonFromCircleFeature(JSONObject geoJson) {
        JSONObject polygonJsonObject = getPolygonJsonObject(geoJson);
        if (polygonJsonObject == null) {
            return null;
        }

        if ("FeatureCollection".equals(polygonJsonObject.optString("type"))) {
            JSONArray features = polygonJsonObject.optJSONArray("features");
            if (features == null || features.length() == 0) {
                return null;
            } else {
                return features.optJSONObject(0).optJSONObject("geometry");
            }
        } else {
            return polygonJsonObject;
        }
    }

    /**
     * Follows properties, then customGeometry, then polygon, and returns null at the first level
     * that is missing or not an object.
     */
    protected JSONObject getPolygonJsonObject(JSONObject geoJson) {
        JSONObject properties = geoJson.optJSONObject("properties");
        if (properties == null) {
            return null;
        }

        JSONObject customGeometry = properties.optJSONObject("customGeometry");
        if (customGeometry == null) {
            return null;
        }

        return customGeometry.optJSONObject("polygon");
    }

    /**
     * A parse error is logged and turned into null, so callers can skip that POI.
     */
    protected JSONObject getGeoJsonGeometry(POIDataRO poi) {
        try {
            return new JSONObject(poi.getGeometryData());
        } catch (JSONException error) {
            Log.e(LOG_TAG, error.toString(), error);
        }

        return null;
    }

    // ======================================================
    //  UI events
    // ======================================================

    public abstract boolean isLayerVisible();

    /**
     * Decides whether the visibility button is shown at all during a refresh.
     */
    public boolean isExistPOIs() {

        return poiDao.isExistPOIs(null);
    }

    /**
     * Info windows are closed first because the features under them are about to be replaced. The
     * group and list buttons appear only when POIs exist and visibility is selected. All three
     * buttons stay disabled until finishedRefreshProcess.
     */
    protected void startRefreshProcess() {

        closeAllInfoWindows();
        boolean existPoIs = isExistPOIs();
        this.poiVisibilityButton.setVisibility(existPoIs? View.VISIBLE : View.GONE);
        this.poiVisibilityButton.setEnabled(false);
        this.poiGroupButton.setVisibility(existPoIs && this.poiVisibilityButton.isSelected() ? View.VISIBLE : View.GONE);
        this.poiGroupButton.setEnabled(false);
        this.poiListButton.setVisibility(existPoIs && this.poiVisibilityButton.isSelected() ? View.VISIBLE : View.GONE);
        this.poiListButton.setEnabled(false);
    }

    /**
     * This must follow every startRefreshProcess, failures included, or the buttons stay disabled.
     */
    protected void finishedRefreshProcess() {

        this.poiVisibilityButton.setEnabled(true);
        this.poiGroupButton.setEnabled(true);
        this.poiListButton.setEnabled(true);
    }

    public abstract void refreshPOIUI();

    /**
     * Binds the buttons found under sender and sets their state from the visibility preference.
     * The visibility button's own visibility is left to startRefreshProcess.
     */
    public void adjustPoiButtonsLayout(View sender,
                                       int visibilityBtnResId, int groupBtnResId, int listBtnResId,
                                       View bottomSheetView) {
        this.visibilityBtnResId = visibilityBtnResId;
        this.groupBtnResId = groupBtnResId;
        this.listBtnResId = listBtnResId;
        this.bottomSheetView = bottomSheetView;
        this.poiVisibilityButton = sender.findViewById(visibilityBtnResId);
        this.poiVisibilityButton.setOnClickListener(this);
        this.poiVisibilityButton.setSelected(this.prefs.poiVisibility().get());
        this.poiGroupButton = sender.findViewById(groupBtnResId);
        this.poiGroupButton.setOnClickListener(this);
        this.poiGroupButton.setVisibility(this.prefs.poiVisibility().get()? View.VISIBLE : View.GONE);
        this.poiListButton = sender.findViewById(listBtnResId);
        this.poiListButton.setOnClickListener(this);
        this.poiListButton.setVisibility(this.prefs.poiVisibility().get()? View.VISIBLE : View.GONE);

        // BottomSheetBehavior.from throws when the view's layout params carry no
        // BottomSheetBehavior. The sheet starts hidden at the peek height set from resources.
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        this.bottomSheetBehavior.setPeekHeight((int) context.getResources().getDimension(R.dimen.poi_bottom_sheet_peek_height));
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The fragments are created once and reused, but the listener and sheet behavior are set
        // again on every call in case the sheet view changed.
        if (this.groupListFragment == null) {
            this.groupListFragment = GroupListFragment_.builder().build();
        }
        this.groupListFragment.setOnItemClickListener(this);
        this.groupListFragment.setBottomSheetBehavior(this.bottomSheetBehavior);

        if (this.poiListFragment == null) {
            this.poiListFragment = POIListFragment_.builder().build();
        }
        this.poiListFragment.setOnItemClickListener(this);
        this.poiListFragment.setBottomSheetBehavior(this.bottomSheetBehavior);
    }

    public void setDelegate(POIHelperDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        // A view whose id matches none of the three stored ids is ignored.
        if (view.getId() == visibilityBtnResId) {
            onClickPOIVisibilityButton();
        } else if (view.getId() == groupBtnResId) {
            onClickPOIGroupButton();
        } else if (view.getId() == listBtnResId) {
            onClickPOIListingButton();
        }
    }

    /**
     * Toggles the selected state and persists it before calling setEnabled, so a subclass reading
     * the preference sees the new value. Turning visibility off also closes info windows, and the
     * delegate is told last.
     */
    public void onClickPOIVisibilityButton() {

        this.poiVisibilityButton.setSelected(!this.poiVisibilityButton.isSelected());
        this.poiGroupButton.setVisibility(this.poiVisibilityButton.isSelected()? View.VISIBLE : View.GONE);
        this.poiListButton.setVisibility(this.poiVisibilityButton.isSelected()? View.VISIBLE : View.GONE);
        this.prefs.poiVisibility().put(this.poiVisibilityButton.isSelected());
        setEnabled(this.poiVisibilityButton.isSelected());
        if (!this.poiVisibilityButton.isSelected()) {
            closeAllInfoWindows();
        }

        if (this.delegate != null) {
            this.delegate.onClickPOIVisibilityButton(this.poiVisibilityButton.isSelected());
        }
    }

    private void onClickPOIGroupButton() {

        // The fragment now in the sheet container is detached in the same transaction that shows
        // the group list.
        FragmentManager fm = this.activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        detachCurrentBottomSheetFragment(fm, ft, false);
        // If the manager has no fragment under the group fragment's id, the fragment is put into
        // the container with replace. Otherwise the instance detached earlier is reattached.
        if (fm.findFragmentById(this.groupListFragment.getId()) == null) {
            ft.replace(this.bottomSheetView.getId(), this.groupListFragment);
        } else {
            ft.attach(this.groupListFragment);
        }
        // commitNow puts the fragment in place synchronously, before the sheet is raised to its
        // peek height.
        ft.commitNow();

        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (this.delegate != null) {
            this.delegate.onClickPOIGroupButton();
        }
    }

    private void onClickPOIListingButton() {

        FragmentManager fm = this.activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        detachCurrentBottomSheetFragment(fm, ft, false);
        // This is the same detach, then replace or attach sequence as the group button, applied to
        // the POI list fragment.
        if (fm.findFragmentById(this.poiListFragment.getId()) == null) {
            ft.replace(this.bottomSheetView.getId(), this.poiListFragment);
        } else {
            ft.attach(this.poiListFragment);
        }
        ft.commitNow();

        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (this.delegate != null) {
            this.delegate.onClickPOIListButton();
        }
    }

    /**
     * Both callers pass false, so the detach is batched into their transaction and committed along
     * with the new fragment.
     */
    private void detachCurrentBottomSheetFragment(FragmentManager fm, FragmentTransaction ft, boolean isCommit) {

        Fragment f = fm.findFragmentById(this.bottomSheetView.getId());
        if (f != null && f.isAdded()) {
            ft.detach(f);
        }
        if (isCommit) {
            ft.commit();
        }
    }

    /**
     * Called at the start of each refresh and when visibility is turned off.
     */
    public abstract void closeAllInfoWindows();

    /**
     * Receives the new visibility state right after the preference has been saved.
     */
    public abstract void setEnabled(boolean checked);

    public abstract void zoomToPOI(POIDataRO poi);

    /**
     * Can receive null, meaning all groups.
     */
    public abstract void zoomToGroup(POIGroupRO group);

    @Override
    public void onPOIItemClick(POIDataRO poi) {

        // The sheet is hidden before zooming so it does not cover the target.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        zoomToPOI(poi);

        if (this.delegate != null) {
            this.delegate.onPOIItemClick(poi);
        }
    }

    @Override
    public void onGroupItemClick(POIGroupRO group) {

        // an id of -1 stands for "all groups", stored as no selection
        POIGroupRO selectedGroup = group.getId() != -1?group: null;
        this.poiDao.saveSelectedPOIGroup(selectedGroup);
        // The fragment gets the clicked group itself, with -1 included, while the stored selection
        // gets null.
        this.groupListFragment.updateSelectedGroup(group);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The layer is rebuilt for the new selection before the camera moves to it.
        refreshPOIUI();
        zoomToGroup(selectedGroup);

        if (this.delegate != null) {
            this.delegate.onPOIGroupItemClick(group);
        }
    }

    public abstract void removeLayer();

    // ======================================================
    //  Delegate
    // ======================================================

    public interface POIHelperDelegate {

        void onClickPOIVisibilityButton(boolean visible);

        void onClickPOIGroupButton();

        void onClickPOIListButton();

        void onPOIItemClick(POIDataRO poi);

        void onPOIGroupItemClick(POIGroupRO group);
    }
}
