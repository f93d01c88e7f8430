/*
 * Fills a popup with details of one tournament match: size, enemies and description texts at fixed
 * coordinates, a result line for won or lost matches, a status-coloured band and, when a play
 * callback is given, a clickable play image. Every element is added to the panel in the
 * constructor. In replay mode all text rows and the replay ribbon move by 91 on y, while the play
 * image is positioned through its own offset.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.response.stats.MatchInfo
import com.garvirel.influence.backend.response.stats.TournamentMatchStatus

class TournamentMatchPanel(
    screen: BaseInfluenceScreen,
    matchInfo: MatchInfo,
    private val tournamentReplay: Boolean = false,
    private val onPlayClicked: (() -> Unit)? = null,
) : PopupFrame() {

    init {
        // Added to the y of every text row and of the ribbon; the play image uses playOffset
        // instead.
        val replay = if (tournamentReplay) 91f else 0f
        createFrame()
        addStatusIcon(matchInfo)

        // Title and value are shown only when size is non-null, as two rows at x 203 placed 45
        // apart.
        matchInfo.size?.let {
            val tittleSize = TextElement().apply {
                text = Texts.Tournament.sizeTitle()
                font = fontOf(TextStyle)
                alignment = defaultAlignment
                color.set(Color.WHITE)
                x = 203f
                y = 797f + replay
                updateLayout()
            }
            addActor(tittleSize)

            val textSize = TextElement().apply {
                text = it
                font = fontOf(TextStyle)
                alignment = defaultAlignment
                color.set(Color.WHITE)
                x = 203f
                y = 752f + replay
                updateLayout()
            }
            addActor(textSize)
        }
        // A result row, centred horizontally, is added only for WON or LOST status and only when
        // result is non-null.
        if (matchInfo.status in setOf(TournamentMatchStatus.WON, TournamentMatchStatus.LOST)) {
            matchInfo.result?.let {
                val textResult = TextElement().apply {
                    text = Texts.Tournament.resultTitle() + " " + it
                    font = fontOf(TextStyle)
                    alignment = defaultAlignment
                    color.set(Color.WHITE)
                    x = LayoutHelper.centerTextX(screen)
                    y = 511f + replay
                    updateLayout()
                }
                addActor(textResult)
            }
        }

        // Skipped when enemies is null or when LocalizedText.resolve returns null for it.
        matchInfo.enemies?.let { LocalizedText.resolve(it) }?.let {
            val tittleEnemies = TextElement().apply {
                text = Texts.Tournament.enemiesTitle()
                font = fontOf(TextStyle)
                alignment = defaultAlignment
                color.set(Color.WHITE)
                x = 510f
                y = 797f + replay
                updateLayout()
            }
            addActor(tittleEnemies)

            val textEnemies = TextElement().apply {
                text = it
                font = fontOf(TextStyle)
                alignment = defaultAlignment
                color.set(Color.WHITE)
                x = 510f
                y = 752f + replay
                updateLayout()
            }
            addActor(textEnemies)
        }
        // The description wraps at 300 wide and is skipped when it is null or resolves to null.
        matchInfo.description?.let { LocalizedText.resolve(it) }?.let {
            val description = TextElement().apply {
                text = it
                font = fontOf(TextStyle)
                alignment = defaultAlignment
                color.set(Color.WHITE)
                targetWidth = 300f
                kerning = true
                x = 203f
                y = 659f + replay
                updateLayout()
            }
            addActor(description)
        }

        if (onPlayClicked != null) {
            // In replay mode the ribbon sits at 319 + 91 = 410 and the play image at 430;
            // otherwise there is no ribbon and the play image sits at 435.
            val playOffset = if (tournamentReplay) {
                val replayRibbonImage = RegionImage().apply {
                    region = (skin.findRegion("tournamentScreen/replay_info")
                        ?: skin.findRegion(AtlasUtils.normalizePath("tournamentScreen/replay_info")))!!
                    x = LayoutHelper.centerX(screen, region.regionWidth.toFloat())
                    y = 319f + replay
                }
                addActor(replayRibbonImage)
                0f
            } else {
                5f
            }

            val playImage = RegionImage().apply {
                region = (skin.findRegion("tournamentScreen/play")
                    ?: skin.findRegion(AtlasUtils.normalizePath("tournamentScreen/play")))!!
                x = LayoutHelper.centerX(screen, region.regionWidth.toFloat())
                y = 430f + playOffset
            }
            // onPlayClicked is a private val already checked for null above, so it smart-casts and
            // needs no safe call.
            ActorUtils.onClick(playImage) { onPlayClicked.invoke() }
            addActor(playImage)
        }
        addCloseListener(this)
    }

    /**
     * Colours a band only for WON or LOST; any other status leaves the background unchanged. The
     * last layoutBorders argument works out to 380 + 2 * 91 = 562.
     */
    private fun addStatusIcon(matchInfo: MatchInfo) {
        val backgroundColor = when (matchInfo.status) {
            TournamentMatchStatus.WON -> AuthorColors.wonColor()
            TournamentMatchStatus.LOST -> AuthorColors.lostColor()
            else -> null
        }

        backgroundColor?.also {
            layoutBorders(0f, 368f, 720f, 380f + 2 * 91f)
            setBackgroundColor(it)
        }
    }
}
