// Stand-in of osmbonuspack (org.osmdroid.bonuspack), written for this project: a line of timed
// positions; GeoJSON has no such type, so parsing never makes one (the app's stylers name the type).
package org.osmdroid.bonuspack.kml;

public class KmlTrack extends KmlLineString {
}
