/*
 * Compares files first by the text of their getBaseName stamps, which is date order for digit
 * stamps of equal width. Only on a tie does it compare the full file names.
 */
package app.storage

import java.io.File

/**
 * Orders the app's log files by the date stamp in their names ("gs_20240131.xlog" before
 * "gs_20240201.communication"), then by name; the log collector sorts a batch with it so that its
 * first and last files name the days an archive covers.
 */
class LogFileComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        val byDate = FileHelper.getBaseName(o1.name).compareTo(FileHelper.getBaseName(o2.name))
        // The name tie-break keeps files of one day in a fixed order and returns 0 only for equal
        // names.
        return if (byDate != 0) byDate else o1.name.compareTo(o2.name)
    }
}
