/*
 * Reads a classpath resource into a string with every line ending in "\n", using the class loader
 * of the given object's class.
 */
package com.norbelor.util;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class ResourceUtils {

	public static String getFile(Object target, String filePath) throws Exception {
		StringBuilder result = new StringBuilder("");

		ClassLoader classLoader = target.getClass().getClassLoader();
		// The resource must exist as a plain file. A missing resource makes getResource return
		// null, and the call fails with a NullPointerException.
		File file = new File(classLoader.getResource(filePath).toURI());

		try (Scanner scanner = new Scanner(file)) {

			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Line endings become "\n", and the last line gets one too, even if the file had
				// none.
				result.append(line).append("\n");
			}

			scanner.close();

		} catch (IOException e) {
			throw e;
		}

		return result.toString();

	}

}
