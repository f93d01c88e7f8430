package com.garvirel.influence.play

import com.badlogic.gdx.math.Vector2
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ExitTarget
import unnamed.MazeBuilder
import unnamed.ShopView
import java.io.File
import com.garvirel.influence.net.tree

/**
 * The start screen's hidden menu opens the developer screen, where a tap on the maze builder
 * carves a maze and writes it to maze.json.
 */
class DeveloperScreenTest {
    @Test
    fun theHiddenMenuOpensTheMazeBuilderWhichWritesItsMaze() {
        val maze = File("maze.json").apply { delete() }
        try {
            GameRun(GameRun.freshPrefs("developer")).run {
                fromStart { it.game.router.navigate(ExitTarget.HiddenMenu) }
                val centre = onGame { game ->
                    val builder = (game.screen as ShopView).stage.root.tree().first { it is MazeBuilder }
                    builder.localToStageCoordinates(Vector2(builder.width / 2, builder.height / 2))
                }
                tapStage(centre.x, centre.y)
                waitFor(60) { maze.exists() }
            }
            // every tile of the 25 by 25 board, each with its walls
            assertEquals(625, Regex("\"\\d+,\\d+:[ltrb]*\"").findAll(maze.readText()).count())
        } finally {
            maze.delete()
        }
    }
}
