/*
 * Builds a scene2d popup from a server-supplied DynamicViewModel during construction: bounds come
 * from the model, then textures, labels and nested blocks are added as children in that order, so
 * later ones draw over earlier ones. Blocks recurse into groups with their own background and
 * children. Tween models on any element become Tweens started at once; malformed ones are logged
 * and skipped instead of failing the popup.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.backend.response.stats.BlockModel
import com.garvirel.influence.backend.response.stats.DynamicViewModel
import com.garvirel.influence.backend.response.stats.LabelModel
import com.garvirel.influence.backend.response.stats.TextureModel
import com.garvirel.influence.backend.response.stats.TweenModel

class PopupView(var model: DynamicViewModel) : InfluenceScreenBase() {

    /**
     * Looked up once at construction; the !! makes a skin without a popups entry fail the
     * constructor.
     */
    private val popups = skin.findPrimitive("popups")!!

    val viewColor = model.color.parseColor()

    /**
     * Must stay below the popups and viewColor declarations: property initializers and init blocks
     * run in textual order, so moving it up would read popups before it is set.
     */
    init {
        addPopups()
    }

    fun createLabel(model: LabelModel): Actor {
        val label: TextElement
        // A positive countTo switches to an animated counter that runs from countFrom to countTo
        // with text as its format; a zero, missing or negative countTo gives a static label.
        if (model.countTo.intOrZero() > 0) {
            val counter = AnimatedScoreLabel()
            label = counter
            counter.value = model.countFrom.intOrZero()
            counter.format = model.text.resolveText()
            counter.animateTo(screen, model.countTo.intOrZero())
            label.touchable = Touchable.disabled
        } else {
            label = TextElement()
        }
        label.text = model.text.resolveText()
        label.font = model.resolveFont()
        label.color = model.color.parseColor()
        label.setX(model.x.floatOrZero())
        label.setY(model.y.floatOrZero())
        label.targetWidth = model.targetWidth ?: 0f
        label.wrap = model.wrap ?: false
        label.adjustScale = model.adjustScale ?: false
        label.alignment = model.resolveAlignment()
        label.setRotation(model.rotation ?: 0f)
        applyTweens(label, model.tween)
        label.touchable = Touchable.disabled
        return label
    }

    private fun reportError(error: String): Tween? {
        logError(error)
        return null
    }

    fun createTexture(tex: TextureModel): Actor {
        // Resolution order: a url is only read from the image cache, with no download here, so an
        // uncached url gives null; otherwise the localized name is looked up in the popups atlas,
        // then the skin, then the skin under its fallback name.
        val region = when {
            tex.url != null -> loadCachedTexture(tex.url!!)
            getLocalizedName(tex).isNullOrEmpty() -> null
            else -> popups.findRegion(getLocalizedName(tex) ?: "") ?: skin.findRegionOrNull(
                getLocalizedName(tex) ?: ""
            )
            ?: skin.findRegionOrNull((getLocalizedName(tex) ?: "").fallbackName())
        }
        val x = tex.x.floatOrZero()
        val y = tex.y.floatOrZero()
        val width = tex.width.floatOrZero()
        val height = tex.height.floatOrZero()
        // With a region, a zero width or height means the region's own size, so a 64x32 region
        // with width 0 and height 10 becomes 64x10; without one, a placeholder colored by
        // placeholderColor, else color, else Color(0) fills the given box.
        val actor: Actor =
            if (region != null) RegionImage(region, x, y, width.let {
                if (it == 0f) region.regionWidth.toFloat() else
                    it
            }, height.let {
                if (it == 0f) region.regionHeight.toFloat() else it
            }).apply {
                color = tex.color.parseColor()
            } else ColoredActor(
                tex.placeholderColor.parseColor(tex.color.parseColor(Color(0))),
                x, y, width, height
            )
        // Only textures with an action become clickable; labels are made untouchable instead.
        tex.action?.let { action ->
            actor.onClick {
                ActionHandler.handle(game, action)
            }
        }
        applyTweens(actor, tex.tween)
        return actor
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Replaces any inherited drawing with the plain group sequence: apply the transform if
        // enabled, draw the children, then reset the transform.
        if (isTransform) {
            applyTransform(batch, computeTransform())
        }
        drawChildren(batch, parentAlpha)
        if (isTransform) {
            resetTransform(batch)
        }
    }

    private fun addBlocks(group: Group, list: List<BlockModel>?) {
        list?.map { createBlock(it) }?.forEach { group.addActor(it) }
    }

    private fun addLabels(group: Group, list: List<LabelModel>?) {
        list?.map { createLabel(it) }?.forEach { group.addActor(it) }
    }

    private fun addTextures(group: Group, list: List<TextureModel>?) {
        list?.map { createTexture(it) }?.forEach { group.addActor(it) }
    }


    /**
     * Tweens that fail to build come back null and are dropped; the rest start at once on the
     * screen's config.
     */
    private fun applyTweens(actor: Actor, list: List<TweenModel>?) = list?.mapNotNull {
        createTween(actor, it)
    }?.forEach { it.start(screen.config) }

    private fun createTween(target: Actor, tweenModel: TweenModel): Tween? {
        val type = tweenModel.toPropertyType()
            ?: return reportError("Unknown tween type ${tweenModel.type}")
        val duration = tweenModel.duration
            ?: return reportError("Missing duration")
        val tween = Tween.to(target, type, duration)
        val targetValue = tweenModel.target?.get(0)?.toFloat()
            ?: return reportError("Missing target value")
        // Types 3 and 11 take two target values and type 8 takes four; every other type uses only
        // the first.
        if (type == 3 || type == 11) {
            val y = tweenModel.target?.get(1)?.toFloat()
                ?: return reportError("Missing target value")
            tween.target(targetValue, y)
        } else if (type == 8) {
            val rColor = tweenModel.target?.get(1)?.toFloat()
                ?: return reportError("Missing target value")
            val gColor = tweenModel.target?.get(2)?.toFloat()
                ?: return reportError("Missing target value")
            val bColor = tweenModel.target?.get(3)?.toFloat()
                ?: return reportError("Missing target value")
            tween.target(targetValue, rColor, gColor, bColor)
        } else tween.target(targetValue)
        tweenModel.delay?.let {
            tween.delay(it)
        }
        tweenModel.repeatCount?.let {
            tween.repeat(it, tweenModel.repeatDelay ?: 0f)
        }
        tweenModel.repeatYoyoCount?.let {
            tween.repeatYoyo(it, tweenModel.repeatYoyoDelay ?: 0f)
        }
        tween.ease(tweenModel.toEasing())
        return tween
    }

    private fun createBlock(block: BlockModel): Group {
        val group = Group()
        group.setBounds(block.x, block.y, block.width, block.height)
        // The background is added first so it sits beneath the block's textures, labels and nested
        // blocks.
        block.background?.let { group.addActor(createTexture(it)) }
        addTextures(group, block.textures)
        addLabels(group, block.labels)
        addBlocks(group, block.blocks)
        applyTweens(group, block.tween)
        return group
    }

    private fun addPopups() {
        setBounds(
            model.x.floatOrZero(),
            model.y.floatOrZero(),
            model.width.floatOrZero(),
            model.height.floatOrZero()
        )
        addTextures(this, model.textures)
        addLabels(this, model.labels)
        addBlocks(this, model.blocks)
    }

    /**
     * Any parse failure, a null string included, gives the fallback; the default is a copy of
     * white so changing the result leaves the shared constant untouched.
     */
    private fun String?.parseColor(fallback: Color = Color.WHITE.cpy()): Color {
        return try {
            Color.valueOf(this)
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * English uses name; any other language prefers nameRu and falls back to name when it is null.
     */
    private fun getLocalizedName(textureModel: TextureModel): String? {
        return if (screen.game.getLanguage() == "en") textureModel.name
        else textureModel.nameRu ?: textureModel.name
    }

}
