/*
 * Declares the asset reset call, which takes a parameter object carrying one string and returns a
 * result carrying one boolean.
 */
package com.sl.hola.web.rest.v1.internal.system;

import com.sl.hola.web.rest.v1.internal.system.reponse.ResetAssetResult;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

public interface SystemApi {
    @Setter
    @Getter
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor(force = true)
    class ResetAssetParam implements Serializable {
        /**
         * Left null by the no-args constructor, and the only argument of the all-args constructor.
         */
        public String duc;
    }

    ResetAssetResult resetAsset(ResetAssetParam param) throws Exception;

}
