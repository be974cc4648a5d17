/*
 * Carries the boolean outcome of an asset reset, set through Lombok setters and read through the
 * hand-written isResult getter.
 */
package com.sl.hola.web.rest.v1.internal.system.reponse;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor(force = true)
public class ResetAssetResult implements Serializable {
    public boolean result;

    public boolean isResult() {
        return this.result;
    }
}
