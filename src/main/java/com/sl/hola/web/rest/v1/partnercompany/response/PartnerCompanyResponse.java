/*
 * Wraps a list of partner company objects, with Lombok accessors, toString and both constructors.
 */
package com.sl.hola.web.rest.v1.partnercompany.response;

import com.sl.hola.web.rest.v1.partnercompany.PartnerCompanyDto;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Setter
@Getter
@ToString
@AllArgsConstructor
@NoArgsConstructor(force = true)
public class PartnerCompanyResponse implements Serializable {
    /**
     * Package-private, so other code reaches it through the generated getter and setter.
     */
    List<PartnerCompanyDto> partnerList;
}
