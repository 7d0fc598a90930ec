package recycler.multitype

/**
 * Contract for adding Type entries and finding them by class or position.
 */
interface TypeRegistry {

	fun containsType(clazz: Class<*>): Boolean

	fun indexOfType(clazz: Class<*>): Int

	fun <T : Any> addType(type: Type<T>)

	fun <T : Any> getType(position: Int): Type<T>
}
