// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: an overlay that
// shows its markers grouped. At each zoom level a marker not yet grouped starts a cluster that
// takes every other free marker within the radius (in screen pixels); a cluster of one shows its
// marker, a bigger one a marker made by buildClusterMarker (the icon with the count written on it).
// Taps go to the shown markers.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class RadiusMarkerClusterer extends Overlay {

    public float mAnchorU = Marker.ANCHOR_CENTER;
    public float mAnchorV = Marker.ANCHOR_CENTER;
    public float mTextAnchorU = 0.5f;
    public float mTextAnchorV = 0.5f;

    protected final ArrayList<Marker> mItems = new ArrayList<>();
    protected int mRadiusInPixels;
    protected Bitmap mClusterIcon;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Context context;
    private List<StaticCluster> clusters = new ArrayList<>();
    private List<Marker> clusteredItems = new ArrayList<>();
    private double clusteredZoom = Double.NaN;

    public RadiusMarkerClusterer(Context context) {
        super();
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // The default radius here is 60 dp turned into pixels by screen density, whereas the
        // library's default is a fixed 100 pixels.
        mRadiusInPixels = (int) (60 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(15 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void add(Marker marker) {
        mItems.add(marker);
    }

    public ArrayList<Marker> getItems() {
        return mItems;
    }

    public void setIcon(Bitmap icon) {
        mClusterIcon = icon;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    /** The marker of a cluster of two or more: at its position, the icon with the count on it. */
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Marker marker = new Marker(mapView);
        marker.setPosition(cluster.getPosition());
        marker.setInfoWindow(null);
        marker.setAnchor(mAnchorU, mAnchorV);
        String count = Integer.toString(cluster.getSize());
        marker.setTitle(count);
        if (mClusterIcon != null) {
            Bitmap icon = mClusterIcon.copy(Bitmap.Config.ARGB_8888, true);
            float textY = mTextAnchorV * icon.getHeight() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            new Canvas(icon).drawText(count, mTextAnchorU * icon.getWidth(), textY, mTextPaint);
            marker.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        return marker;
    }

    private void cluster(MapView mapView) {
        Projection projection = mapView.getProjection();
        List<Point> pixels = new ArrayList<>();
        for (Marker item : mItems) pixels.add(projection.toPixels(item.getPosition(), null));
        boolean[] taken = new boolean[mItems.size()];
        long radius2 = (long) mRadiusInPixels * mRadiusInPixels;
        clusters = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (taken[i]) continue;
            StaticCluster cluster = new StaticCluster(mItems.get(i).getPosition());
            for (int j = i; j < mItems.size(); j++) {
                long dx = pixels.get(j).x - pixels.get(i).x;
                long dy = pixels.get(j).y - pixels.get(i).y;
                if (!taken[j] && dx * dx + dy * dy <= radius2) {
                    taken[j] = true;
                    cluster.add(mItems.get(j));
                }
            }
            cluster.setMarker(cluster.getSize() == 1 ? cluster.getItem(0) : buildClusterMarker(cluster, mapView));
            clusters.add(cluster);
        }
        clusteredItems = new ArrayList<>(mItems);
        clusteredZoom = mapView.getZoomLevelDouble();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) return;
        if (clusteredZoom != mapView.getZoomLevelDouble() || !clusteredItems.equals(mItems)) cluster(mapView);
        for (StaticCluster cluster : clusters) cluster.getMarker().draw(canvas, mapView.getProjection());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        if (!isEnabled()) return false;
        for (int i = clusters.size() - 1; i >= 0; i--) {
            if (clusters.get(i).getMarker().onSingleTapConfirmed(event, mapView)) return true;
        }
        return false;
    }
}
