package unnamed

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.model.Setting

/**
 * A choice a setting row offers: the value and its label.
 */
class Choice<T : Setting>(val region: T) {
    val label: String
        get() = region.settingName()
}

/**
 * A setting's row: its title and the chosen value's label; a tap moves on from the shown value to
 * the next choice and tells [onChange].
 */
@Suppress("UNUSED_PARAMETER")
class SettingChoiceRow<T : Setting>(
    private val options: List<Choice<T>>,
    withColor: Boolean,
    private val onChange: (Choice<T>) -> Unit
) : InfluenceScreenBase() {
    val titleLabel = TextElement()
    val valueLabel = TextElement()

    init {
        touchable = Touchable.enabled
        titleLabel.apply {
            text = ""
            font = TextStyle.caption()
            alignment = Align.left
        }
        valueLabel.apply {
            text = ""
            font = TextStyle.regular()
            alignment = Align.left
        }
        addActor(titleLabel)
        addActor(valueLabel)
        onClick {
            val index = (options.indexOfFirst { it.label.uppercase() == valueLabel.text } + 1) % options.size
            val choice = options[index]
            valueLabel.text = choice.label.uppercase()
            onChange(choice)
        }
    }

    override fun setBounds(x: Float, y: Float, width: Float, height: Float) {
        super.setBounds(x, y, width, height)
        titleLabel.setPosition(0f, height * 0.6f)
        valueLabel.setPosition(0f, 0f)
    }
}
