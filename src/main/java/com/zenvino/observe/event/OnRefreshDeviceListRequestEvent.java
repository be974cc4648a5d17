/*
 * Event with no data; its type alone asks for a device list refresh.
 */
package com.zenvino.observe.event;

public class OnRefreshDeviceListRequestEvent {
}
