package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Empty room of its height in a list.
 */
class Spacer : Actor()
