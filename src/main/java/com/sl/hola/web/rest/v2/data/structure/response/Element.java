/*
 * Serializable form field description with a type, layout flags, a default value and nested child
 * fields.
 */
package com.sl.hola.web.rest.v2.data.structure.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@ToString
@Setter
@Getter
public class Element implements Serializable {
    private String name;
    private String title;
    private String type;
    private Layout layout;
    private DefaultValue defaultValue;
    private List<Element> fields;

    /**
     * Equality and hashCode use only name, so elements with the same name match whatever their
     * other fields, and two null names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Element element = (Element) o;

        return name != null ? name.equals(element.name) : element.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
