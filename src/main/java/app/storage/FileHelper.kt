/*
 * Derives parts of a name by slicing its string at the last dot and the first underscore. Folders
 * are managed with the standard File calls, which report failure as false or null. clearDir
 * combines deleteFile and accept.
 */
package app.storage

import java.io.File

/**
 * File-name and folder helpers for the log folders (StoragePaths, the log collector and archiver,
 * the log download and upload screens).
 */
object FileHelper {

    /**
     * Makes sure [file] is a folder, creating it with its parents if missing; true when it is one.
     * StoragePaths.fileFilter is this: the callers run it on the tmp and UAV logger folders right
     * after emptying them, before files are written there.
     */
    fun accept(file: File): Boolean {
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; on its own it would report failure there.
        return file.isDirectory || file.mkdirs()
    }

    /**
     * The date stamp of a log file name: without folder, without suffix and without the
     * "<prefix>_" that xlog puts before the date ("gs_20240131.xlog" gives "20240131"). The
     * collector parses it with StoragePaths.dateFormat and puts it into archive names.
     */
    fun getBaseName(name: String): String {
        // For "logs/gs_20240131.xlog" the folder is dropped first, then ".xlog", then "gs_". A
        // name without an underscore keeps its whole stem, and one with several is cut only at the
        // first, so "a_b_1.xlog" gives "b_1".
        return File(name).name.substringBeforeLast('.').substringAfter('_')
    }

    /**
     * [getBaseName] of the file's name.
     */
    fun getFileNameWithoutSuffix(file: File): String {
        return getBaseName(file.name)
    }

    /**
     * The suffix after the last dot ("xlog", "communication"), or null when the name has none.
     */
    fun getFileType(file: File): String? {
        val name = file.name
        val dot = name.lastIndexOf('.')
        // No dot, or a trailing dot as in "log.", gives null, while "archive.tar.gz" gives "gz".
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1)
    }

    /**
     * The name the archiver gives a zip of [file]'s segment (it adds ".zip"): the file name
     * without its suffix.
     */
    fun formatName(file: File): String {
        // Unlike getBaseName, this keeps the prefix, so "gs_20240131.xlog" gives "gs_20240131". A
        // name without a dot is returned whole.
        return file.name.substringBeforeLast('.')
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    fun deleteFile(file: File): Boolean {
        // The result is also true when the file was already absent.
        return file.deleteRecursively() || !file.exists()
    }

    /**
     * Empties a folder, keeping (or creating) the folder itself, so a download starts with no
     * files left from an earlier one.
     */
    fun clearDir(dir: File): Boolean {
        var ok = true
        // listFiles is null for a missing folder or a plain file, so nothing is deleted and accept
        // then creates the folder. One failed delete makes the result false, but the loop still
        // tries the rest.
        dir.listFiles()?.forEach { if (!deleteFile(it)) ok = false }
        // accept is evaluated first, so the folder is made even when a delete failed.
        return accept(dir) && ok
    }
}
