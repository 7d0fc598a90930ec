package recycler.multitype

/**
 * Unchecked exception raised with the name of a class that has no registered type.
 */
class TypeNotRegisteredException(
	clazz: Class<*>
) : RuntimeException("Have you registered the ${clazz.name} type and its delegate or binder?")
