/*
 * Serializable pair of an iteration order and a group name, with Lombok setters and hand-written
 * getters; the order defaults to zero.
 */
package com.sl.hola.web.rest.v2.data.structure.response.registration.item;

import java.io.Serializable;

import lombok.Setter;

public class IterativeInput implements Serializable {

    @Setter
    private int iterationOrder;

    @Setter
    private String iterativeGroupName;

    public String getIterativeGroupName() {
        return iterativeGroupName;
    }

    public int getIterationOrder() {
        return iterationOrder;
    }

}
