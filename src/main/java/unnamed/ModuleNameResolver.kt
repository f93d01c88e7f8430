/*
 * Finds a continuation class's module name through three reflected calls: Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name. The Method objects are looked up on first use
 * and cached in cachedMethods. A failed lookup caches the UNAVAILABLE sentinel instead, so later
 * calls return null without retrying.
 */
package unnamed

import java.lang.reflect.Method

// Looks up the module name of a continuation's class by reflection; null where modules are not available.
internal object ModuleNameResolver {
    val UNAVAILABLE = ModuleMethods(null, null, null)

    var cachedMethods: ModuleMethods? = null

    fun getModuleName(continuation: ContinuationFrame): String? {
        val methods = cachedMethods ?: findModuleMethods(continuation)
        // This is an identity check, so only the shared sentinel counts as unavailable, not some
        // other instance holding three nulls.
        if (methods === UNAVAILABLE) {
            return null
        }

        val module = methods.moduleGetter?.invoke(continuation.javaClass)
        if (module == null) {
            return null
        }

        val descriptor = methods.descriptorGetter?.invoke(module)
        // Unnamed modules have no descriptor, so classes loaded from the classpath end up here and
        // give null.
        if (descriptor == null) {
            return null
        }

        val name = methods.nameGetter?.invoke(descriptor)
        // The safe cast turns a non-String result into null instead of an exception.
        return name as? String
    }

    fun findModuleMethods(continuation: ContinuationFrame): ModuleMethods {
        try {
            // Before Java 9 Class has no getModule, so this throws and the catch stores
            // UNAVAILABLE.
            val moduleGetter = Class::class.java.getDeclaredMethod("getModule")
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val descriptorGetter = moduleClass.getDeclaredMethod("getDescriptor")
            val descriptorClass = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val nameGetter = descriptorClass.getDeclaredMethod("name")

            return ModuleMethods(moduleGetter, descriptorGetter, nameGetter).also {
                cachedMethods = it
            }
        } catch (e: Exception) {
            cachedMethods = UNAVAILABLE
            return UNAVAILABLE
        }
    }

    class ModuleMethods(
        @JvmField val moduleGetter: Method?,
        @JvmField val descriptorGetter: Method?,
        @JvmField val nameGetter: Method?
    )
}
