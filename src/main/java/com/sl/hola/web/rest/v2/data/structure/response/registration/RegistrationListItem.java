/*
 * One row of a registration list: a data structure id, a unique code and its attribute values.
 */
package com.sl.hola.web.rest.v2.data.structure.response.registration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class RegistrationListItem implements Serializable {

    @Getter
    @Setter
    private long dataStructureId;

    @Getter
    @Setter
    private String uniqueCode;

    /**
     * Starts as an empty list, so values can be added without a null check unless a setter
     * replaces it with null.
     */
    @Getter
    @Setter
    private List<RegistrationListItemAttribute> values = new ArrayList<RegistrationListItemAttribute>();

}
