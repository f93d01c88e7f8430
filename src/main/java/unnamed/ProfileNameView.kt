package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.InfluenceGame

/**
 * The screen the start screen's mystic message opens (ExitTarget.Mystic), with the letters that
 * fell on the start screen; they show in the mystic colour until the player goes back.
 */
class ProfileNameView(game: InfluenceGame, private val letters: String) : BaseInfluenceScreen(game) {

    override fun createRootGroup(): Container =
        Container().apply {
            addActor(InfoBox().apply {
                setText(letters)
                setFont(TextStyle.title())
                targetWidth = getPrefWidth()
                getColor().set(Color(AuthorColors.MAGENTA.rgbaMain))
                setX(LayoutHelper.centerX(this@ProfileNameView))
                setY(LayoutHelper.topOffset(this@ProfileNameView, 400f))
                updateLayout()
            })
        }

    override fun getDefaultTransition(): Screen? = Screen.RulesScreen
}
