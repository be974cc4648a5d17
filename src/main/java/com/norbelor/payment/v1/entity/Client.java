package com.norbelor.payment.v1.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Identifies a client/user in the services
 */
@Data
public class Client implements Serializable {

	/**
	 * Entity id
	 */
	private long id;

	/**
	 * The client identifier
	 */
	private String cid;

	/**
	 * The source from what the user is registered.
	 */
	private String originEntity;

	/**
	 * The user id on the requesting side. This must be assured that will be unique above the system for user.
	 */
	private String originEntityId;

	/**
	 * String Identifier to distinguish the client wallet history
	 */
	private String originTag;
}
