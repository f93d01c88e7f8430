/*
 * Maps type parameters to type arguments by position. get resolves a type only when it is a type
 * parameter whose index is in range and whose slot in parameters has the same type constructor;
 * otherwise it returns null. Arguments are read at the same index as parameters.
 */
package unnamed

class TypeSubstitution(
    val parameters: Array<TypeParameterDescriptor>,
    val arguments: Array<TypeProjection>,
    private val approximated: Boolean = false,
) : AbstractSubstitution() {

    override fun isApproximated(): Boolean = approximated

    override fun get(key: KotlinType): TypeProjection? {
        val descriptor: TypeParameterDescriptor = key.constructor.declarationDescriptor as? TypeParameterDescriptor ?: return null
        val index = descriptor.index
        return if (index >= parameters.size || parameters[index].typeConstructor != descriptor.typeConstructor) null else arguments[index]
    }
    override fun isEmpty(): Boolean = arguments.isEmpty()

    /**
     * List form; the substitution it builds is never approximated.
     */
    constructor(parameters: List<TypeParameterDescriptor>, argumentsList: List<TypeProjection>): this(parameters.toTypedArray(), argumentsList.toTypedArray(), false)
}
