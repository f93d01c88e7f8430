/*
 * Builds the leaderboard screen and its list rows. RatingScreen creates its actors in
 * createRootGroup, and load then starts loadRatingsInfo, which hides the spinner, shows the
 * contents and hands the tabs to RatingTabsView. setTabInfo stores a chosen tab, resets the
 * adapter's total count and scrolls to the top. The paged list asks for rows through
 * onPageRequested, which fetches records and gives them to the adapter, while each scroll goes
 * through onScrolled to refresh the adapter's range and the show-me button. Each RatingRow shows
 * one Record after bindRecord, and tapping a row opens the profile sheet for it.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.backend.response.stats.Record
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.GetRatingsInfoResponse
import com.garvirel.influence.model.Settings
import kotlin.math.max
import unnamed.ScrollContainer as BaseScrollContainer

/**
 * A 63-unit-tall row whose children sit at fixed offsets. init gives each image a default region,
 * and bindRecord replaces those regions for each record. Every region lookup falls back to
 * fallbackRegionName and asserts the result with !!, so if both names are missing it throws
 * NullPointerException.
 */
class RatingRow(screen: BaseInfluenceScreen) : InfluenceScreenBase() {
    val ratingArrow = RegionImage()
    val levelBackground = RegionImage()
    val rankIcon = RegionImage()
    val levelIcon = RegionImage()
    val delimiterLine = RegionImage()
    val playerLabel = TextElement()
    val valueLabel = TextElement()
    /**
     * Set only by bindRecord. onTap reads it, so a tap on a row that was never bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var record: Record

    init {
        width = LayoutHelper.screenWidth(screen)
        height = 63f
        touchable = Touchable.enabled

        this += ratingArrow.apply {
            region = skin.findRegion("ratingScreen/ratingUp") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingUp"))!!
            // Puts the arrow's right edge 25 units before LayoutHelper.widthOf(screen).
            x = LayoutHelper.widthOf(screen) - 25f - region.width
            y = -1f
        }

        this += levelBackground.apply {
            region = skin.findRegion("ratingScreen/levelBackground") ?: skin.findRegion(fallbackRegionName("ratingScreen/levelBackground"))!!
            x = 24f
            y = 2f
        }

        this += rankIcon.apply {
            region = skin.findRegion("profile/rank_0") ?: skin.findRegion(fallbackRegionName("profile/rank_0"))!!
            x = 23f
            y = 0f
        }

        this += levelIcon.apply {
            region = skin.findRegion("profile/level_1") ?: skin.findRegion(fallbackRegionName("profile/level_1"))!!
            x = 25f
            y = -3f
        }

        this += delimiterLine.apply {
            region = skin.findRegion("ratingScreen/delimiterLine") ?: skin.findRegion(fallbackRegionName("ratingScreen/delimiterLine"))!!
            x = 0f
            y = 0f
        }

        this += playerLabel.apply {
            text = ""
            font = FontFactory.smallTitle
            color = ColorPalette2.clear
            x = 102f
            y = 34f
            setAlignment(8) // left
            touchable = Touchable.disabled
            updateLayout()
        }

        this += valueLabel.apply {
            text = ""
            font = FontFactory.smallTitle
            color = ColorPalette2.clear
            // Paired with right alignment, so the value text is placed against a point 104 units
            // in from the screen's right edge.
            x = LayoutHelper.widthOf(screen) - 104f
            y = 34f
            setAlignment(16) // right
            touchable = Touchable.disabled
            updateLayout()
        }
    }

    fun bindRecord(record: Record) {
        this.record = record
        val playerCurrent = record.player

        // These three icons are first reset to their base names, premium-adjusted. The rank/level
        // branch below then overrides one of them.
        levelBackground.region = PremiumSkin.withPremium("ratingScreen/levelBackground", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }
        rankIcon.region = PremiumSkin.withPremium("profile/rank_0", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }
        levelIcon.region = PremiumSkin.withPremium("profile/level_1", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }

        // Precedence is premium, then current player, then default. For example, a premium record
        // that is also the player's own row gets premiumName.
        val color = when {
            record.isPremium -> AuthorColors.premiumName
            playerCurrent -> AuthorColors.cyan
            else -> ColorPalette2.clear
        }

        // The player's own row shows the locally stored Chronicle name, not the name in the
        // record.
        val name = if (playerCurrent) {
            Chronicle.get().name
        } else {
            record.name
        }

        // Any change value other than "up" or "down", null included, gets the "remain" arrow.
        ratingArrow.region = when (record.change) {
            "up" -> skin.findRegion("ratingScreen/ratingUp") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingUp"))!!
            "down" -> skin.findRegion("ratingScreen/ratingDown") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingDown"))!!
            else -> skin.findRegion("ratingScreen/ratingRemain") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingRemain"))!!
        }

        // A record without a rank shows its level, so level 12 loads "profile/level_12". A record
        // with a rank shows that rank, so rank 3 loads "profile/rank_3". Exactly one of the two
        // icons is visible, and the level background appears only with the level icon.
        if (record.rank == null) {
            levelIcon.region = PremiumSkin.withPremium("profile/level_${record.level}", record.isPremium).let {
                skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
            }
            levelIcon.height = 68f
            levelIcon.width = 65f
            levelIcon.setScaling(Scaling.fill)
            levelBackground.isVisible = true
            levelIcon.isVisible = true
            rankIcon.isVisible = false
        } else {
            rankIcon.region = PremiumSkin.withPremium("profile/rank_${record.rank}", record.isPremium).let {
                skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
            }
            rankIcon.height = 67f
            rankIcon.width = 65f
            rankIcon.setScaling(Scaling.fill)
            rankIcon.isVisible = true
            levelBackground.isVisible = false
            levelIcon.isVisible = false
        }

        // Only the place number is wrapped in the colour markup tag, and the closing [] ends that
        // colour before the name. For example, place 7 renders as "[#…]7.[] " followed by the
        // name.
        playerLabel.text = "[#$color]${record.place}.[] $name"
        playerLabel.color = if (record.isPremium) AuthorColors.premiumName else if (playerCurrent) AuthorColors.cyan else ColorPalette2.clear

        // A null value shows as an empty label.
        valueLabel.text = record.value ?: ""
        valueLabel.color = if (record.isPremium) AuthorColors.premiumName else if (playerCurrent) AuthorColors.cyan else ColorPalette2.clear
    }

    companion object
}

/**
 * All lateinit fields are assigned in createRootGroup. Any method that touches them, including
 * load, onScrolled and the page callbacks, needs the root group to be built first.
 */
class RatingScreen(game: InfluenceGame, private val data: Screens.ProfileEditScreen.Data
) : BaseInfluenceScreen(game), BaseScrollContainer.TapListener, RatingAdapter.Listener {
  private lateinit var tabs: RatingTabsView
  private lateinit var list: PagedScrollContainer<InfluenceGame, InfluenceScreenBase>
  private lateinit var showMe: ShowMeIcon
  private lateinit var buttonBackground: RegionImage

  private lateinit var profileSheet: ProfileBottomSheet

  private val adapter = RatingAdapter(this, this)

  private lateinit var contents: Panel
  private lateinit var loadingAnimation: TripleRingSpinner

  /**
   * The currently selected tab, or null until setTabInfo runs. While it is null, onPageRequested
   * does nothing. Its period lets stale page responses be dropped.
   */
  private var tabInfo: GetRatingsInfoResponse.TabInfo? = null

  /**
   * True while the button shows the "top" icon, which happens when the player's row is in view or
   * the player has no position (-1). A click then scrolls to the top instead of to the player.
   */
  private var showingMe = false

  /**
   * Scrolls so the player's row sits six rows below the top, clamped at 0. Position 20 scrolls to
   * 14, and position 3 scrolls to 0.
   */
  private fun scrollToPlayer() {
    if (showingMe) {
      list.scrollTo(0)
    } else {
      tabInfo?.let {
        list.scrollTo(max(it.playerPosition - 6, 0))
      }
    }
  }

  /**
   * A new tab invalidates the loaded pages, so the count is reset and the list returns to the
   * first row.
   */
  fun setTabInfo(tabInfo: GetRatingsInfoResponse.TabInfo) {
    this.tabInfo = tabInfo
    adapter.setTotalCount(tabInfo.count)
    list.scrollTo(0)
  }

  /**
   * true switches the button to the "top" icon pair and false to the "show me" pair. Each lookup
   * falls back to alternateName and asserts the result with !!.
   */
  fun updateShowMeIcon(value: Boolean) {
    val textures = assets
    if (value) {
      showMe.setRegion(
          AtlasUtils.findRegionOrNull(textures, "ratingScreen/topIcon")
          ?: AtlasUtils.findRegionOrNull(
              textures,
              AtlasUtils.alternateName("ratingScreen/topIcon"))!!)

      showMe.setMaskRegion(
          AtlasUtils.findRegionOrNull(textures, "ratingScreen/topIconMask")
          ?: AtlasUtils.findRegionOrNull(
              textures,
              AtlasUtils.alternateName("ratingScreen/topIconMask"))!!)
    } else {
      showMe.setRegion(
          AtlasUtils.findRegionOrNull(textures, "ratingScreen/showMeIcon")
          ?: AtlasUtils.findRegionOrNull(
              textures,
              AtlasUtils.alternateName("ratingScreen/showMeIcon"))!!)

      showMe.setMaskRegion(
          AtlasUtils.findRegionOrNull(textures, "ratingScreen/showMeIconMask")
          ?: AtlasUtils.findRegionOrNull(
              textures,
              AtlasUtils.alternateName("ratingScreen/showMeIconMask"))!!)
    }
    showingMe = value
  }

  /**
   * Starts the info request first, then opens any pending profile once. Clearing profileToOpen
   * before showing it keeps a later load from opening the same profile again.
   */
  override fun load() {
    super.load()

    loadRatingsInfo()

    val s = data.profileToOpen
    if (s != null) {
      data.profileToOpen = null
      profileSheet.show(s, false)
    }
  }

  /**
   * The content container starts hidden and the spinner visible. loadRatingsInfo swaps them once
   * its request ends, whether it succeeds or fails.
   */
  override fun createRootGroup(): TransitionGroup {
    val root = TransitionGroup()
    root.addBackgroundImage(generalAtlas.region("background"))
    root.addBottomHighlight()

    val container = TransitionGroup()
    container.isVisible = false

    val background = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
    background.setColor(0f, 0f, 0f, 0.5f)
    background.setX(0f)
    background.setY(LayoutHelper.bottomOffset(this, 0f, true))
    background.setHeight(LayoutHelper.widthOf(this))
    background.setWidth(LayoutHelper.heightOf(this) - 268f)

    container.addActor(background)

    val top = RegionImage()
    top.setRegion(
        getAtlas("popups").region("border"))
    top.setX(LayoutHelper.leftOf(this, 0f))
    // The top border is 344 units below the top, and the tabs sit at 253 in front of it.
    top.setY(LayoutHelper.topOffset(this, 344f))
    top.setColor(ThemeProvider.current().main)

    container.addActor(top)

    val topFill = RegionImage()
    topFill.setRegion(
        getAtlas("popups").region("borderMask"))
    topFill.setX(LayoutHelper.leftOf(this, 0f))
    topFill.setY(LayoutHelper.topOffset(this, 344f))

    container.addActor(topFill)

    val tabsView = RatingTabsView(this)
    tabsView.setX(LayoutHelper.leftOf(this, 0f))
    tabsView.setY(LayoutHelper.topOffset(this, 253f))
    container.addActor(tabsView)
    tabs = tabsView

    // The row height of 63 matches RatingRow's height, so the paging math and the rows agree.
    val scrollContainer = PagedScrollContainer<InfluenceGame, InfluenceScreenBase>(this, 63f)
    val shift = LayoutHelper.bottomOffset(this, 0f, true)
    // The list runs from the bottom offset up to the middle of the top border. Height = top.y +
    // top.height/2 - shift, so with shift 40, top.y 1500 and a border 100 high, the height is
    // 1510.
    scrollContainer.configure(
        LayoutHelper.leftOf(this, 0f),
        shift,
        LayoutHelper.widthOf(this),
        top.y + top.height / 2 - shift
    )
    scrollContainer.setAdapter(adapter)
    scrollContainer.setScrollListener(::onScrolled)
    scrollContainer.setTapListener(this)
    container.addActor(scrollContainer)
    list = scrollContainer

    val bg = RegionImage().apply {
      setRegion(
        AtlasUtils.findRegionOrNull(assets, "ratingScreen/buttonBackground")
        ?: AtlasUtils.findRegionOrNull(
          assets,
          AtlasUtils.alternateName("ratingScreen/buttonBackground"))!!)
      setX(0f)
      setY(LayoutHelper.bottomOffset(this@RatingScreen, 5f))
      setColor(0f, 0f, 0f, 0.8f)
    }
    container.addActor(bg)
    buttonBackground = bg
    // Centred only after the region is set, because the width comes from it. A screen width of
    // 1080 with a width of 300 gives x = 390.
    bg.setX((LayoutHelper.widthOf(this) - buttonBackground.width) / 2)

    val showMeIcon = ShowMeIcon(
        this,
        AtlasUtils.findRegionOrNull((game as InfluenceGame).resources, "ratingScreen/showMeIcon")
        ?: AtlasUtils.findRegionOrNull(
          (game as InfluenceGame).resources,
          AtlasUtils.alternateName("ratingScreen/showMeIcon"))!!,
        AtlasUtils.findRegionOrNull((game as InfluenceGame).resources, "ratingScreen/showMeIconMask")
        ?: AtlasUtils.findRegionOrNull(
          (game as InfluenceGame).resources,
          AtlasUtils.alternateName("ratingScreen/showMeIconMask"))!!,
        Palette.accentColor,
        2
    )
    showMeIcon.setX(0f)
    showMeIcon.setY(LayoutHelper.bottomOffset(this, 10f))
    showMeIcon.setOnClick {
      scrollToPlayer()
    }
    container.addActor(showMeIcon)
    showMe = showMeIcon
    // Centred the same way once the button's width is known from its region.
    showMeIcon.setX((LayoutHelper.widthOf(this) - showMe.width) / 2)

    root.addActor(container)
    contents = container

    val progress = TripleRingSpinner(
        LayoutHelper.centerX(this),
        LayoutHelper.centerY(this),
        100f
    )

    // The spinner stays up until loadRatingsInfo finishes, which hides it and shows the contents.
    progress.startAnimation(config)
    progress.isVisible = true
    root.addActor(progress)
    loadingAnimation = progress

    // Added last, so the sheet draws above the list, the button and the spinner.
    val sheet = ProfileBottomSheet()
    root.addActor(sheet)

    profileSheet = sheet

    return root
  }

  /**
   * Back closes the innermost layer first: a popup, then the profile sheet, and only then the
   * default navigation.
   */
  override fun onBackPressed() {
    game.sounds().playClick()
    if (hasPopup()) {
      hidePopup()
    } else if (profileSheet.isShown) {
      profileSheet.hide()
    } else {
      super.onBackPressed()
    }
  }

  override fun getDefaultTransition(): Screen {
    return data.fromScreen
  }

  /**
   * Ignored while a popup is open or when the tap is not on a row. The hint flag is saved only the
   * first time. The player's own row opens the sheet with no arguments, while any other row needs
   * a non-null profileId or throws at !!.
   */
  override fun onTap(tapActor: Actor, localX: Float, localY: Float) {
    AtlasUtils.log(this, "onTap($localX, $localY)")
    if (! hasPopup() && tapActor is RatingRow) {
      game.sounds().playClick()
      if (!Settings.get().topScreenHintShown) {
        Settings.get().topScreenHintShown = true
        Settings.save()
      }
      val record = tapActor.record
      if (record.player) {
        profileSheet.show()
      } else {
        profileSheet.show(record.profileId!!, record.isPremium)
      }
    }
  }

  /**
   * The period is captured when the request starts. Records are applied only if the selected tab
   * still has that period, so a page fetched for a tab the user has since left is dropped. The
   * list is laid out either way. Any failure is logged and reported to the adapter for that page.
   */
  override fun onPageRequested(offset: Int, limit: Int, pageIndex: Int) {
    val info = tabInfo ?: return

    val period = info.period

    Coroutines.launch(scope) {
      try {
        val response = ApiServices.instance.statsApi
          .getRating(limit, offset, period)
        if (period == tabInfo?.period) {
          adapter.setRecords(response.params.records, pageIndex)
        }
        list.layoutActors()
      } catch (t: Throwable) {
        (game as InfluenceGame).logger.logError("Failed fetching results for (period, offset, limit, pageIndex) = ($period, $offset, $limit, $pageIndex)", t)
        adapter.onPageError(pageIndex)
      }
    }
  }

  /**
   * The source string depends on which screen opened this one. With fromCache false, the list
   * starts at 0 on the tab marked default; if no tab is marked default, first throws and the catch
   * still reveals the contents. With fromCache true, the current position is kept and the tab
   * matching the stored period is chosen, which may be null.
   */
  fun loadRatingsInfo(fromCache: Boolean = false) {
    val source = if (data.fromScreen == Screen.ProfileScreen) "duelsScreen" else "startScreen"

    Coroutines.launch(scope) {
      try {
        val response = ApiServices.instance.statsApi.getRatingsInfo(source)
        loadingAnimation.resetAnimation(config)
        loadingAnimation.isVisible = false
        contents.isVisible = true

        val i = if (fromCache) list.currentPosition else 0
        val tab = if (!fromCache) {
          response.params.tabs.first {
            it.default
          }
        } else {
          response.params.tabs.firstOrNull {
            it.period == tabInfo?.period
          }
        }

        tabs.loadTabs(response.params, tab)
        list.scrollTo(max(i, 0))

        AtlasUtils.log(this@RatingScreen, "request success $response")
      } catch (t: Throwable) {
        (game as InfluenceGame).logger.logError("Failed fetching ratings info!", t)
        loadingAnimation.resetAnimation(config)
        loadingAnimation.isVisible = false
        contents.isVisible = true
      }
    }

  }

  /**
   * Called on every scroll, so the adapter's visible range and the button's icon and visibility
   * follow the list.
   */
  private fun onScrolled(offset: Float, range: IntRange) {
    adapter.updateRange(range)
    val info = tabInfo
    val pos = info?.playerPosition
    // True when the player's position lies in the visible range or the player has no position.
    // With range 10..20, position 15 gives true. With no tabInfo, pos is null and the range check
    // is false.
    val value = pos in range || (info?.playerPosition == -1)
    updateShowMeIcon(value)

    // The button hides near the top, within half a screen height of scroll, when its only use
    // would be scrolling to the top: either the player is unranked or the icon is already in "top"
    // mode.
    if ( ((info?.playerPosition == -1) || showingMe) && list.scrollOffset < LayoutHelper.heightOf(this) / 2) {
      showMe.isVisible = false
      buttonBackground.isVisible = false
    } else {
      showMe.isVisible = true
      buttonBackground.isVisible = true
    }
  }
}

/**
 * The name Screens.kt gives the leaderboard, whose own name there is its route's.
 */
typealias RatingScreen2 = RatingScreen

/**
 * The leaderboard's round button that jumps to the player's row or back to the top.
 */
typealias ShowMeIcon = IconButton
