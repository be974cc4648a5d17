/*
 * Contract for one operation: the caller passes a QuickSharingConfig naming an asset and gets back
 * a URL-holding response.
 */
package com.sl.hola.web.rest.v1.sharing;

import com.sl.hola.web.rest.v1.sharing.response.QuickSharingResponse;
import lombok.Data;

import java.io.Serializable;

public interface PublicSharingApi {

    QuickSharingResponse quickSharing(
            QuickSharingConfig config
    ) throws Exception;

    @Data
    class QuickSharingConfig implements Serializable {
        private String assetType;
        private long assetId;
    }
}
