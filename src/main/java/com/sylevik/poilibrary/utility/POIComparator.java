/*
 * Orders POIs by name with a RuleBasedCollator built from caller-supplied rules; rules that fail
 * to parse make the constructor throw ParseException.
 */
package com.sylevik.poilibrary.utility;

import com.sylevik.poilibrary.model.POIDataRO;

import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;

public class POIComparator implements Comparator<POIDataRO> {
    /**
     * Built once per comparator and reused for every comparison.
     */
    private RuleBasedCollator collator;

    public POIComparator(String collationRules) throws ParseException {
        collator = new RuleBasedCollator(collationRules);
    }

    @Override
    public int compare (POIDataRO poiDataRO, POIDataRO poiDataRO1) {
        return collator.compare(poiDataRO.getName(), poiDataRO1.getName());
    }
}
