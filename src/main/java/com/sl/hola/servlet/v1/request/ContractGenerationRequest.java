/*
 * Serializable request that names a company and the source of a contract generation, with an
 * optional user id.
 */
package com.sl.hola.servlet.v1.request;

import com.sl.hola.servlet.v1.enums.ContractGenerationSource;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@XmlType(name="ContractGenerationRequest")
public class ContractGenerationRequest implements Serializable {
    /**
     * This is a primitive int, so it defaults to 0 after the no-arg constructor.
     */
    private int companyId;
    @NonNull
    private ContractGenerationSource source;

    /**
     * This is a boxed Integer, so it stays null unless set, and the two-argument constructor never
     * sets it.
     */
    private Integer userId;

    public ContractGenerationRequest(int companyId, @NonNull ContractGenerationSource source) {
        this.companyId = companyId;
        this.source = source;
    }
}
