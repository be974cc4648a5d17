/*
 * Empty event posted when the details sheet hides, and hiding it.
 */
package com.sylevik.pastpositionlibrary.event;

public class OnChartValueDeselectEvent {
}
