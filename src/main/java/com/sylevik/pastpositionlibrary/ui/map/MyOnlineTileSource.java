/*
 * Osmdroid tile source that builds each tile URL in one of two layouts chosen by a type string.
 * "pretty" puts zoom, x and y in the path followed by the file ending, and "get" passes them as
 * query parameters. Any other type gives a null URL.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

public class MyOnlineTileSource extends OnlineTileSourceBase {

    private String type;

    public MyOnlineTileSource(String aName, int aZoomMinLevel, int aZoomMaxLevel, int aTileSizePixels, String aImageFilenameEnding, String[] aBaseUrl, String aType) {
        super(aName, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
        this.type = aType;
    }

    @Override
    public String getTileURLString(final long aTileIndex) {
        int zoom = MapTileIndex.getZoom(aTileIndex);
        int tileY = MapTileIndex.getY(aTileIndex);
        int tileX = MapTileIndex.getX(aTileIndex);

        String result = null;
        // A null type makes this string switch throw a NullPointerException.
        switch (type) {
            case "pretty":
                // With base B, zoom 3, x 4, y 5 and ending ".png" this gives B/3/4/5.png.
                result = String.format("%s/%d/%d/%d%s", getBaseUrl(), zoom, tileX, tileY, this.mImageFilenameEnding);
                break;
            case "get":
                // The same tile gives B?r=mapnik&z=3&x=4&y=5; the file ending is not used in this
                // layout.
                result = String.format("%s?r=mapnik&z=%d&x=%d&y=%d", getBaseUrl(), zoom, tileX, tileY);
                break;
        }
        return result;
    }
}
