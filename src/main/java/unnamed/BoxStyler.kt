/*
 * Turns a box into a 100 by 100 container with one centred, non-touchable title label, added to
 * the box as a child actor.
 */
package unnamed

object BoxStyler : (Box) -> Unit {

    override fun invoke(box: Box) {
        box.resizeTo(100f, 100f)

        TextElement().apply {
            text = Localization.instance.mysticTitle
            font = FontFactory.create(TextStyle.instance)
            color = AuthorColors.instance.color
            touchable = Touchable.disabled
            setAlignment(1)
            placeAt(box.centerX(), box.centerY())
            updateLayout()
        }.also { box.addActor(it) }

        // Hidden twice: showing the box later needs both the visibility flag and the alpha
        // restored.
        box.isVisible = false
        box.color.a = 0f
    }

}
