/*
 * Shows the quest screen: first a loading animation, then a panel built from the server's quest
 * list. The panel shows the active quest, or the last quest if none is active, in a progress block
 * and an info block. Each fetch, quest start or ad reward first hides the current panel and brings
 * the spinner back. A successful fetch then builds a new panel and replaces the block fields. A
 * failure removes the spinner and shows a toast. Network calls run in coroutines launched on
 * scope.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.GetQuestsResponse
import com.garvirel.influence.backend.response.stats.QuestInfo
import com.garvirel.influence.backend.response.stats.QuestStatus
import kotlinx.coroutines.launch

class QuestsScreen(game: InfluenceGame): BaseInfluenceScreen(game), GameInputListener {
    /**
     * Set only in buildQuestScreen and replaced on every rebuild, so these must not be read before
     * the first successful fetch.
     */
    lateinit var questProgressBlock: QuestProgressBlock
    lateinit var questInfoBlock: QuestInfoBlock
    lateinit var loadingAnimation: LoadingAnimation
    private var questsPanel: Group? = null

    /**
     * Holds only the centred spinner at first; the quest panel is added later, once data arrives.
     */
    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()
        root.fitToScreen()

        val loadingAnimation = LoadingAnimation(150f)
        with(ScreenLayout) {
            loadingAnimation.x = screenArea().centerX()
            loadingAnimation.y = screenArea().centerY()
        }
        loadingAnimation.applyScale(screenArea().scale())
        root.addActor(loadingAnimation)
        this@QuestsScreen.loadingAnimation = loadingAnimation

        return root
    }

    override fun onResumeScreen() {
        // The qualifier picks the GameInputListener version of these lifecycle methods.
        super<GameInputListener>.onResumeScreen()
    }

    /**
     * After the popup closes, the quests are fetched again so the panel matches the server.
     */
    override fun onAdsWatched(adsWatchedPopup: Actor) {
        hidePopup()
        animateLoadingAnimation()
        reloadQuests()
    }

    override fun onPauseScreen() {
        super<GameInputListener>.onPauseScreen()
    }

    override fun onDisposeScreen() {
        super<GameInputListener>.onDisposeScreen()
    }

    override fun show() {
        super.show()
        animateLoadingAnimation()
        reloadQuests()
    }

    /**
     * When the response has no params, nothing is built and the spinner stays on screen.
     */
    private fun reloadQuests() {
        scope.launch {
            try {
                val response = ApiServices.instance.statsApi.getQuests()
                response.params?.let { params ->
                    var active = params.quests.find { it.status == QuestStatus.ACTIVE }
                    if (active == null) {
                        // On an empty quest list, last() throws and the catch below treats it like
                        // a failed request.
                        active = params.quests.last()
                    }
                    questsPanel = buildQuestScreen(params, active)
                }
            } catch (e: Throwable) {
                onRetrieveError()
                game.platform.showToastMessage(ErrorMessages.loadFailedText, PlatformServices.ToastLength.SHORT)
                this@QuestsScreen.logError("Failed loading quests info", throwable = e)
            }
        }
    }

    private fun setActiveQuest(quest: QuestInfo) {
        scope.launch {
            try {
                ApiServices.instance.statsApi.startQuest(quest.id)
                // Starts a separate fetch; if that fetch fails, its own catch handles it.
                reloadQuests()
            } catch (e: Throwable) {
                onRetrieveError()
                game.platform.showToastMessage(ErrorMessages.loadFailedText, PlatformServices.ToastLength.SHORT)
                this@QuestsScreen.logError("Failed setting active quests", throwable = e)
            }
        }
    }

    private fun buildQuestScreen(
        params: GetQuestsResponse.Params,
        activeQuest: QuestInfo
    ): LayoutGroup {
        val root = root
        // The spinner is removed only once real content replaces it.
        root.removeActor(loadingAnimation)

        val questsPanel = LayoutGroup(LayoutType.SPREAD_AROUND, vertical = true)
        with(ScreenLayout) {
            questsPanel.placeAt(0f, this@QuestsScreen.topOffset(0f))
            questsPanel.resizeTo(screenArea().fullWidth(), screenArea().fullHeight())
        }
        questsPanel.addActor(TitleImage(245f, params.titleImage))
        // Picking a quest here only previews it in the two blocks; it is started on the server
        // only through the info block's click handler.
        questsPanel.addActor(
            QuestPanel(params, 300f) { selectedQuest ->
                showQuest(selectedQuest, params.bonusActivated)
            }
        )

        val questProgressBlock = QuestProgressBlock(200f)
        questProgressBlock.setQuest(activeQuest)
        questProgressBlock.setOnReload {
            animateLoadingAnimation()
            reloadQuests()
        }
        questProgressBlock.touchable = Touchable.childrenOnly
        questsPanel.addActor(questProgressBlock)
        this@QuestsScreen.questProgressBlock = questProgressBlock

        val questInfoBlock = QuestInfoBlock(390f)
        questInfoBlock.showQuest(activeQuest, params.bonusActivated)
        questInfoBlock.onQuestClick = { quest ->
            animateLoadingAnimation()
            setActiveQuest(quest)
        }
        questsPanel.addActor(questInfoBlock)
        this@QuestsScreen.questInfoBlock = questInfoBlock

        // The panel starts transparent, and the tween below raises the targeted value to 1.
        questsPanel.setAlpha(0f)

        val anim = Tween.to(questsPanel, 5, Durations.base * Durations.multiplier).target(*floatArrayOf(1f))
        playTween(anim)

        // Children are laid out before the panel is attached, so it first shows in its final
        // arrangement.
        questsPanel.layoutChildren()
        root.addActor(questsPanel)
        return questsPanel
    }

    /**
     * Hides any built panel and puts the spinner back; callers then start a request whose result
     * rebuilds the panel.
     */
    private fun animateLoadingAnimation() {
        val root = root
        val questsPanel = questsPanel
        if (questsPanel != null) {
            val anim1 = Tween.to(questsPanel, 5, Durations.base * Durations.multiplier).target(*floatArrayOf(0f))
            // empty tween whose completion removes the old panel
            val anim2 = Tween.to(Actor(), 12, Durations.multiplier * 0f).target(0f)
            // Removes the panel captured when this ran, not whatever questsPanel points to later.
            anim2.setCallback { type, _ ->
                if (type == TweenCallback.COMPLETE) { this.root.removeActor(questsPanel) }
            }
            playTweens(anim1, anim2)
        }
        // In scene2d, adding an actor takes it off its current parent first, so this also moves an
        // already attached spinner to the top.
        root.addActor(loadingAnimation)
    }

    /**
     * A failed load takes the spinner away; the toast tells what happened.
     */
    private fun onRetrieveError() {
        root.removeActor(loadingAnimation)
    }

    private fun showQuest(quest: QuestInfo, isQuestBonusActivated: Boolean) {
        questProgressBlock.setQuest(quest)
        questInfoBlock.showQuest(quest, isQuestBonusActivated)
    }
}
