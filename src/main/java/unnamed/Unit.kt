/*
 * Declares a singleton object named Unit whose toString returns "kotlin.Unit", the same text as
 * the standard library's Unit.
 */
package unnamed

public object Unit {
    public override fun toString(): String = "kotlin.Unit"
}
