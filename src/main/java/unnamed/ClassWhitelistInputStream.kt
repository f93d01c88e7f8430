/*
 * Deserializes objects but rejects any resolved class outside the given list by throwing
 * IOException; numbers, strings, booleans and arrays are always accepted.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class ClassWhitelistInputStream(
    input: InputStream,
    private val trustedClasses: List<Class<*>?>?,
) : ObjectInputStream(input) {
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
        val c: Class<*> = super.resolveClass(desc)
        // A null list turns the check off and lets every class through.
        if (trustedClasses != null) {
            if (Number::class.java.isAssignableFrom(c) || String::class.java == c ||
                java.lang.Boolean::class.java == c || c.isArray
            ) {
                return c
            }
            // contains compares Class objects by equality, so a subclass of a listed class is
            // still rejected.
            if (!trustedClasses.contains(c)) {
                throw IOException("Deserialization is not allowed for " + desc.name)
            }
        }
        return c
    }
}
