/*
 * Declares a group of UI elements that can be added, removed and selected.
 */
package com.garvirel.framework.ui;

import java.util.List;

public interface UIGroup<E extends UIElement> {

    void add(E element);

    void remove(E element);

    void select(E element);

    List<E> getElements();

}
