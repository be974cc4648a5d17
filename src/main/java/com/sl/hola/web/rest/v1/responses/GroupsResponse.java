package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

/**
 * Answer to GroupsApi.getGroups (also the proxy one). Nothing reads its content.
 */
public class GroupsResponse implements Serializable {
}
