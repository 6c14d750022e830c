/*
 * Gives typed access to the views of a layout whose root is a FrameLayout holding two
 * AppCompatButtons and a MaterialTextView. Callers either inflate the layout, which passes the new
 * root straight to bind, or call bind on a view tree they already hold. bind looks the three
 * children up by id in a fixed order. It builds an instance with final fields only when all three
 * are found, and throws otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of one inflated layout. main and getRoot() refer to the same view.
 */
public final class ButtonPairAltBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final MaterialTextView fullscreenContent;

    public final FrameLayout main;

    /**
     * Private, so every instance comes from bind, which passes only views it actually found.
     */
    private ButtonPairAltBinding(FrameLayout root, AppCompatButton button, AppCompatButton button2, MaterialTextView title, FrameLayout frame) {
        rootView = root;
        firstButton = button;
        secondButton = button2;
        fullscreenContent = title;
        main = frame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller gets a detached tree and must
     * add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ButtonPairAltBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPairAltBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so a non-null parent only supplies layout parameters
        // and inflate returns the layout's own root; any attaching is done by the addView below.
        View root = inflater.inflate(2131558447, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static ButtonPairAltBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so that after a break it still names the view that
            // was not found; e.g. if the first button exists but 2131362051 does not, the message
            // carries that id's resource name.
            id = 2131362048;
            // A view of a different class under this id fails this cast with ClassCastException
            // instead of being reported as missing.
            AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362051;
            AppCompatButton button2 = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131362299;
            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // main is the root itself, not a looked-up child, so it can never be reported
            // as missing.
            FrameLayout frame = (FrameLayout) rootView;

            // Casting the root throws ClassCastException if bind was given a view that is not a
            // FrameLayout, though only after all three children were found.
            return new ButtonPairAltBinding((FrameLayout) rootView, button, button2, title, frame);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
