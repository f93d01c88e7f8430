package unnamed

import com.badlogic.gdx.Game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Screen that owns a resource registry and a coroutine scope that is cancelled on dispose.
 */
abstract class BaseResourceScreen<RM : ResourceRegistry> : Game() {
    lateinit var resources: RM

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others in this screen.
     */
    val scope = CoroutineScope(SupervisorJob() + gdxDispatcher(Dispatchers.Main))

    open fun onVisibilityChanged(visible: Boolean) = Unit

    open fun onFocusChanged(focused: Boolean) = Unit

    open fun getLanguage(): String = "en"

    override fun dispose() {
        super.dispose()
        // resources is lateinit and must be assigned before dispose, or this throws.
        resources.dispose()
        // Cancelling here stops coroutines that would outlive the screen.
        scope.cancel()
    }

    companion object
}
