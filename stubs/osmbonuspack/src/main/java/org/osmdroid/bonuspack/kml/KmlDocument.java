// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a document read from
// GeoJSON into a folder of placemarks (mKmlRoot), one per Feature, with the Feature's properties as
// extended data ("name" and "description" also as the placemark's name and description).
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class KmlDocument {

    public KmlFolder mKmlRoot = new KmlFolder();

    /**
     * A FeatureCollection replaces mKmlRoot; false (and an empty root) for anything else.
     */
    public boolean parseGeoJSON(JsonObject json) {
        mKmlRoot = new KmlFolder();
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if ("FeatureCollection".equals(type)) {
            for (JsonElement feature : json.getAsJsonArray("features")) {
                mKmlRoot.mItems.add(parseFeature(feature.getAsJsonObject()));
            }
            return true;
        }
        return false;
    }

    private static KmlPlacemark parseFeature(JsonObject feature) {
        KmlPlacemark placemark = new KmlPlacemark();
        JsonElement geometry = feature.get("geometry");
        if (geometry != null && geometry.isJsonObject()) {
            placemark.mGeometry = KmlGeometry.parseGeoJSON(geometry.getAsJsonObject());
        }
        JsonElement properties = feature.get("properties");
        if (properties != null && properties.isJsonObject()) {
            for (Map.Entry<String, JsonElement> property : properties.getAsJsonObject().entrySet()) {
                JsonElement value = property.getValue();
                if (value.isJsonNull()) continue;
                placemark.mExtendedData.put(property.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        placemark.mName = placemark.getExtendedData("name");
        placemark.mDescription = placemark.getExtendedData("description");
        return placemark;
    }
}
