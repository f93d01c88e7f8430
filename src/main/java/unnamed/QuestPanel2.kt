/*
 * A panel that shows one quest as a card and rebuilds the card on each showQuest call. showQuest
 * drops the current card and chooses a builder from the quest status. Active and completed quests
 * get a row with an achievement column and a text column holding the description, the hint and,
 * unless completed, a rewarded-video bonus offer. Postponed quests get a centred column whose
 * start image reports the quest through onQuestClick. The newly built layout is stored in
 * currentCard.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.QuestInfo
import com.garvirel.influence.backend.response.stats.QuestStatus

class QuestPanel2(blockHeight: Float) : InfluenceScreenBase() {

    init {
        size(ScreenMetrics.width(screen), blockHeight)

        backgroundColor(Theme.panelColor.copyWith(a = 0.25f))
    }

    fun createActiveQuestCard(questInfo: QuestInfo, bonusActivated: Boolean): HorizontalLayout {
        return packedLayout(FlexJustify.SPREAD_AROUND) {
            alignTo(contentArea)

            coloredTable {
                // currentCard still names the card being replaced, because it is reassigned only
                // after this builder returns. The new columns therefore take their height from the
                // old card, or from the empty starting layout the first time.
                size(250F, currentCard.height)

                backgroundColor(Theme.palette.shade.copyWith(a = 0.5f))

                val achievement = questInfo.achievement
                if (achievement != null) {
                    achievementWidget(achievement) {
                        position(alignedX(width) - 5f, currentCard.alignedY(height) - 5f)
                    }
                }
            }

            val cardWidth = 420f
            verticalLayout(FlexJustify.PACKED_CENTER) {
                size(cardWidth, currentCard.height)

                // The 380 width equals cardWidth minus 40, the width also given to the action
                // button, so all three rows wrap at the same width.
                labeledIcon(
                    localizedText(questInfo.description),
                    skin.region("questScreen/goalIcon"),
                    width = 380f,
                    containerWidth = width,
                    direction = FlexJustify.WRAP,
                    addShadow = true
                )

                space(40f)

                // Completed quests show a check icon beside the hint, and other quests show none.
                val textureRegion = if (questInfo.status == QuestStatus.COMPLETED) {
                    skin.region("questScreen/checkIcon")
                } else null

                labeledIcon(
                    localizedText(questInfo.hint),
                    textureRegion,
                    width = 380f,
                    containerWidth = width,
                    direction = FlexJustify.WRAP,
                    textureColor = if (questInfo.status == QuestStatus.COMPLETED) AuthorColors.success else ColorPalette2.hintColor,
                    addShadow = true
                )

                // Completed quests end after the hint, so only open quests show the bonus offer.
                if (questInfo.status != QuestStatus.COMPLETED) {
                    space(40f)

                    val actionIcon = if (bonusActivated) {
                        skin.region("questScreen/checkIcon")
                    } else {
                        skin.region("questScreen/playIcon")
                    }

                    val actionButton = labeledIcon(
                        if (bonusActivated) QuestBonusTexts.activated() else QuestBonusTexts.offer(),
                        actionIcon,
                        width = cardWidth - 40f,
                        containerWidth = width,
                        direction = FlexJustify.WRAP,
                        textureColor = AuthorColors.getAccent(),
                        addShadow = true
                    )


                    // Once the bonus is activated the button only shows the check icon and gets no
                    // handler. Before that, its handler asks the platform for the rewarded video
                    // tagged REWARDED_QUESTS.
                    if (!bonusActivated) {
                        actionButton.cursorHover {
                            game.platform.showRewardedVideo("REWARDED_QUESTS")
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to a no-op. It is called from the start image of a postponed card, so the owner
     * must set it before showing postponed quests.
     */
    var onQuestClick: (QuestInfo) -> Unit = { }

    fun createPostponedQuestCard(quest: QuestInfo): VerticalLayout {
        return verticalLayout(FlexJustify.PACKED_CENTER) {
            alignTo(contentArea)

            regionImage(skin.region("questScreen/startQuest")) {
                x = ScreenMetrics.centeredX(screen, width)

                cursorHover {
                    onQuestClick(quest)
                    cancel()
                }
            }

            space(5F)

            labeledIcon(
                localizedText(quest.description),
                skin.region("questScreen/goalIcon"),
                width = ScreenMetrics.usableWidth(screen) - 170,
                containerWidth = width,
                direction = FlexJustify.WRAP,
                addShadow = true
            ) {
                // The x repeats the width expression so centring uses the same width as the text.
                // For example, a usable width of 1000 gives a width of 830, which is centred and
                // then shifted 20 to the left.
                x = ScreenMetrics.centeredX(screen, ScreenMetrics.usableWidth(screen) - 170) - 20
            }

            space(30F)

            labeledIcon(
                localizedText(quest.hint),
                width = ScreenMetrics.usableWidth(screen) - 170,
                containerWidth = width,
                direction = FlexJustify.WRAP,
                addShadow = true
            ) {
                x = ScreenMetrics.centeredX(screen, ScreenMetrics.usableWidth(screen) - 170) - 20
            }

            space(30F)
        }
    }

    /**
     * Starts as an empty layout so the first showQuest has a card to remove and the first card has
     * a height to read. It is declared after init, so the init block must not use it.
     */
    private var currentCard: GroupPanel = packedLayout(FlexJustify.SPREAD_AROUND) {
        alignTo(contentArea)
    }

    fun showQuest(questInfo: QuestInfo, activated: Boolean) {
        removeChild(currentCard)

        // COMPLETED reuses the active builder, which hides the bonus row by checking the status
        // itself.
        currentCard = when (questInfo.status) {
            QuestStatus.ACTIVE -> {
                createActiveQuestCard(questInfo, activated)
            }

            QuestStatus.POSTPONED -> {
                createPostponedQuestCard(questInfo)
            }

            QuestStatus.COMPLETED -> {
                createActiveQuestCard(questInfo, activated)
            }
        }
    }
}

/**
 * The shown quest's card under the name the quest screen gives it.
 */
typealias QuestInfoBlock = QuestPanel2
