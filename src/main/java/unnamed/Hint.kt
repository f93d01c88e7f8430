/*
 * Hint holds one hint's text, direction, icon, colour, optional analytics tag and extra display
 * time. HintTypes builds each hint's text in the current language, reading the setting again on
 * every call, and puts player colours in as libGDX colour markup. Holidays checks the device's
 * calendar for the first of April.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.model.LanguageSetting
import java.util.Calendar

/**
 * One line in the match's hints drawer (ExpandableMenu): its text, colour and icon. The drawer
 * closes it after [autocloseTime] seconds, [deltaDelay] longer than the usual 2.5.
 */
class Hint(
    val text: String,
    val direction: HintDirection = HintDirection.DOWN,
    val drawable: TextureRegion? = null,
    val color: Color = Color.WHITE,
    val tag: String? = null,
    val deltaDelay: Float = 0f,
) {
    /**
     * Read fresh each time; for example, a deltaDelay of 1f gives 3.5 seconds.
     */
    val autocloseTime: Float
        get() = 2.5f + deltaDelay

    /**
     * The event the queue reports when the hint is shown.
     */
    val analyticsEvent: String
        get() = "Hint_" + (tag ?: direction.name)

    /**
     * A tap on the drawer after the hint: nothing more than closing it.
     */
    fun onAction(action: PointerAction) {}
}

/**
 * Without a tag, the direction names the analytics event; an untagged DOWN hint reports
 * "Hint_DOWN".
 */
enum class HintDirection { UP, DOWN }

/**
 * The hints' texts; colours come in as hex for the [#rrggbbaa] markup. A null language falls back
 * to English.
 */
object HintTypes {
    /**
     * Each when has no else branch, so a new LanguageSetting value stops these from compiling
     * until every text gets a branch.
     */
    fun battleOdds(attack: Int, defense: Int, percent: Int) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "$attack against $defense: $percent% to win"
        LanguageSetting.RUSSIAN -> "$attack против $defense: $percent% на победу"
    }

    fun chances() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Hold an enemy cell to see your chances"
        LanguageSetting.RUSSIAN -> "Удерживайте клетку врага, чтобы увидеть шансы"
    }

    fun fill() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Hold your cell to fill it with power"
        LanguageSetting.RUSSIAN -> "Удерживайте свою клетку, чтобы заполнить её"
    }

    /**
     * The colour goes right after '#', so it must be a hex string without '#', such as "ff0000ff";
     * the empty [] ends the coloured run.
     */
    fun playerLost(color: String, type: String) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "[#$color]$type[] is out of the game"
        LanguageSetting.RUSSIAN -> "[#$color]$type[] выбывает из игры"
    }

    /**
     * Uses the same markup and arguments as playerLost, with different wording.
     */
    fun playerLostApril(color: String, type: String) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "[#$color]$type[] has left to celebrate"
        LanguageSetting.RUSSIAN -> "[#$color]$type[] ушёл праздновать"
    }

    /**
     * Two coloured runs, each closed by its own [] so the words between them keep the default
     * colour.
     */
    fun joinForces(leftColor: String, leftType: String, joinedColor: String, joinedType: String) =
        when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "[#$leftColor]$leftType[] joins forces with [#$joinedColor]$joinedType[]"
            LanguageSetting.RUSSIAN -> "[#$leftColor]$leftType[] объединяется с [#$joinedColor]$joinedType[]"
        }

    fun greysFirst() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Grey cells are the easiest to take"
        LanguageSetting.RUSSIAN -> "Серые клетки захватить проще всего"
    }

    fun defaultType() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Tap here to close hints"
        LanguageSetting.RUSSIAN -> "Нажмите, чтобы закрыть подсказку"
    }

    fun grayStarsText(count: Int) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Stars on the field: $count"
        LanguageSetting.RUSSIAN -> "Звёзд на поле: $count"
    }

    /**
     * Only filled gets a plus sign; filled 3 and total 10 give "Stars collected: +3 (10)".
     */
    fun yellowStarsText(filled: Int, total: Int) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Stars collected: +$filled ($total)"
        LanguageSetting.RUSSIAN -> "Собрано звёзд: +$filled ($total)"
    }
}

object Holidays {
    /**
     * Uses the device's default time zone, so the day is the local date; MONTH counts from zero
     * but is compared with the Calendar.APRIL constant.
     */
    fun isAprilFools(): Boolean = Calendar.getInstance().let {
        it.get(Calendar.MONTH) == Calendar.APRIL && it.get(Calendar.DAY_OF_MONTH) == 1
    }
}
