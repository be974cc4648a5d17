/*
 * Serializable pair of layout flags; the no-argument constructor leaves both false, the other sets
 * both at once.
 */
package com.sl.hola.web.rest.v2.data.structure.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@ToString
@Setter
@Getter
public class Layout implements Serializable {
    private boolean required;
    private boolean readOnly;

    public Layout() {
    }

    public Layout(boolean required, boolean readOnly) {
        this.required = required;
        this.readOnly = readOnly;
    }
}
