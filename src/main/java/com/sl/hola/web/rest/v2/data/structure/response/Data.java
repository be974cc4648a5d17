/*
 * Serializable value node with id, name, readable text and raw value; its list holds child nodes,
 * so values can nest.
 */
package com.sl.hola.web.rest.v2.data.structure.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@ToString
@Getter
@Setter
public class Data implements Serializable {
    private Long id;
    private String name;
    private String readableValue;
    private Object rawValue;
    private List<Data> list;
}
