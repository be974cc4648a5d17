/*
 * Identifies the running server. The instance name comes from a system property. When the property
 * is missing, a placeholder is used that names the property and the host, and the host name comes
 * from running the OS "hostname" command. getServer strips digit runs, with any hyphen right
 * before them, from the instance name to get a base server name.
 */
package com.norbelor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class SystemUtils {

	public static final String SERVER_INSTANCE = "com.norbelor.serverinstance";
	private static final Logger logger = Logger.getLogger(SystemUtils.class);

	public static String getHostName() {
		try {
			Process p = Runtime.getRuntime().exec("hostname");
			try (InputStream inputStream = p.getInputStream();
					BufferedReader hostNameReader = new BufferedReader(new InputStreamReader(inputStream))) {
				// The command's output lines are joined with "\n", so the trailing newline it
				// prints is dropped.
				return hostNameReader.lines().collect(Collectors.joining("\n"));
			} finally {
				// The unused stdin and stderr streams are closed and the process is waited for. If
				// the wait is interrupted, the thread's interrupt flag is set again.
				p.getOutputStream().close();
				p.getErrorStream().close();
				try {
					p.waitFor();
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		} catch (IOException e) {
			logger.error("Error getting host name");
			// When the command cannot be run, the error is logged and an empty host name is
			// returned.
			return "";
		}
	}

	public static String getServerInstance() {
		String serverInstance = System.getProperty(SERVER_INSTANCE);
		serverInstance = (serverInstance == null ? "<'" + SERVER_INSTANCE + "' system property not set on " + SystemUtils.getHostName()+ ">" : serverInstance);
		return serverInstance;
	}

	public static String getServer() {
		// Each digit run is removed together with an optional hyphen right before it: "app-01"
		// gives "app" and "node2x" gives "nodex".
		return getServerInstance().replaceAll("(-|)[0-9]+","");
	}
}
