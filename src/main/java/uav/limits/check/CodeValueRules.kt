/*
 * Tests an integer code for being exactly 2, 3 or 48.
 */
package uav.limits.check

object CodeValueRules {

    fun isTwoCode(code: Int): Boolean {
        return code == 2
    }

    fun isThreeCode(code: Int): Boolean {
        return code == 3
    }

    fun isFortyEightCode(code: Int): Boolean {
        return code == 48
    }
}
