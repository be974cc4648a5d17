/*
 * Checks zip packing and unpacking inside a temporary folder. A packed tree with a subfolder must
 * unpack to the same files. An archive written with an explicit folder entry must unpack as well.
 * An entry whose name climbs out of the target must make unzip throw IOException without writing
 * outside the target.
 */
package com.norbelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HolAZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the whole file as UTF-8, the encoding the test writes with.
     */
    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void packThenUnzipRestoresFilesInSubfolders() throws Exception {
        File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "top".getBytes(StandardCharsets.UTF_8));
        new File(src, "sub").mkdir();
        Files.write(new File(src, "sub/b.txt").toPath(), "nested".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "out.zip");

        HolAZipUtils.pack(src.getPath(), zip.getPath());
        File dest = tmp.newFolder("dest");
        HolAZipUtils.unzip(zip.getPath(), dest.getPath());

        assertEquals("top", read(new File(dest, "a.txt")));
        assertEquals("nested", read(new File(dest, "sub/b.txt")));

        File tool = new File(tmp.getRoot(), "tool.zip");   // as zip tools write it, with a folder entry
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tool))) {
            out.putNextEntry(new ZipEntry("docs/"));
            out.putNextEntry(new ZipEntry("docs/c.txt"));
            out.write('c');
        }
        // Unpacks into the same dest folder that already holds a.txt and sub, so unzip must also
        // work on a target that already exists.
        HolAZipUtils.unzip(tool.getPath(), dest.getPath());
        assertEquals("c", read(new File(dest, "docs/c.txt")));
    }

    @Test
    public void unzipRefusesEntriesOutsideTheTarget() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The ../ prefix names a file in the parent of dest, which is the temporary root the
            // assertion inspects.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(1);
            out.closeEntry();
        }
        File dest = tmp.newFolder("dest");
        try {
            HolAZipUtils.unzip(zip.getPath(), dest.getPath());
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
            return;
        }
        // Reached only when unzip returned normally, so quietly accepting the entry fails the test
        // just as writing the file would.
        throw new AssertionError("zip-slip entry was accepted");
    }
}
