/*
 * Read-only style values for a view. The text, background, gradient start and end, stroke, icon,
 * hint and ripple colors and the typeface are declared non-null, while max lines, min width, line
 * spacing, gravity and all-caps may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ViewStyleValues {
    @NonNull
    StyleColor getTextColor();

    @Nullable
    Integer getMaxLines();

    @NonNull
    StyleColor getBackgroundColor();

    @NonNull
    TypefaceStyle getTypeface();

    boolean isEnabled();

    @Nullable
    Integer getMinWidth();

    @Nullable
    Float getLineSpacing();

    @NonNull
    StyleColor getStartColor();

    @NonNull
    StyleColor getEndColor();

    boolean isClickable();

    @NonNull
    StyleColor getStrokeColor();

    boolean isSingleLine();

    @Nullable
    Integer getGravity();

    @NonNull
    StyleColor getIconColor();

    @Nullable
    Boolean isAllCaps();

    @NonNull
    StyleColor getHintColor();

    @NonNull
    StyleColor getRippleColor();
}
