package unnamed

/**
 * Images that come in a premium look: "<name>_premium" for a premium player.
 */
object PremiumSkin {
    fun withPremium(name: String, premium: Boolean): String = if (premium) "${name}_premium" else name
}
