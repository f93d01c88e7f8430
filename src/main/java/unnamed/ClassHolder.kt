/*
 * Extends DeclarationContainer with a property that exposes a runtime Java Class object.
 */
package unnamed

interface ClassHolder : DeclarationContainer {
  val classType: Class<*>
}
