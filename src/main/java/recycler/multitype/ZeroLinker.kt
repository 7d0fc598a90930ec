package recycler.multitype

/**
 * Linker that returns 0 for every item at every position.
 */
class ZeroLinker<T> : Linker<T> {

	override fun link(position: Int, item: T): Int = 0
}
