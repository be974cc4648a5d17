package com.norbelor.payment.v1;

import com.norbelor.payment.v1.entity.Client;

/**
 * Clients are found by cid or by origin entity, origin entity id and origin tag; every call may
 * throw any exception.
 */
public interface ClientApi {
	/**
	 * Returns the client by its cid
	 * @param cid
	 * @return
	 * @throws Exception
	 */
	Client getClient(String cid) throws Exception;

	/**
	 * Gets an existing client by search conditions
	 * @param originEntity    - The entity of the client
	 * @param originEntityId  - The unique identifier of the client
	 * @param originTag 		  - String Identifier to distinguish the client wallet history
	 * @return Client
	 * @throws Exception
	 */
	Client getClient(String originEntity, String originEntityId, String originTag) throws Exception;

	/**
	 * Adds new key for existing client in payment service
	 * @param cid
	 * @param newKey
	 * @return
	 * @throws Exception
	 */
	Client addOriginEntityIdToClient(String cid, String newKey) throws Exception;
}
