/*
 * Holds a PastPositionsResponse given through init and reads fields of one past position from it.
 * Every getter looks the position up again, so a later init call changes all results. A null
 * response, a null map or an empty map makes each getter return null.
 */
package com.sylevik.pastpositionlibrary.util;

import com.sl.proxy.servlet.v2.responses.PastPosition;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.proxy.servlet.v2.responses.PortValue;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PastPositionHelper {
	protected PastPositionsResponse pastPositionsResponse;

	public void init(PastPositionsResponse pastPositionsResponse) {
		this.pastPositionsResponse = pastPositionsResponse;
	}

	public PastPosition getPastPosition() {
		if (pastPositionsResponse == null) {
			return null;
		}

		Map<String, PastPosition> pastPositions = pastPositionsResponse
				.getPastPositions();
		if (pastPositions == null || pastPositions.values().size() == 0) {
			return null;
		}

		// only the first position is used
		return pastPositions.values().iterator().next();
	}

	public Map<String, PortValue> getPortValueMap() {
		PastPosition pastPosition = getPastPosition();

		if (pastPosition == null) {
			return null;
		}

		return pastPosition.getPortValues();
	}
	
	public String getTimeline() {
		PastPosition pastPosition = getPastPosition();
		
		if (pastPosition == null) {
			return null;
		}
		
		return pastPosition.getTimeline();
	}
	
	public List<Long> getDecodedTimeline() {
		String timeline = getTimeline();
		
		if (timeline == null) {
			return null;
		}
		
		// The divisor of 1000 uses integer division, so any remainder is dropped.
		return LatLonCompressor.decodeLongValueListHash(timeline, 1000);
	}
	
	public String getLinestring() {
		PastPosition pastPosition = getPastPosition();
		
		if (pastPosition == null) {
			return null;
		}
		
		return pastPosition.getLinestring();
	}
	
	public PortValue getPortValue(String portName) {
		if (getPortValueMap() == null) {
			return null;
		}

		PortValue pv = getPortValueMap().get(portName);
		
		// StringUtils.isEmpty is true for both null and "", so a port whose values or timeline is
		// missing or blank counts as absent.
		if (pv == null || StringUtils.isEmpty(pv.getValues()) || StringUtils.isEmpty(pv.getTimeline())) {
			return null;
		}
		
		return getPortValueMap().get(portName);
	}
}
