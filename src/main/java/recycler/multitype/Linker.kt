package recycler.multitype

import androidx.annotation.IntRange

/**
 * Contract that returns a non-negative index for an item at a given position.
 */
interface Linker<T> {

	@IntRange(from = 0)
	fun link(
		position: Int,
		item: T
	): Int
}
