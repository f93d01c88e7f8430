/*
 * Function that builds a new Accessor for owner on each invoke.
 */
package unnamed

private class InstanceFactory(private val owner: ReflectedMember) :
    Function0<Any?> {

    public override fun invoke(): Any = ReflectedMember.Accessor(owner)
}
