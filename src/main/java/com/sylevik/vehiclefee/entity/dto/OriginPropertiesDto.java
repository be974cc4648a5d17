/*
 * Serializable holder for a single callback URL string, with Lombok accessors and toString.
 */
package com.sylevik.vehiclefee.entity.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@ToString
@Getter
@Setter
public class OriginPropertiesDto implements Serializable{
    private String callbackURL;
}
