/*
 * Serializable response holding one data structure definition id, its filters and the matching
 * registration rows; both lists stay null until a setter fills them.
 */
package com.sl.hola.web.rest.v2.data.structure.response.registration;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class RegistrationListDataResponse implements Serializable {

    @Getter
    @Setter
    private long dataStructureDefinitionId;

    @Getter
    @Setter
    private List<RegistrationListFilter> filters;

    @Getter
    @Setter
    private List<RegistrationListItem> registrationListItems;

}
