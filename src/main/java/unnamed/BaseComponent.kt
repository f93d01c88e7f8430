/*
 * Abstract base type combining ComponentBase's inheritance with the ComponentContract interface.
 */
package unnamed

abstract class BaseComponent : ComponentBase(), ComponentContract
