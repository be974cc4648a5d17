/*
 * Bundles a layout description with the field elements, data entries and source entries of one
 * registration; the three lists start empty rather than null, and Lombok generates the accessors
 * and toString.
 */
package com.sl.hola.web.rest.v2.data.structure.response.registration.item;

import com.sl.hola.web.rest.v2.data.structure.response.Data;
import com.sl.hola.web.rest.v2.data.structure.response.Element;
import com.sl.hola.web.rest.v2.data.structure.response.LayoutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RegistrationItem implements Serializable {

    private LayoutInfo layoutInfo;

    private List<Element> fields = new ArrayList<Element>();

    private List<Data> data = new ArrayList<Data>();

    private List<Data> source = new ArrayList<Data>();
}
