/*
 * Builds a panel of up to six quest slots over an animated circle backdrop, with an achievement
 * widget near the top. All the work happens in init. It sizes the panel to the screen width and
 * the given height and adds the looping circle and a static circle. It then adds one QuestView per
 * slot from the first six quests. A single red indicator is shared by every slot, and each slot
 * holding an ACTIVE quest moves it to that slot's spot. Slots without a quest still get a view but
 * no click handler.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Linear

import com.garvirel.influence.backend.response.stats.GetQuestsResponse
import com.garvirel.influence.backend.response.stats.QuestInfo
import com.garvirel.influence.backend.response.stats.QuestStatus
import com.badlogic.gdx.graphics.g2d.TextureAtlas

class QuestPanel(
    mainQuestInfo: GetQuestsResponse.Params,

    blockHeight: Float,
    onQuestClicked: (QuestInfo) -> Unit
) : InfluenceScreenBase() {

    /**
     * The !! makes construction fail with a NullPointerException if the skin has no "general"
     * entry.
     */
    private val generalStyle: TextureAtlas = skin.findPrimitive("general")!!

    init {
        setLayout(LayoutHelper.widthOf(screen), blockHeight)
        setBackground(tint(Theme.current().background, alpha = 0.5f))

        // Falls back to the region named by fallbackRegionName when the direct name is absent; if
        // neither exists, the !! throws during construction.
        val neuralCircle = RegionImage().apply {
            region = skin.findRegion("questScreen/neuralCircle")
                ?: skin.findRegion(fallbackRegionName("questScreen/neuralCircle"))!!
        }
        neuralCircle.setPosition(3f, -164f)
        neuralCircle.center()
        neuralCircle.setSize(357f, 369f)
        addWidget(neuralCircle)

        // Tween types: 4 = rotation, 5 = alpha, 11 = scale XY
        val rotation = Tween.to(neuralCircle, 4, TweenDefaults.durationScale * 15f)
            .target(5f)
            .repeat(1000000, 0f)
            .ease(Linear.INOUT)
        // Each tween repeats 1000000 times with zero delay, so it keeps looping. Its duration is
        // 15, 8 or 6 times the shared scale, so the three cycles drift out of step.
        val fade = Tween.to(neuralCircle, 5, TweenDefaults.durationScale * 8f)
            .target(0.6f)
            .repeat(1000000, 0f)
            .ease(Linear.INOUT)
        val pulse = Tween.to(neuralCircle, 11, TweenDefaults.durationScale * 6f)
            .target(1.02f, 1.02f)
            .repeat(1000000, 0f)
            .ease(Linear.INOUT)
        playTweens(rotation, fade, pulse)

        // Placed at the same point as the animated circle and added after it.
        val circle = RegionImage().apply {
            region = skin.findRegion("questScreen/circle")
                ?: skin.findRegion(fallbackRegionName("questScreen/circle"))!!
        }
        circle.setPosition(3f, -164f)
        addWidget(circle)

        val achievement = AchievementWidget(mainQuestInfo.achievement)
        achievement.setPosition(self.centerOffset(achievement.width), 58f)
        addWidget(achievement)

        // Marks the slot of an active quest
        val redIndicator = RegionImage().apply {
            region = generalStyle.regionOf("redIndicator")
            isVisible = false
        }
        addWidget(redIndicator)

        // getOrNull gives null when fewer quests exist. Extra quests past the sixth are never
        // shown.
        val questA = mainQuestInfo.quests.getOrNull(0)
        val slotI = QuestView(questA, SlotType.I)
        slotI.setPosition(59f, 157f)
        questA?.let {
            if (questA.status == QuestStatus.ACTIVE) {
                redIndicator.x = 175f
                redIndicator.y = 198f
                redIndicator.isVisible = true
            }
            slotI.setClickListener { onQuestClicked(questA) }
        }
        addWidget(slotI)

        val questB = mainQuestInfo.quests.getOrNull(1)
        val slotII = QuestView(questB, SlotType.II)
        slotII.setPosition(93f, 15f)
        questB?.let {
            if (questB.status == QuestStatus.ACTIVE) {
                redIndicator.x = 202f
                redIndicator.y = 97f
                redIndicator.isVisible = true
            }
            slotII.setClickListener { onQuestClicked(questB) }
        }
        addWidget(slotII)

        val questC = mainQuestInfo.quests.getOrNull(2)
        val slotIII = QuestView(questC, SlotType.III)
        slotIII.setPosition(211f, -85f)
        questC?.let {
            if (questC.status == QuestStatus.ACTIVE) {
                redIndicator.x = 286f
                redIndicator.y = 26f
                redIndicator.isVisible = true
            }
            slotIII.setClickListener { onQuestClicked(questC) }
        }
        addWidget(slotIII)

        val questD = mainQuestInfo.quests.getOrNull(3)
        val slotIV = QuestView(questD, SlotType.IV)
        // Derived from slot III, so it must come after slot III is placed: (211 + 160, -85) =
        // (371, -85).
        slotIV.setPosition(slotIII.x + 160f, slotIII.y)
        questD?.let {
            if (questD.status == QuestStatus.ACTIVE) {
                redIndicator.x = 399f
                redIndicator.y = 26f
                redIndicator.isVisible = true
            }
            slotIV.setClickListener { onQuestClicked(questD) }
        }
        addWidget(slotIV)

        val questE = mainQuestInfo.quests.getOrNull(4)
        val slotV = QuestView(questE, SlotType.V)
        // From slot II: (93 + 395, 15) = (488, 15).
        slotV.setPosition(slotII.x + 395f, slotII.y)
        questE?.let {
            if (questE.status == QuestStatus.ACTIVE) {
                redIndicator.x = 483f
                redIndicator.y = 97f
                redIndicator.isVisible = true
            }
            slotV.setClickListener { onQuestClicked(questE) }
        }
        addWidget(slotV)

        val questF = mainQuestInfo.quests.getOrNull(5)
        val slotVI = QuestView(questF, SlotType.VI)
        // From slot I: (59 + 463, 157) = (522, 157).
        slotVI.setPosition(slotI.x + 463f, slotI.y)
        questF?.let {
            if (questF.status == QuestStatus.ACTIVE) {
                redIndicator.x = 510f
                redIndicator.y = 198f
                redIndicator.isVisible = true
            }
            slotVI.setClickListener { onQuestClicked(questF) }
        }
        addWidget(slotVI)
    }
}
