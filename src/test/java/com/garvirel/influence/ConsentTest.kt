/*
 * Drives StartScreen's online duels on the rendering thread through AndroidGameRun, with the game
 * wrapped in a Mockito spy set on the controller so its sign-in callback can be checked. The
 * consent popup is opened twice. Its first button closes it without any sign-in attempt, and its
 * last closes it after a sign-in that fails, leaving the player signed out.
 */
package com.garvirel.influence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.never
import org.mockito.Mockito.spy
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import unnamed.ConsentPopup
import unnamed.IconButton
import unnamed.StartScreen
import com.garvirel.influence.net.click
import com.garvirel.influence.net.tree

/**
 * Online duels ask a player who is not signed in to Play Games for consent to sign in; on this
 * device (no Play services) the sign-in is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @Test
    fun consentToSignInIsAskedAndTheSignInIsRefused() = AndroidGameRun.run {
        // The spy goes to the controller while the screen is built on the real game, so only calls
        // the controller makes reach the spy.
        val game = spy(game)
        val start = on {
            activity.controller.setGame(game)
            StartScreen(activity.game).also { activity.game.screen = it }
        }
        frames()
        fun consent() = on {
            start.startOnlineDuels()
            start.stage.root.tree().filterIsInstance<ConsentPopup>().single()
        }
        fun buttons(popup: ConsentPopup) = popup.children.filterIsInstance<IconButton>()

        val declined = consent()
        on { buttons(declined).first().click() }
        waitFor("the declined consent to close") { declined.stage == null }
        verify(game, never()).onSignInFailed()

        val approved = consent()
        assertEquals(2, buttons(approved).size)
        on { buttons(approved).last().click() }
        waitFor("the approved consent to close") { approved.stage == null }
        verify(game).onSignInFailed()
        assertFalse(game.platform.isSignedIn())
    }
}
