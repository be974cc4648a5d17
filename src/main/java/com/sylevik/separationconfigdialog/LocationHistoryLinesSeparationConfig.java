/*
 * Mutable holder for the line separation settings, with initializer defaults that apply whenever
 * no saved copy exists. The dialog stores it as JSON through Gson, so the private field names act
 * as the stored keys. A key missing from saved JSON leaves the initializer value in place.
 */
package com.sylevik.separationconfigdialog;

public class LocationHistoryLinesSeparationConfig {

    /**
     * The type codes the dialog maps to and from its two radio buttons; any other stored value
     * checks neither button.
     */
    public static final int TYPE_OF_SEPARATION_IGNITION = 1;
    public static final int TYPE_OF_SEPARATION_WAITTIME = 2;

    private int typeOfSeparation = TYPE_OF_SEPARATION_IGNITION;
    /**
     * Edited through a text field filtered to 1..1000, so a stored value outside that range shows
     * as an empty field.
     */
    private int timeOfSeparation = 3;
    /**
     * Edited through a text field filtered to 1..1000000.
     */
    private int minimumDistance = 50;
    private boolean separateByCountry = true;
    private boolean separateByMidnight = false;

    public int getTypeOfSeparation() {
        return typeOfSeparation;
    }

    public void setTypeOfSeparation(int typeOfSeparation) {
        this.typeOfSeparation = typeOfSeparation;
    }

    public int getTimeOfSeparation() {
        return timeOfSeparation;
    }

    public void setTimeOfSeparation(int timeOfSeparation) {
        this.timeOfSeparation = timeOfSeparation;
    }

    public int getMinimumDistance() {
        return minimumDistance;
    }

    public void setMinimumDistance(int minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public boolean isSeparateByCountry() {
        return separateByCountry;
    }

    public void setSeparateByCountry(boolean separateByCountry) {
        this.separateByCountry = separateByCountry;
    }

    public boolean isSeparateByMidnight() {
        return separateByMidnight;
    }

    public void setSeparateByMidnight(boolean separateByMidnight) {
        this.separateByMidnight = separateByMidnight;
    }
}
