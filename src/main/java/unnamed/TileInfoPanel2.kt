/*
 * Draws a 90-high strip describing one map tile's battle: an attacker label on the left, a
 * defender label on the right, a centered score label with a score bar, and a row of coloured bars
 * along the bottom. The constructor lays everything out once, with the score widgets hidden.
 * updateTile is then called for each tile shown. It rebuilds the bars from scratch, shows or hides
 * each label according to which teams exist, and shows the score only when the rules enable
 * cycle-based scoring.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.GlobalMapRules

class TileInfoPanel2(val rules: GlobalMapRules): InfluenceScreenBase() {

    val attackersLabel: TextElement
    val defendersLabel: TextElement
    val scoreLabel: TextElement
    val scoreBar: ScoreBar
    val bars: AlignedChild

    init {
        // The panel is LayoutHelper.widthOf(screen) wide and 90 high; the label and bar offsets
        // below are measured against that width.
        ActorUtils.setSize(this, LayoutHelper.widthOf(screen), 90f)

        attackersLabel = TextElement().apply {
            setText("attackers IP")
            ActorUtils.setPosition(this, 20f, 30f)
            setFont(FontFactory.labelFont(TextStyle))
            updateLayout()
        }.also { addActor(it) }
        // Anchored at width minus 20 with right alignment, so its text ends 20 from the right
        // edge.
        defendersLabel = TextElement().apply {
            setText("defenders IP")
            ActorUtils.setPosition(this, LayoutHelper.widthOf(screen) - 20f, 30f)
            setFont(FontFactory.labelFont(TextStyle))
            setAlignment(16) // right
            updateLayout()
        }.also { addActor(it) }
        scoreLabel = TextElement().apply {
            setText("0:0")
            ActorUtils.setPosition(this, LayoutHelper.widthOf(screen) / 2, 65f)
            setFont(FontFactory.titleFont(TextStyle))
            setAlignment(1) // center
            setVisible(false)
            updateLayout()
        }.also { addActor(it) }
        // Centered horizontally within the panel content width, 20 up, and hidden until updateTile
        // shows a score.
        scoreBar = ScoreBar(rules)
            .apply {
                ActorUtils.setPosition(this, ActorUtils.centerOffset(this@TileInfoPanel2.contentWidth(), getWidth()), 20f)
                setVisible(false)
            }
            .also { addActor(it) }

        // The bar row starts at x 20 on the bottom edge, is barWidth wide and 5 high, and holds
        // one bar per present team.
        bars = AlignedChild(FlexArrangement.WRAP).apply {
            ActorUtils.setPosition(this, 20f, 0f)
            ActorUtils.setSize(this, barWidth(), 5f)
            arrange()
        }.also { addActor(it) }
    }

    /**
     * Leaves a 20 margin on each side, e.g. widthOf 400 gives 360.
     */
    fun barWidth() = LayoutHelper.widthOf(screen) - 40f

    fun addBar(teamColor: Color?, fraction: Float): ColoredActor {
        val bar = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        bar.setColor(teamColor)
        // The fraction scales the full bar width, e.g. 0.25 with barWidth 360 gives a 90-long bar.
        val barLength = fraction * barWidth()
        ActorUtils.setSize(bar, barLength, 5f)
        bars.addActor(bar)
        return bar
    }


    fun updateTile(tileInfo: MapTileInfo) {
        // Bars from the previous tile are removed first, so repeated calls do not stack bars.
        bars.clearChildren()
        val team1: Color? = tileInfo.attackerTeam.backendColor()
        val team2: Color? = tileInfo.defenderTeam.backendColor()
        // The attacker block must run before the defender block, because the defender placement
        // reads the attacker label visibility set here.
        if (tileInfo.attackerTeam != null) {
            attackersLabel.setVisible(true)
            attackersLabel.setText("${AtlasUtils.formatAmount(tileInfo.attackerTotal)} IP")
            attackersLabel.setColor(team1)
            // The attacker bar is added before the defender bar, so it comes first in the row.
            addBar(team1, AtlasUtils.toFraction(tileInfo.battleShare(BattleOption.ATTACK)))
        } else {
            attackersLabel.setVisible(false)
        }
        if (tileInfo.defenderTeam != null) {
            defendersLabel.setVisible(true)
            defendersLabel.setText("${AtlasUtils.formatAmount(tileInfo.defenderTotal)} IP")
            defendersLabel.setColor(team2)
            // Without a visible attacker, the defender label moves to the panel center and is
            // center-aligned; otherwise it stays right-aligned at width minus 20.
            defendersLabel.setX(if (attackersLabel.isVisible()) LayoutHelper.widthOf(screen) - 20f else LayoutHelper.widthOf(screen) / 2)
            defendersLabel.setAlignment(if (attackersLabel.isVisible()) 16 else 1)
            addBar(team2, AtlasUtils.toFraction(tileInfo.battleShare(BattleOption.DEFEND)))
        } else {
            defendersLabel.setVisible(false)
        }
        // The score requires an attacker; with scoring disabled or no attacker, both score widgets
        // are hidden.
        if (rules.cycleBasedScoringEnabled && tileInfo.attackerTeam != null) {
            scoreLabel.setVisible(true)
            scoreLabel.setText("${tileInfo.tileData.battleScore}")
            // Uses the defender colour when the owner is not the attacker, and the attacker colour
            // otherwise.
            scoreLabel.setColor(if (tileInfo.ownerTeam != tileInfo.attackerTeam) team2 else team1)
            scoreBar.setVisible(true)
            scoreBar.update(tileInfo)
        } else {
            scoreLabel.setVisible(false)
            scoreBar.setVisible(false)
        }
        // The bars are arranged again after being rebuilt, so the new bars are positioned.
        bars.arrange()
    }
}
