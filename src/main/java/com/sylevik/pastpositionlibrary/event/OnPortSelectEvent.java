/*
 * Carries the tag of the port the user picks in the main fragment's selector dialog.
 */
package com.sylevik.pastpositionlibrary.event;

public class OnPortSelectEvent {
    private String portTag;

    public OnPortSelectEvent(String portTag) {
        this.portTag = portTag;
    }

    public String getPortTag() {
        return portTag;
    }
}
