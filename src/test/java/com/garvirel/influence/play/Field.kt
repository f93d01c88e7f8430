package com.garvirel.influence.play

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Vector2
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.match.Match
import unnamed.GameHud
import unnamed.GameScreen
import unnamed.LayoutHelper

/**
 * The match on the game's screen, driven as a player does: taps on the window, which reach the
 * field and the HUD through the screen's input processors.
 */
class Field(private val run: GameRun) {
    val screen: GameScreen
        get() = run.game.screen as GameScreen
    val match: Match
        get() = screen.match

    /**
     * Taps the middle of [cell] where the field shows it (its place as CellFieldActor lays it out).
     */
    fun tap(cell: Cell) {
        run.onGame { touch(pointOf(cell)) }
        Thread.sleep(150)
    }

    /**
     * Holds a finger on [cell] for a second.
     */
    fun hold(cell: Cell) = hold { pointOf(cell) }

    private fun hold(at: () -> Vector2) {
        val point = run.onGame { at().also { Gdx.input.inputProcessor.touchDown(it.x.toInt(), it.y.toInt(), 0, 0) } }
        Thread.sleep(1000)
        run.onGame { Gdx.input.inputProcessor.touchUp(point.x.toInt(), point.y.toInt(), 0, 0) }
        Thread.sleep(150)
    }

    private fun pointOf(cell: Cell): Vector2 {
        val actor = screen.matchController!!
        val x = 70f + 80f + cell.unitsX * 140f + (if (cell.unitsY % 2 == 1) 70f else 0f)
        val y = 60.62f + 80f + cell.unitsY * 121.24f
        return actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(x, y)))
    }

    /**
     * Taps the HUD right of its zoom button, where a tap ends the phase.
     */
    fun tapEndOfPhase() {
        run.onGame { touch(endOfPhasePoint()) }
        Thread.sleep(150)
    }

    /**
     * Holds a finger there, which ends the phase without asking.
     */
    fun holdEndOfPhase() = hold { endOfPhasePoint() }

    private fun endOfPhasePoint() =
        screen.stage.stageToScreenCoordinates(Vector2(560f, LayoutHelper.bottomOffset(screen, GameHud.panelHeight / 2)))

    /**
     * Taps the screen's stage (its world of 720 by 1280) at [x], [y].
     */
    fun tapAt(x: Float, y: Float) {
        run.onGame { touch(screen.stage.stageToScreenCoordinates(Vector2(x, y))) }
        Thread.sleep(150)
    }

    private fun touch(point: Vector2) {
        val input = Gdx.input.inputProcessor
        input.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        input.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }

    /**
     * An own cell that can attack and the weakest enemy next to it, while the human acts.
     */
    fun attackPair(): Pair<Cell, Cell>? {
        if (!match.canHumanAct() || !match.isInAttackPhase) return null
        return match.pm.current().cells.filter { it.canAttack() }
            .map { it to it.enemies.minByOrNull { enemy -> enemy.power }!! }
            .maxByOrNull { (own, enemy) -> own.power - enemy.power }
    }

    /**
     * An own cell that surely takes a grey cell next to it, while the human acts.
     */
    fun greyAttackPair(): Pair<Cell, Cell>? {
        if (!match.canHumanAct() || !match.isInAttackPhase) return null
        return match.pm.current().cells.filter { it.canAttack() }.firstNotNullOfOrNull { own ->
            own.enemies.firstOrNull { !it.hasOwner() && own.power - it.power >= 2 }?.let { own to it }
        }
    }

    fun starsOfHuman(): Int = match.fieldController.model.collectibles.all()
        .count { match.fieldController.model.getCell(it.cell)?.owner is com.garvirel.influence.model.player.HumanPlayer }
}
