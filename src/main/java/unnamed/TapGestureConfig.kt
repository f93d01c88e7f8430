package unnamed

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener as GestureConfigBase

/**
 * Abstract class that only supplies default tap and timing values to GestureConfigBase.
 */
public abstract class TapGestureConfig(
    halfTapSquareSize: Float = UiConstants.defaultLength,
    tapCountInterval: Float = UiConstants.ratioSmall,
    longPressDuration: Float = UiConstants.ratioMedium,
    maxFlingDelay: Float = UiConstants.ratioLarge,
) : GestureConfigBase(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay)
