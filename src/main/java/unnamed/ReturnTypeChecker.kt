/*
 * Checkers that accept a function only when its return type equals the built-in type from the
 * provider; three singletons cover Unit, Boolean and Int.
 */
package unnamed

abstract class ReturnTypeChecker(
    private val name: String,
    private val returnTypeProvider: (Builtins) -> KotlinType
) : Checker {

    object UnitReturnChecker : ReturnTypeChecker(
        "Unit", { builtIns -> builtIns.unitType }
    )

    object BooleanReturnChecker : ReturnTypeChecker(
        "Boolean", { builtIns -> builtIns.booleanType }
    )

    object IntReturnChecker : ReturnTypeChecker(
        "Int", { builtIns -> builtIns.intType }
    )

    override val description: String = "must return $name"

    /**
     * Compares by equality against the type taken from the function's own `builtIns`.
     */
    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.returnType == returnTypeProvider(functionDescriptor.builtIns)
    }
}
