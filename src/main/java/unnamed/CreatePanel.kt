/*
 * Lays the new-duel panel out from the top down: each heading and row is placed at rowY, which
 * then drops by ROW_HEIGHT, so the order of the calls in init is the order on screen. Each word is
 * a TextElement whose click changes one of the panel's fields and whose colour follows a check on
 * that field. The approve button packs the fields into a CreateParams for the callback given to
 * setOnSubmit.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.duels.CreateParams

/**
 * The options of a new duel, as DuelsCreateScreen offers them: the map's size, the time for a
 * turn, darkness, matching by rating and a private game. Each option is a word, bright while
 * chosen; the approve button hands the options on.
 */
class CreatePanel(params: CreateParams) : InfluenceScreenBase() {
    /**
     * Picks reassign these fields, not params.
     */
    private var fieldSize = params.fieldSize
    private var matchType = params.matchType
    private var limitByRating = params.limitByRating
    private var darkness = params.darkness
    private var private = params.private
    /**
     * A no-op until setOnSubmit is called, so an approve before then sends nothing.
     */
    private var onSubmit: (CreateParams) -> Unit = {}
    /**
     * Declared before init so it already holds 1080 when init runs: the headings and rows land at
     * 1080, 990 and so on down to 450, leaving 360 for the approve button's top.
     */
    private var rowY = 1080f

    init {
        heading(MatchStrings.mapSize())
        row(sizes.map { (size, label) -> choice(label, { fieldSize == size }) { fieldSize = size } })
        heading(MatchStrings.turnTime())
        row(MatchType.values().take(3).map { type -> choice(MatchStrings.matchDurationLabel(type), { matchType == type }) { matchType = type } })
        row(MatchType.values().drop(3).map { type -> choice(MatchStrings.matchDurationLabel(type), { matchType == type }) { matchType = type } })
        // These three rows are toggles: a click flips the flag, and the word is bright while the
        // flag is true.
        row(listOf(choice(MatchStrings.darknessMode(), { darkness }) { darkness = !darkness }))
        row(listOf(choice(MatchStrings.limitByRating(), { limitByRating }) { limitByRating = !limitByRating }))
        row(listOf(choice(MatchStrings.privateGame(), { private }) { private = !private }))
        val approve = IconButton(screen, skin.findRegion("buttons/approveIcon")!!, skin.findRegion("buttons/approveIconMask")!!, AuthorColors.GREEN.main, 2)
        approve.name = "create"
        // Subtracting the height puts the button's top at the space left under the last row.
        approve.setPosition(LayoutHelper.centerX(screen, approve.width), rowY - approve.height)
        approve.onClick { onSubmit(CreateParams(fieldSize, matchType, limitByRating, darkness, private)) }
        addActor(approve)
    }

    fun setOnSubmit(onSubmit: (CreateParams) -> Unit) {
        this.onSubmit = onSubmit
    }

    private fun heading(text: String) {
        addActor(label(text).apply {
            color = AuthorColors.NEUTRAL.main
            x = (Dimensions.width - prefWidth()) / 2
            y = rowY
        })
        rowY -= ROW_HEIGHT
    }

    /**
     * The words side by side, centred.
     */
    private fun row(words: List<TextElement>) {
        val gap = 40f
        // Centres the run with its gaps. For example, widths 60, 60 and 80 plus two gaps make 280,
        // so x starts at (720 - 280) / 2 = 220 and the words sit at 220, 320 and 420.
        var x = (Dimensions.width - words.sumOf { it.prefWidth().toDouble() }.toFloat() - gap * (words.size - 1)) / 2
        for (word in words) {
            word.setPosition(x, rowY)
            x += word.prefWidth() + gap
            addActor(word)
        }
        rowY -= ROW_HEIGHT
    }

    private fun choice(text: String, chosen: () -> Boolean, pick: () -> Unit) = label(text).apply {
        name = text
        onClick { pick() }
        // chosen reads the field at each call rather than a value taken here, so observe sees
        // later picks.
        observe(chosen) { color = if (it) AuthorColors.GREEN.main else UNCHOSEN }
    }

    private fun label(text: String) = TextElement().apply {
        font = TextStyle.regular()
        this.text = text
        alignment = Align.left
        updateLayout()
    }

    private fun TextElement.prefWidth() = computeLayout().width

    private companion object {
        const val ROW_HEIGHT = 90f
        val UNCHOSEN: Color = Color.valueOf("78909cff")
        val sizes = listOf(FieldSize.NORMAL to "M", FieldSize.LARGE to "L", FieldSize.XLARGE to "XL")
    }
}
