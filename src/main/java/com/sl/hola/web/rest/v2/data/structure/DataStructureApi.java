/*
 * Declares version 2 operations on data structures: fetching definitions by type, paging the
 * registrations of a definition item, and reading, creating, updating and deleting registration
 * items. Iterative items sit inside a registration, are addressed by a key and a position, and are
 * listed, read, created and deleted in the same way.
 */
package com.sl.hola.web.rest.v2.data.structure;

import com.sl.hola.web.rest.v2.data.structure.response.definition.DefinitionItem;
import com.sl.hola.web.rest.v2.data.structure.response.registration.RegistrationListDataResponse;
import com.sl.hola.web.rest.v2.data.structure.response.registration.RegistrationListItem;
import com.sl.hola.web.rest.v2.data.structure.response.registration.item.RegistrationItem;
import com.sl.hola.web.rest.v2.data.structure.response.registration.item.RegistrationItemUpdate;

import java.util.List;

public interface DataStructureApi {

    List<DefinitionItem> getDefinitions(List<String> types) throws Exception;

    /**
     * Paging is driven by page and pageSize; objectId is a boxed Long, so callers can pass null.
     */
    RegistrationListDataResponse getRegistrationsByDefinitionItem(long defItemId, int page, int pageSize, Long objectId) throws Exception;

    RegistrationItem getRegistrationItemByDataStructure(long defStructureId, long registrationId);

    RegistrationListItem createRegistrationItem(long dataStructureId) throws Exception;

    void deleteRegistrationItem(long dataStructureId, long registrationId);

    void updateRegistrationItem(long dataStructureId, long registrationId, List<RegistrationItemUpdate> data) throws Exception;

    RegistrationListDataResponse getIterativeItemList(long dataStructureId, long registrationId, String iterativeKey);

    RegistrationItem getIterativeItem(long dataStructureId, long registrationId, String iterativeKey, int position);

    RegistrationListItem createIterativeDataStructureItem(long dataStructureId, long registrationId, String iterativeKey);

    void deleteIterativeDataStructureItem(long dataStructureId, long registrationId, String iterativeKey, int position);
}
