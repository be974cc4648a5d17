package com.zenvino.observe.model;

import org.json.JSONObject;

/**
 * Typed view of one deviceList item of getdevicelistref.jsp, read with Gson. The raw item and the
 * group it is listed under are set by the caller.
 */
public class Device {

    private Long deviceId;
    private String deviceName;
    private Double latitude;
    private Double longitude;
    private Double speed;
    private Float bearing;
    private Double accuracy;
    private Long measureDate;
    private Long lastCommunication;
    private Boolean ignition;
    private String lineString;
    private String linestringColor;

    private transient Group group;
    private transient JSONObject jsonObject;

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public Float getBearing() {
        return bearing;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Long getMeasureDate() {
        return measureDate;
    }

    public Long getLastCommunication() {
        return lastCommunication;
    }

    public Boolean getIgnition() {
        return ignition;
    }

    public String getLineString() {
        return lineString;
    }

    public String getLinestringColor() {
        return linestringColor;
    }

    /**
     * A position and the time it was measured are both known.
     */
    public boolean isValidLocation() {
        return latitude != null && longitude != null && measureDate != null;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
