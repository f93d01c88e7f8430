package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each read returns GdxMainDispatcher; no dispatcher is created here.
 */
val CoroutineDispatchers.GDX: CoroutineDispatcher
    get() = GdxMainDispatcher
