/*
 * Packs a directory tree into a new zip archive and extracts an archive into a directory. pack
 * walks the source tree and writes each regular file as an entry named by its path relative to the
 * source root. unzip reads entries in archive order and sends each name through newFile before
 * creating anything. newFile resolves the name against the destination and rejects entries that
 * would land outside it, so such an archive stops extraction with an IOException.
 */
package com.norbelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class HolAZipUtils {

	private static final Logger logger = Logger.getLogger(HolAZipUtils.class);

	public static void pack(String sourceDirPath, String zipFilePath) throws IOException {
		// Files.createFile throws if the zip already exists, so pack never overwrites an archive.
		Path p = Files.createFile(Paths.get(zipFilePath));
		try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(p))) {
			Path sourceDir = Paths.get(sourceDirPath);
			try (Stream<Path> walk = Files.walk(sourceDir)) {
			// Directories get no entries of their own, so empty directories are not kept; a file
			// at src/sub/a.txt is stored as "sub/a.txt".
			walk.filter(path -> !Files.isDirectory(path)).forEach(path -> {
				ZipEntry zipEntry = new ZipEntry(sourceDir.relativize(path).toString());
				try {
					zs.putNextEntry(zipEntry);
					Files.copy(path, zs);
					zs.closeEntry();
				} catch (IOException e) {
					logger.error("Error zipping " + zipFilePath, e);
				}
			});
			}
		}
	}

	public static void unzip(String zipFilePath, String destDirPath) throws Exception {
		File destDir = new File(destDirPath);

		byte[] buffer = new byte[1024];
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
		ZipEntry zipEntry = zis.getNextEntry();
		while (zipEntry != null) {
			// An entry whose name resolves outside destDir makes newFile throw, which ends the
			// whole extraction.
			File newFile = newFile(destDir, zipEntry);
			if (zipEntry.isDirectory()) {
				newFile.mkdirs();
			} else {
				// Parent directories are created here as well, because a file entry can come
				// before its directory entry or have none.
				newFile.getParentFile().mkdirs();
				try (FileOutputStream fos = new FileOutputStream(newFile)) {
					int len;
					// The stream returns bytes of the current entry only and reports end of data
					// at the entry's end, so this loop copies exactly one entry.
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				}
			}
			zipEntry = zis.getNextEntry();
		}
		zis.closeEntry();
		}
	}

	public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
		File destFile = new File(destinationDir, zipEntry.getName());

		String destDirPath = destinationDir.getCanonicalPath();
		String destFilePath = destFile.getCanonicalPath();

		// Both paths are canonical, so ".." and symlinks are resolved first: "../x" under /out
		// becomes /x and is rejected. The added separator keeps a sibling such as /out2 from
		// passing as a prefix of /out.
		if (!destFilePath.startsWith(destDirPath + File.separator)) {
			throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
		}
		return destFile;
	}
}
