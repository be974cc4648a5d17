/*
 * Serializable work entry passed to create and update calls, holding a work period, ids and two
 * flags.
 */
package com.sl.hola.web.rest.v2.binding.response;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

@Setter
@Getter
public class WorkEntryDto implements Serializable {
    Long id;
    Date workFrom;
    Date workTo;
    boolean deleted;
    Long workId;
    Integer personId;
    Date recalculateAfter;
    boolean confirmDialog;
}
