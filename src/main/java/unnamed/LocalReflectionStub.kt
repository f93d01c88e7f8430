/*
 * Acts as the container for local declarations, so reflection on them ends in one shared error.
 */
package unnamed

/**
 * Container stub for local declarations: every lookup fails, except local properties, which yield null.
 */
internal object LocalReflectionStub : ContainerRef() {
    /**
     * The Nothing return type lets each override below use this call as its result.
     */
    fun unsupported(): Nothing =
            throw ReflectionNotSupportedError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection")

    override val jClass: Class<*>
        get() = unsupported()

    override fun getConstructors(): Collection<ConstructorRef> = unsupported()

    override fun getFunctions(name: Name): Collection<FunctionRef> = unsupported()

    override fun getProperties(name: Name): Collection<DescriptorRef> = unsupported()

    /**
     * Unlike the other lookups, this one never throws and returns null for every index.
     */
    override fun getLocalProperty(index: Int): DescriptorRef? = null
}
