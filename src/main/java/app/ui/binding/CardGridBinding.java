/*
 * Gives typed access to a layout rooted in a ConstraintLayout that holds two
 * AppCompatImageButtons, one FrameLayout and three MaterialCardViews. Only the three-argument
 * inflate exists, so callers always state the parent and whether to attach. inflate creates the
 * tree and hands its root to bind. bind checks the six children in a fixed order and throws on the
 * first one it cannot find, and the instance it returns keeps final references to all of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardGridBinding implements ViewBinding {
    /**
     * Holds the same object that was passed to bind; getRoot returns it with its ConstraintLayout
     * type.
     */
    private final ConstraintLayout rootView;

    public final AppCompatImageButton firstImageButton;

    public final AppCompatImageButton secondImageButton;

    public final FrameLayout frameLayout;

    public final MaterialCardView firstCard;

    public final MaterialCardView secondCard;

    public final MaterialCardView thirdCard;

    private CardGridBinding(ConstraintLayout root, AppCompatImageButton button, AppCompatImageButton button2, FrameLayout containerView, MaterialCardView cardView, MaterialCardView cardView2, MaterialCardView cardView3) {
        rootView = root;
        firstImageButton = button;
        secondImageButton = button2;
        frameLayout = containerView;
        firstCard = cardView;
        secondCard = cardView2;
        thirdCard = cardView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Pass a null parent with attachToParent false to get a detached tree; attachToParent true
     * with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, which is the view bind expects.
        View root = inflater.inflate(2131558568, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static CardGridBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id tracks the current lookup so the throw names the first absent view; if every
            // child is present except the FrameLayout, 2131362295 is reported and the card lookups
            // never run.
            id = 2131362065;
            AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362076;
            AppCompatImageButton button2 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131362295;
            FrameLayout containerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            id = 2131362482;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = 2131362486;
            MaterialCardView cardView2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = 2131362583;
            MaterialCardView cardView3 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView3 == null) {
                break missingId;
            }

            // Runs only after all six lookups succeed; a root that is not a ConstraintLayout fails
            // this cast with ClassCastException.
            return new CardGridBinding((ConstraintLayout) rootView, button, button2, containerView, cardView, cardView2, cardView3);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
