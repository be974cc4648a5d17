/*
 * Declares one groups query taking an assets flag and a boxed group id, so null can be passed.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.GroupsResponse;

public interface GroupsApi {

    GroupsResponse getGroups(boolean withAssets, Integer groupId) throws Exception;
}
