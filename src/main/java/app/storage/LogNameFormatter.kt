/*
 * Null or empty input gives an empty string. "my-build 2" gives "Mybuild2", with the case of the
 * later letters kept.
 */
package app.storage

/**
 * Names that go into log and archive file names: characters other than letters and digits are
 * dropped and the first letter is capitalised, so "release" gives "Release".
 */
object LogNameFormatter {

    fun formatName(name: String?): String {
        return name.orEmpty().filter { it.isLetterOrDigit() }.replaceFirstChar { it.uppercase() }
    }
}
