/*
 * Marks a UI element that carries a code string, returned by getCode.
 */
package com.garvirel.framework.ui;

public interface Button extends UIElement{
	public String getCode();
}
