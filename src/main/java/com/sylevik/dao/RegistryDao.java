package com.sylevik.dao;

/**
 * The server's registry of named settings. Singleton, reached through the static method that has
 * the same name as the class; the settings are read from the system properties.
 */
public class RegistryDao {

	private static final RegistryDao INSTANCE = new RegistryDao();

	public static RegistryDao RegistryDao() {
		return INSTANCE;
	}

	/**
	 * The value set under key, or defaultValue when none is set.
	 */
	public String getProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
