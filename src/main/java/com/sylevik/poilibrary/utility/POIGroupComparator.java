/*
 * Orders POI groups by name with a RuleBasedCollator built from the given rules; invalid rules
 * make the constructor throw ParseException.
 */
package com.sylevik.poilibrary.utility;

import com.sylevik.poilibrary.model.POIGroupRO;

import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;

public class POIGroupComparator implements Comparator<POIGroupRO> {
    /**
     * Built once and reused by every compare call.
     */
    private RuleBasedCollator collator;

    public POIGroupComparator(String collationRules) throws ParseException {
        collator = new RuleBasedCollator(collationRules);
    }

    @Override
    public int compare (POIGroupRO o1, POIGroupRO o2) {
        return collator.compare(o1.getName(), o2.getName());
    }
}
