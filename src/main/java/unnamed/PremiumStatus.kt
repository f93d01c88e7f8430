package unnamed

import com.garvirel.influence.services.config.isPremiumEnabled

/**
 * Whether the player has premium, and whether the game offers it.
 */
object PremiumStatus {
    fun isPremium(): Boolean = PlayerStore.currentConfig().userData.hasPremium

    fun canUpgrade(): Boolean = GameHolder.game.config.isPremiumEnabled

    /**
     * The store's token of the premium purchase; null while nothing is bought. Premium itself is
     * what the server says (isPremium).
     */
    var purchaseToken: String? = null
        private set

    fun updatePurchaseToken(token: String?) {
        purchaseToken = token
    }
}
