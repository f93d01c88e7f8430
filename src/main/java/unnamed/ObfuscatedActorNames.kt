package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.Group

/*
 * libGDX's Actor and Group members under the short names that a shrinker gave them and that some
 * of the game's files still call; each stands for the member named in it.
 */

fun Actor.H0(visible: Boolean) = setVisible(visible)

fun Actor.J0(x: Float) = setX(x)

fun Actor.K0(y: Float) = setY(y)

fun Actor.Z(): Float = width

fun Actor.M(): Float = height

fun Actor.a0(): Float = x

fun Actor.c0(): Float = y

fun Actor.X(): Float = top

fun Actor.A(listener: EventListener) = addListener(listener)

fun Actor.m0(listener: EventListener) = removeListener(listener)

fun Group.P0(actor: Actor) = addActor(actor)

fun Group.a1(actor: Actor) = removeActor(actor)
