/*
 * Builds the map-size picker screen, where five clickable images each stand for one FieldSize. A
 * click writes that size into the shared match settings and passes it to MapSizeSkins, which gets
 * all five images and the info image. A forward button opens the rating screen. Order matters in
 * createRootGroup: mapSelector must be assigned before the first applySize call.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.Settings

class MapSizeScreen(game: InfluenceGame) : BaseInfluenceScreen(game) {
    lateinit var mapSelector: MapSizeSkins

    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()

        root.background()

        root.addChild(
            RegionImage().apply {
                setRegion(assets.findRegionWithFallback("mapSize/title"))
                x = 0f
                y = LayoutHelper.topOffset(this@MapSizeScreen, 322f)
            })

        // These images get no region here; MapSizeSkins receives them below. The two smaller sizes
        // sit in the upper row at y 730, and the three larger ones in the row below at y 540.
        val mapSmall = RegionImage().apply {
            x = 176f
            y = 730f
            onClick { applySize(FieldSize.SMALL) }
        }
        root.addChild(mapSmall)

        val mapNormal = RegionImage().apply {
            x = 366f
            y = 730f
            onClick { applySize(FieldSize.NORMAL) }
        }
        root.addChild(mapNormal)

        val mapLarge = RegionImage().apply {
            x = 81f
            y = 540f
            onClick { applySize(FieldSize.LARGE) }
        }
        root.addChild(mapLarge)

        val mapXLarge = RegionImage().apply {
            x = 271f
            y = 540f
            onClick { applySize(FieldSize.XLARGE) }
        }
        root.addChild(mapXLarge)

        val mapXXLarge = RegionImage().apply {
            x = 461f
            y = 540f
            onClick { applySize(FieldSize.XXLARGE) }
        }
        root.addChild(mapXXLarge)

        // This image has no click handler. It is handed to MapSizeSkins as its separate third
        // argument.
        val mapSizeInfo = RegionImage().apply {
            x = 0f
            y = 394f
        }
        root.addChild(mapSizeInfo)

        val mapForward = RegionImage().apply {
            setRegion(assets.findRegionWithFallback("buttons/next"))
            x = 235f
            // measured from the bottom edge of the screen
            y = LayoutHelper.bottomOffset(this@MapSizeScreen, 180f)
            onClick { ScreenRouter.openScreen(game.navigator, Screen.RatingScreen) }
        }
        root.addChild(mapForward)

        // Assigning this lateinit field must come before any applySize call. Reading it unassigned
        // throws UninitializedPropertyAccessException.
        mapSelector = MapSizeSkins(
            assets, mapOf(
                FieldSize.SMALL to mapSmall,
                FieldSize.NORMAL to mapNormal,
                FieldSize.LARGE to mapLarge,
                FieldSize.XLARGE to mapXLarge,
                FieldSize.XXLARGE to mapXXLarge
            ), mapSizeInfo
        )
        // Selects the stored size on open, so the screen shows the current setting. Calling it
        // also writes that same value back to the settings.
        applySize(Settings.get().matchSettings.fieldSize)
        return root
    }

    /**
     * Writes the setting first and then updates the visuals, so the two stay in step after every
     * click.
     */
    fun applySize(fieldSize: FieldSize) {
        Settings.get().matchSettings.fieldSize = fieldSize
        mapSelector.select(fieldSize)
    }
}
