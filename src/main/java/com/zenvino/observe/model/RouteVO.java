/*
 * Read-only route record, filled once from a JSON object and then exposed through getters only.
 * The constructor copies each key that CommonFunctions.has reports, in a fixed order, and parses
 * the two date strings with the seconds-precision pattern. Any exception while reading stops the
 * copying and is only logged, so fields after the failing key keep their defaults.
 */
package com.zenvino.observe.model;

import android.util.Log;

import com.zenvino.observe.functions.CommonFunctions;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RouteVO {

    /**
     * Each instance owns its formatters, so parsing never shares a SimpleDateFormat, which is not
     * thread-safe, across objects.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private String userName;
    private Date fromDate;
    private Date toDate;
    private String fromAddress;
    private String toAddress;
    /**
     * Numeric fields are boxed so an absent key leaves null rather than 0; privateUse is a
     * primitive and reads false when absent or not reached.
     */
    private Integer travelTime;
    private Double distance;
    private Double maxSpeed;
    private Double odometer;
    private Double odometerCAN;
    private String lineString;
    private Integer stopTime;
    private boolean privateUse;


    public RouteVO(JSONObject route){
        try{
            if (CommonFunctions.has(route,"userName"))
                this.userName = route.getString("userName");
            if (CommonFunctions.has(route,"fromDate"))
                this.fromDate = sdf.parse(route.getString("fromDate"));
            if (CommonFunctions.has(route,"toDate"))
                this.toDate = sdf.parse(route.getString("toDate"));
            if (CommonFunctions.has(route,"fromAddress"))
                this.fromAddress = route.getString("fromAddress");
            if (CommonFunctions.has(route,"toAddress"))
                this.toAddress = route.getString("toAddress");
            if (CommonFunctions.has(route,"travelTime"))
                this.travelTime = route.getInt("travelTime");
            if (CommonFunctions.has(route,"distance"))
                this.distance = route.getDouble("distance");
            if (CommonFunctions.has(route,"maxSpeed"))
                this.maxSpeed = route.getDouble("maxSpeed");
            if (CommonFunctions.has(route,"odometer"))
                this.odometer = route.getDouble("odometer");
            if (CommonFunctions.has(route,"odometerCAN"))
                this.odometerCAN = route.getDouble("odometerCAN");
            if (CommonFunctions.has(route,"lineString"))
                this.lineString = route.getString("lineString");
            if (CommonFunctions.has(route,"stopTime"))
                this.stopTime = route.getInt("stopTime");
            if (CommonFunctions.has(route,"privateUse"))
                this.privateUse = route.getBoolean("privateUse");
        }catch(Exception e){
            // Logged with the class name as tag; the object is still returned half filled and no
            // error reaches the caller.
            Log.e(getClass().getSimpleName(),e.toString());
        }
    }

    public String getUserName() {
        return userName;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public Integer getTravelTime() {
        return travelTime;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Double getOdometer() {
        return odometer;
    }

    public Double getOdometerCAN() {
        return odometerCAN;
    }

    public String getLineString() {
        return lineString;
    }

    public Integer getStopTime() {
        return stopTime;
    }

    public boolean isPrivateUse() {
        return privateUse;
    }

}
