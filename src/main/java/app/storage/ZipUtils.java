/*
 * Writes files and whole directory trees into a zip archive: zipFiles opens one ZipOutputStream
 * and calls addToZip for each top-level file, and addToZip recurses into directories, building
 * each entry's path from its parent folders.
 */
package app.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void addToZip(File file, ZipOutputStream zos, String path) throws IOException {
        // Top-level items get no prefix: with path "" the file a.txt becomes "a.txt", and under
        // "logs" it becomes "logs" + separator + "a.txt".
        String pathName = path + (path.trim().length() == 0 ? "" : File.separator) + file.getName();
        // The name's ISO-8859-1 bytes are read back as GB2312 text before it is used as the entry
        // name.
        pathName = new String(pathName.getBytes("8859_1"), "GB2312");

        // A directory adds no entry of its own, so an empty directory leaves nothing in the
        // archive.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File f : listFiles) {
                addToZip(f, zos, pathName);
            }
        } else {
            byte[] buf = new byte[1 << 20];
            int len;
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), 1 << 20);) {
                zos.putNextEntry(new ZipEntry(pathName));
                while ((len = bis.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.flush();
                // Each entry is closed before the next putNextEntry, with a 1 MiB buffer used for
                // copying.
                zos.closeEntry();
            }
        }
    }

    public static void zipFiles(Collection<File> files, File zipFile) {
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1 << 20))) {
            for (File f : files) addToZip(f, zos, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
