/*
 * Describes a reflectively callable Member by its parameter types, its return type and a call that
 * takes a positional argument array.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

interface MemberCallable<out M: Member> {
  val parameterTypes: List<Type>
  val member: M
  @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
  fun call(args: Array<Any?>): Any?
  val returnType: Type

  @Suppress("ClassName")
  object ArgumentChecks {
    @JvmStatic
    fun <M: Member> checkArgumentCount(t: MemberCallable<M>, args: Array<Any?>) {
      // Throws when the argument count differs from the parameter count, for example two parameter
      // types with three arguments.
      if(t.parameterTypes.size != args.size) {
        throw IllegalArgumentException(
          "Callable expects ${t.parameterTypes.size} arguments, but ${args.size} " +
            "were provided."
        )
      }
    }
  }
}
