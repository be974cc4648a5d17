/*
 * Declares the v1 parking service contract: starting, preparing and stopping parkings, querying
 * and counting them, and listing providers, HTTP communication records and park zones. The string
 * constants hold header names and path suffixes. Only start, prepare and stop take a client id,
 * customer id and origin tag as separate arguments; the read calls take just a request object.
 * Every method declares throws Exception, so callers must handle any checked failure.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkZoneDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ProviderDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.VehicleFeeParkingHttpComm;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkZoneListForReportRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStartPrepareRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStartRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStopRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingZoneHistoryRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingZoneListRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingHttpCommRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryProviderRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingZoneHistoryResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingZoneListResponse;

import java.util.List;

/**
 * Each method is generic over its request type, so a caller may pass any subclass of the named
 * request; query and count both accept QueryParkingRequest, so one filter object can be reused for
 * the list and the count.
 */
public interface VehicleFeeServerParkingApi {

    /*
    REQUEST/RESPONSE PARSING HEADER CONSTANTS
     */
    String CLIENT_ID_KEY = "Client-Id";
    String CUSTOMER_ID_KEY = "Customer-Id";
    /**
     * The three key constants are plain header names with hyphens, written exactly as they must
     * appear.
     */
    String ORIGIN_TAG_KEY = "Origin-Tag";
    /*
    REST PATH CONSTANTS
     */
    String START_PATH = "/start";
    /**
     * Each path is a suffix that begins with a slash and has no trailing slash, so it can be
     * appended straight to a base path.
     */
    String PREPARE_PATH = "/prepare";
    String STOP_PATH = "/stop";
    String COUNT_QUERY_PATH = "/count";
    String PROVIDER_QUERY_PATH = "/provider";
    String QUERY_PATH = "/query";
    String ZONES_HISTORY_PATH = "/zones-history";
    String ZONES_PATH = "/zones";
    /**
     * Unlike the hyphenated paths around it, this one is a single lower-case word and must be used
     * exactly as written.
     */
    String HTTP_COMM_QUERY_PATH = "/vehiclefeehttpcom";
    /**
     * Differs from ZONES_HISTORY_PATH only by the plural s, so the two are easy to swap by
     * mistake.
     */
    String ZONE_HISTORY_PATH = "/zone-history";

    /*
    SERVICE METHODS
     */
    <IN extends ParkingStartRequest> ParkingStartResponse start(final IN in, final Long clientId,
                                                                final Long customerId, final String originTag) throws Exception;

    <IN extends ParkingStartPrepareRequest> ParkingStartPrepareResponse prepare(final IN in, final Long clientId, final Long customerId,
                                                                                final String originTag) throws Exception;

    <IN extends ParkingStopRequest> ParkingStopResponse stop(final IN in, final Long clientId,
                                                             final Long customerId, final String originTag) throws Exception;

    <IN extends QueryParkingRequest> List<ParkingDto> query(final IN in) throws Exception;

    <IN extends QueryParkingRequest> Integer count(final IN in) throws Exception;

    <IN extends QueryProviderRequest> List<ProviderDto> vehicleFeeProvider(final IN in) throws Exception;

    <IN extends QueryParkingHttpCommRequest> List<VehicleFeeParkingHttpComm> vehicleFeeHttpCommon(final IN in) throws Exception;

    <IN extends ParkingZoneListRequest> ParkingZoneListResponse getParkZoneList(final IN in) throws Exception;

    <IN extends ParkingZoneHistoryRequest> ParkingZoneHistoryResponse getParkZoneConsiderHistory(final IN in) throws Exception;

    <IN extends ParkZoneListForReportRequest> List<ParkZoneDto> getParkZoneConsiderHistoryListForParkingReport(final IN in) throws Exception;
}
