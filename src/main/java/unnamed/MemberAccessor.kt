/*
 * Function that calls owner.computeMember on every invoke and does not cache the result.
 */
package unnamed

import java.lang.reflect.Member

private class MemberAccessor(private val owner: ReflectedMember) :
    Function0<Member> {

    public override fun invoke(): Member = owner.computeMember()
}
