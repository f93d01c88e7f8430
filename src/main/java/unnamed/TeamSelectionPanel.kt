/*
 * Builds a screen-wide panel 180 units tall that shows team names with land counts and a hint,
 * plus a transparent overlay that runs the given callback on click. init adds the background, the
 * team container, the hint and the overlay in that order, so the overlay lies above the rest.
 * showTeamLandCounts replaces the container's contents each time it is called.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.models.GlobalMapTeam

class TeamSelectionPanel(
  doOnClick: () -> Unit
) : InfluenceScreenBase() {

  private val teamsContainer: TransitionGroup

  fun showTeamLandCounts(teamToLandCount: List<Pair<GlobalMapTeam, Int>>) {
    // Clearing first stops repeated calls from stacking rows.
    teamsContainer.clear()
    ArrangedRow(RowArrangement.SPREAD_AROUND).apply {
      // An x offset of 40 with the width reduced by 80 leaves 40 on each side, and the y offset of
      // 20 matches the 20 taken from the height.
      setOffset(x = 40f, y = 20f)
      updateAndSize(teamsContainer.width - 80f, teamsContainer.height - 20f)
    }.also { teamLabels ->
      teamToLandCount.take(4).forEach { (team, areaCount) ->
        addTeamLabel(teamLabels, team, areaCount, 4)
      }
      teamLabels.arrange()
      teamsContainer.addActor(teamLabels)
    }
  }
  
  fun addTeamLabel(
    propertiesTable: TransitionGroup, team: GlobalMapTeam, count: Int, columns: Int
  ) {
    // Only the first four teams are shown; with 4 columns and an 800-wide row, each box is 200
    // wide and its label 190.
    val labelWidth = propertiesTable.width / columns
    propertiesTable.addBox {
      val box = this
      box.updateAndSize(labelWidth, 100f)
      box.y = teamsContainer.verticalCenterOf(box.height)
      TextElement().apply {
        text = "${team.name}\n$count"
        color = team.colorOf()
        font = FontFactory.create(TextStyle.DEFAULT)
        x = box.layoutOf()
        y = box.sizeOf()
        alignment = 1
      }.also { label ->
        label.width = labelWidth - 10f
        label.targetWidth = labelWidth - 10f
        label.isAutoscaling = true
        label.update()
        box.addActor(label)
      }
    }
  }

  init {
    updateAndSize(LayoutHelper.widthOf(screenBounds()), 180f)
    ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
      color = ColorPalette3.surface
    }.also(::attach).also(::addActor)
    teamsContainer = TransitionGroup().also(::attach).also(::addActor)
    TextElement().apply {
      text = "click to view all teams"
      font = FontFactory.create(TextStyle.DEFAULT)
      alignment = 1
      color = ColorPalette2.background
      setOffset(x = this@TeamSelectionPanel.layoutOf(), y = 30f)
    }.also { it.update() }.also(::addActor)

    ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).also(::attach).apply {
      color = Color.CLEAR
      addClickAction { doOnClick() }
    }.also(::addActor)
  }

  companion object
}
