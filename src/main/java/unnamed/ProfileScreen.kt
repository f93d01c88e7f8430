/*
 * Builds a scrollable profile page from a Profile in its constructor. A black backdrop is added
 * first, then one scroll container is filled in order: a top safe-area spacer, the header,
 * per-section views, collections, achievements, and a bottom spacer. scrollToTop later resets the
 * scroll position of that container.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.Profile
import com.garvirel.influence.model.Colls
import kotlin.math.abs

class ProfileScreen(screen: BaseInfluenceScreen, profile: Profile, width: Float, height: Float) : InfluenceScreenBase() {

    val list: ScrollContainer<InfluenceGame>

    init {
        setBounds(0f, 0f, width, height)
        // The backdrop covers the full width but only height minus 300, starting at the panel
        // origin, and is added before the scroll container so it is drawn beneath it.
        val bkActor = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        bkActor.setColor(Color.valueOf("#000000"))
        bkActor.setWidth(width)
        bkActor.setHeight(height - 300f)
        addActor(bkActor)
        val scrollGroup = ScrollContainer<InfluenceGame>(screen, getX(), getY(), width, height, 0f)
        val aroundTop = Spacer()
        aroundTop.setHeight(SafeArea.topInset(screen.stage))
        scrollGroup.addActor(aroundTop)
        scrollGroup.addActor(ProfileHeaderView(profile.header, profile.hasPremium))
        for (sec in profile.sections) {
            // sections without duels and without stats get no stat block
            if (sec.duels != null || !sec.stats.isNullOrEmpty())
                scrollGroup.addActor(StatSectionView(sec, profile.hasPremium))

            val premBlock = sec.premium
            if (premBlock != null)
                scrollGroup.addActor(PremiumBlockView(premBlock))

            val dynContent = sec.dynamicContent
            if (dynContent != null)
                scrollGroup.addActor(PopupView(dynContent))
        }
        // Collections appear only when the profile carries collection data and the global
        // collection list is not empty.
        if (profile.collections != null && Colls.all().isNotEmpty())
            scrollGroup.addActor(CollectionsView(profile.hasPremium))

        for (ach in profile.achievements) {
            scrollGroup.addActor(AchievementsView(ach, profile.hasPremium))
        }

        val aroundBottom = Spacer()
        // abs keeps the spacer height non-negative even if the inset comes back negative.
        aroundBottom.setHeight(abs(SafeArea.bottomInset(screen.stage)))
        scrollGroup.addActor(aroundBottom)

        addActor(scrollGroup)
        // The same container is kept so scrollToTop can reset its scroll position.
        list = scrollGroup
    }

    fun scrollToTop() {
        list.scrollTo(0f)
    }
}
