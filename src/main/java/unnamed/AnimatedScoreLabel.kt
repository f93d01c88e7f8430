/*
 * Shows an integer score as text and animates changes through the tween engine. animateTo starts
 * tweens on SCORE_TYPE, and the nested TweenAccessor writes each tweened value back into value and
 * text, formatted by the companion.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Expo
import com.garvirel.framework.tween.ActorTweenAccessor
import com.garvirel.influence.model.Settings

class AnimatedScoreLabel : TextElement() {
    companion object Formatter {
        private fun formatValue(value: Int, format: String?): String {
            var chars: String = value.formatPadded()
            if (format != null) {
                // Each "###" in the format is replaced by the padded number; value 7 with "Score:
                // ###" gives "Score: 007".
                chars = format.replace("###", chars);
            }
            return chars
        }
    }

    var value: Int = 0

    var format: String? = null

    fun animateTo(screen: BaseScreen<*>, newValue: Int) {
        // In low-end mode the value and text jump straight to newValue with no tween.
        if (Settings.get().lowEndMode) {
            value = newValue
            text = getFormattedText()
            return
        }

        val diff = newValue - value

        // The first tween covers 80% of the change in 0.5 s; going from 100 to 200 reaches 180.
        val popupTween = Tween.to(this, TweenAccessor.SCORE_TYPE, 0.5f)
            .targetRelative(diff * 0.8f)
        screen.start(popupTween)

        // Starts when the first tween ends and eases the rest of the way to the exact newValue.
        val popdownTween = Tween.to(this, TweenAccessor.SCORE_TYPE, 0.75f)
            .delay(0.5f)
            .target(newValue.toFloat())
            .ease(Expo.OUT)
        screen.start(popdownTween)
    }

    fun getFormattedText(): String {
        return Formatter.formatValue(value, format)
    }

    class TweenAccessor : ActorTweenAccessor<AnimatedScoreLabel>() {

        companion object {
            val SCORE_TYPE: Int = 101
        }

        override fun getValues(target: AnimatedScoreLabel, tweenType: Int, returnValues: FloatArray): Int {
            when (tweenType) {
                SCORE_TYPE -> {
                    returnValues[0] = target.value.toFloat()
                    return 1;
                }
                else -> return super.getValues(target, tweenType, returnValues);
            }
        }

        override fun setValues(target: AnimatedScoreLabel, tweenType: Int, newValues: FloatArray) {
            when (tweenType) {
                SCORE_TYPE -> {
                    val newValue = newValues[0].toInt()

                    // Text is rebuilt only when the integer part changes, since the tween sends
                    // fractional values on each update.
                    if (target.value != newValue) {
                        target.value = newValue
                        target.text = target.getFormattedText()
                    }

                    target.value = newValues[0].toInt()
                }
                else -> super.setValues(target, tweenType, newValues)
            }
        }
    }
}

/**
 * At least three digits, zeros in front.
 */
fun Int.formatPadded(): String = toString().padStart(3, '0')
