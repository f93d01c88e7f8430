package com.garvirel.influence.play

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.DynamicContentPreviewScreen
import unnamed.PopupView

/**
 * The preview shows the bundled dynamic view, shows its outline on a key and loads the
 * file again on another.
 */
class DynamicPreviewTest {
    private fun view(screen: Any?) = DynamicContentPreviewScreen::class.java.getDeclaredField("dynamicView")
        .apply { isAccessible = true }.get(screen) as PopupView?

    @Test
    fun previewShowsTheBundledViewAndReloadsIt() {
        GameRun(GameRun.freshPrefs("preview")).run {
            open("FriendsScreen")
            waitFor { view(it.screen) != null }
            val first = onGame { view(it.screen)!! }
            assertTrue(onGame { first.stage != null && first.hasChildren() && first.width > 0 })
            // R shows the view's outline
            onGame { Gdx.input.inputProcessor.keyDown(Keys.R) }
            Thread.sleep(500)
            assertTrue(onGame { DynamicContentPreviewScreen::class.java.getDeclaredField("debugVisible").apply { isAccessible = true }.getBoolean(it.screen) })
            screenshot("dynamic-preview")
            // F5 reads the file again into a new view
            onGame { Gdx.input.inputProcessor.keyDown(Keys.F5) }
            waitFor { view(it.screen).let { v -> v != null && v !== first } }
            assertNotSame(first, onGame { view(it.screen) })
        }
    }
}
