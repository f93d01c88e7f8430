/*
 * Renders a Kotlin type parameter as its name with any variance prefix, so an OUT parameter T
 * becomes out T; invariant parameters keep the bare name.
 */
package unnamed

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

class TypeParameterFormatter {
    companion object {
        fun formatVariance(typeParameter: KTypeParameter): String {
            val builder = StringBuilder()

            when (typeParameter.variance) {
                KVariance.IN -> builder.append("in ")
                KVariance.OUT -> builder.append("out ")
                else -> Unit
            }

            return builder.append(typeParameter.name)
                .toString()
        }
    }
}
