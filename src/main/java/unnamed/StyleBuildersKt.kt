package unnamed

fun buildStyle(
    from: Style = Style.Default,
    builderAction: StyleBuilder.() -> Unit,
): Style {
    val builder = StyleBuilder(from)
    // The builder is seeded with `from` before the action runs.
    builder.builderAction()
    return BuiltStyle(
        builder.buildConfiguration(),
        builder.extras(),
    )

}
