/*
 * Declares a single call that fetches groups, with a flag for including assets and an optional
 * parent group id.
 */
package com.sl.proxy.servlet.v2;

import com.sl.hola.web.rest.v1.responses.GroupsResponse;

public interface GroupsApi
{
    GroupsResponse getGroups(boolean includeAssets, Integer parentGroupId) throws Exception;
}
