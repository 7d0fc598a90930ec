package recycler.multitype

/**
 * List-backed registry where a type's index is its list position and new types are appended with
 * no duplicate check.
 */
open class TypePool(
	initialCapacity: Int = 0,
	open val types: MutableList<Type<*>> = ArrayList(initialCapacity)
) : TypeRegistry {

	override fun containsType(clazz: Class<*>): Boolean =
		types.any { type -> type.clazz == clazz }

	/**
	 * Prefers an exact class match, then the first supertype; e.g. [Animal, Dog] queried with Cat
	 * gives 0, and no match gives -1.
	 */
	override fun indexOfType(clazz: Class<*>): Int {
		val exactIndex = types.indexOfFirst { type -> type.clazz == clazz }
		if (exactIndex != -1) return exactIndex
		// Fall back to the first registered type that is a superclass of clazz.
		return types.indexOfFirst { type -> type.clazz.isAssignableFrom(clazz) }
	}

	override fun <T : Any> addType(type: Type<T>) {
		types.add(type)
	}
	@Suppress("UNCHECKED_CAST")
	override fun <T : Any> getType(position: Int): Type<T> = types[position] as Type<T>
}
