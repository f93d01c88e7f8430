/*
 * Shows an integer on a label and animates changes to it. setNewValue queues two tweens on the
 * screen that drive the private number through the nested TweenAccessor, whose setValues rewrites
 * the text as a localized number. targetNumber keeps the last requested end value, so addRelative
 * can sum from it while number is still mid-animation.
 */
package com.garvirel.influence.ui;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.Color;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.tween.ActorTweenAccessor;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.font.FontInfo;
import com.garvirel.framework.util.Localizator;

public class CountingLabel extends Label {
	private int number;
	private int targetNumber;
	
	public CountingLabel(int number, FontInfo fontInfo, Color labelColor, float x, float y, Align align) {
		super("" + number, fontInfo, labelColor, x, y, false, align);
		this.number = number;
		this.targetNumber = number;
	}
	
	public void setNewValue(StaticScreen screen, int newValue) {
		targetNumber = newValue;
		int diff = newValue - number;
		// A quick linear tween covers 80% of the gap, then the delayed tween eases the rest to the
		// exact value. For example, going from 100 to 200 it reaches about 180 after 0.5 s and
		// settles on 200 after 1.25 s.
		screen.animate(Tween.to(this, TweenAccessor.TWEEN_TYPE_COUNT, 0.5f).targetRelative(diff * 0.8f));
		screen.animate(Tween.to(this, TweenAccessor.TWEEN_TYPE_COUNT, 0.75f).delay(0.5f).target(newValue).ease(Expo.OUT));
	}
	
	/**
	 * number may be a mid-tween value, so the sum starts from the last requested target value.
	 */
	public void addRelative(StaticScreen screen, int diff) {
		int newValue = targetNumber + diff;
		setNewValue(screen, newValue);
	}

	public static class TweenAccessor extends ActorTweenAccessor<CountingLabel> {
		public static final int TWEEN_TYPE_COUNT = 101;
		
		@Override
		public int getValues(CountingLabel target, int tweenType, float[] returnValues) {
			switch (tweenType) {
				case TWEEN_TYPE_COUNT:
					returnValues[0] = target.number;
					return 1;
				default:
					return super.getValues(target, tweenType, returnValues);
			}
		}

		@Override
		public void setValues(CountingLabel target, int tweenType, float[] newValues) {
			switch (tweenType) {
				case TWEEN_TYPE_COUNT:
					// Truncates the tweened float and only resets the text when the integer
					// changes, so frames that stay within the same whole number leave the label
					// alone.
					int newValue = (int) newValues[0];
					if (target.number!=newValue) {
					    target.number = newValue;
					    target.setCode(Localizator.toLocalizedNumber(target.number));
					}
					target.number = (int) newValues[0];
					break;
				default:
					super.setValues(target, tweenType, newValues);
					break;
			}
		}
	}
}
