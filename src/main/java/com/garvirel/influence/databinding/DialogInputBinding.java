/*
 * Inflates layout/dialog_input and keeps typed references to its root LinearLayout, title, text
 * field and cancel button, so callers use these fields instead of calling findViewById.
 */
package com.garvirel.influence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirel.influence.R;

/**
 * The views of layout/dialog_input, as Android's view binding names them.
 */
public final class DialogInputBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final EditText editText;
    public final Button cancelButton;

    private DialogInputBinding(LinearLayout rootView, TextView title, EditText editText, Button cancelButton) {
        this.rootView = rootView;
        this.title = title;
        this.editText = editText;
        this.cancelButton = cancelButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogInputBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller must attach the root itself; without a
        // parent the root's own layout_ attributes are not applied.
        View root = inflater.inflate(R.layout.dialog_input, null, false);
        // The cast and lookups rely on the layout having a LinearLayout root and those ids;
        // anything else throws ClassCastException or leaves a field null.
        return new DialogInputBinding((LinearLayout) root, root.findViewById(R.id.title),
                root.findViewById(R.id.editText), root.findViewById(R.id.cancelButton));
    }
}
