/*
 * Lombok @Data bean describing the client browser. Accept, agent, ip and lang are marked @NotNull,
 * while java, color, height, width and tz are primitives that default to false or zero.
 */
package com.norbelor.payment.v2.entity;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;

import lombok.Data;

@Data
public class Browser implements Serializable {
    @NotNull
    private String accept;
    @NotNull
    private String agent;

    @NotNull
    private String ip;

	private boolean java;

	@NotNull
    private String lang;
    private int color;
    private int height;
    private int width;
    private int tz;
}
