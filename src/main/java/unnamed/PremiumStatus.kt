package unnamed

import com.garvirel.influence.services.config.isPremiumEnabled

/**
 * Whether the player has premium, and whether the game offers it.
 */
object PremiumStatus {
    fun isPremium(): Boolean = PlayerStore.currentConfig().userData.hasPremium

    fun canUpgrade(): Boolean = GameHolder.game.config.isPremiumEnabled
}
