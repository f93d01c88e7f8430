/*
 * Builder extensions that create a child, run its init block, then add the child to the receiving
 * group.
 */
package unnamed

fun TransitionGroup.addBox(init: Box.() -> Unit): Box {
    val box = Box()
    box.init()
    addActor(box)
    return box
}

fun TransitionGroup.addTransitionGroup(init: TransitionGroup.() -> Unit): TransitionGroup {
    val group = TransitionGroup()
    group.init()
    // Child positions are remapped only after init has run.
    for (child in group.children) {
        child.x = ActorUtils.layoutX(group, child.x)
        child.y = ActorUtils.layoutY(group, child.y)
    }

    addActor(group)

    return group
}
