package unnamed

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener

/**
 * Abstract class that only supplies default tap and timing values to ActorGestureListener.
 */
public abstract class TapGestureConfig(
    halfTapSquareSize: Float = UiConstants.defaultLength,
    tapCountInterval: Float = UiConstants.ratioSmall,
    longPressDuration: Float = UiConstants.ratioMedium,
    maxFlingDelay: Float = UiConstants.ratioLarge,
) : ActorGestureListener(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay)
