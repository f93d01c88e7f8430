/*
 * Lets the tween engine read and write scene2d Actor properties, each picked by one of the int
 * tween type constants below. getValues copies the current values into the engine's array and
 * returns how many it wrote. setValues writes the interpolated values back in the same slot order,
 * so the two switches must stay in step.
 */
package com.garvirel.framework.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTweenAccessor<A extends Actor> implements TweenAccessor<A> {
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ROTATION = 4;
	public static final int ALPHA = 5;
	public static final int HEIGHT = 6;
	public static final int WIDTH = 7;
	/**
	 * The actor's colour, r, g, b and a.
	 */
	public static final int COLOR = 8;
	/**
	 * No value: a tween of this type only takes its time, as a delay or to call back.
	 */
	public static final int DELAY = 12;

	@Override
	public int getValues(A target, int tweenType, float[] returnValues) {
		// Most types fill one slot, so 1 is the default; POSITION_XY sets 2 (x then y) and COLOR
		// sets 4 (r, g, b, a).
		int ret = 1;
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			break;
		case POSITION_Y:
			returnValues[0] = target.getY();
			break;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			ret = 2;
			break;
		case ROTATION:
			returnValues[0] = target.getRotation();
			break;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			break;
		case HEIGHT:
			returnValues[0] = target.getHeight();
			break;
		case WIDTH:
			returnValues[0] = target.getWidth();
			break;
		case COLOR:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			returnValues[3] = target.getColor().a;
			ret = 4;
			break;
		case DELAY:
			// DELAY writes nothing, leaving the engine zero values to interpolate.
			ret = 0;
			break;
		default:
			// An unknown type returns -1, and the assert fails only when assertions are enabled.
			ret = -1;
			assert false;
			break;
		}

		return ret;
	}

	@Override
	public void setValues(A target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case ALPHA:
			// Alpha is written straight into the actor's Color object, so r, g and b keep their
			// values.
			target.getColor().a = newValues[0];
			break;
		case HEIGHT:
			target.setHeight(newValues[0]);
			break;
		case WIDTH:
			target.setWidth(newValues[0]);
			break;
		case COLOR:
			target.getColor().set(newValues[0], newValues[1], newValues[2], newValues[3]);
			break;
		case DELAY:
			break;
		default:
			assert false;
		}
	}
}
