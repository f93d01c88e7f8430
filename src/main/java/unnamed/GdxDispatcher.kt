package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each read returns GdxMainDispatcher; no dispatcher is created here.
 */
val Dispatchers.GDX: CoroutineDispatcher
    get() = GdxMainDispatcher

/**
 * libGDX's rendering thread, where textures are made.
 */
val Dispatchers.renderThread: CoroutineDispatcher
    get() = GdxMainDispatcher

/**
 * The game's coroutines stand in for [main] on libGDX's rendering thread, where the game's state lives.
 */
@Suppress("UNUSED_PARAMETER")
fun gdxDispatcher(main: CoroutineDispatcher): CoroutineDispatcher = Dispatchers.GDX
