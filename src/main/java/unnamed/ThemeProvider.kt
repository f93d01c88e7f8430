package unnamed

import com.garvirel.influence.model.player.PlayerColors

object ThemeProvider {
    private val defaultPlayerColors = listOf(
        PlayerColors("e04848", "ff7a7a", "8a2c2c"),
        PlayerColors("3f7fe0", "74a6ff", "274f8a"),
        PlayerColors("3fb050", "72dd80", "276b31"),
        PlayerColors("e0b83f", "ffdb74", "8a7127"),
        PlayerColors("a04fd0", "c888f0", "622f80"),
    )

    /**
     * One colour set per player slot, five in all.
     */
    fun getDefaultPlayerColors(): List<PlayerColors> = defaultPlayerColors

    fun getMysticColors(): PlayerColors = PlayerColors("30c8c0", "70f0e8", "1d7a75")

    /**
     * The colours of the local and the remote duellist (PlayerFactory's slots 0 and 3).
     */
    val myTheme: PlayerColors
        get() = defaultPlayerColors[0]
    val otherTheme: PlayerColors
        get() = defaultPlayerColors[3]

    /**
     * The interface's own colours, for buttons and cells no player colours.
     */
    fun current(): PlayerColors = PlayerColors("90a4ae", "cfd8dc", "546e7a")
}
