package recycler.multitype

/**
 * Registration record tying an item class to its delegate and linker; equality and hashing use all
 * three fields, so identical trios compare equal.
 */
class Type<T : Any>(
	val clazz: Class<out T>,
	val delegate: ItemDelegate<T, *>,
	val linker: Linker<T>
) {

	override fun toString(): String = "Type(clazz=$clazz, delegate=$delegate, linker=$linker)"

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		return other is Type<*>
			&& clazz == other.clazz
			&& delegate == other.delegate
			&& linker == other.linker
	}

	override fun hashCode(): Int {
		var result = clazz.hashCode()
		result = 31 * result + delegate.hashCode()
		result = 31 * result + linker.hashCode()

		return result
	}
}
