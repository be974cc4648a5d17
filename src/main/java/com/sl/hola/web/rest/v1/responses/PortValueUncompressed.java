/*
 * Wraps a list of PortValueElement objects from the proxy servlet v2 responses package.
 */
package com.sl.hola.web.rest.v1.responses;

import com.sl.proxy.servlet.v2.responses.PortValueElement;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PortValueUncompressed implements Serializable {

	private List<PortValueElement> portValues;
}
