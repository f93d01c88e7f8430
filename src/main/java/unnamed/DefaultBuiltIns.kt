/*
 * Built-ins named DefaultBuiltIns; DEFAULT is one shared instance, and initialize runs only when
 * additional built-ins are requested.
 */
package unnamed

class DefaultBuiltIns(withAdditionalBuiltIns: Boolean = true) : BuiltIns(Name("DefaultBuiltIns")) {
    companion object {
        val DEFAULT = DefaultBuiltIns()
    }

    init {
        if (withAdditionalBuiltIns) {
            initialize(containsBuiltInsAndAnnotations = false)
        }
    }
}
