/*
 * Declares an abstract base type for classes acting as a CoroutineScope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

public abstract class CoroutineScopeBase : CoroutineScope
