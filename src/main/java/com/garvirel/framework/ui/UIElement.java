/*
 * Empty marker type that Button extends and that bounds UIGroup's elements.
 */
package com.garvirel.framework.ui;

public interface UIElement {
}
