/*
 * Binds one inflated layout by resolving nine required children under a LinearLayoutCompat root:
 * two buttons, two plain-View dividers, one image view and four text views. The inflate overloads
 * inflate the layout and delegate to bind, which may also be called on an existing root. bind
 * checks the IDs in a fixed order and throws a NullPointerException naming the first one that is
 * missing. Only when all are present does it call the private constructor, so every public field
 * is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding class for a vertical template with one icon and four labels. */
public final class InfoPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Uses the same ID as ControlPanelBinding's primaryButton.
     */
    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * Looked up under 2131362398, the ID ControlPanelBinding binds as icon1, so a layout carrying
     * that ID can satisfy either binding's check for it.
     */
    @NonNull
    public final AppCompatImageView iconView;

    /**
     * The four labels are checked in ascending ID order: 2131362998, 2131363016, 2131363021 and
     * 2131363022.
     */
    @NonNull
    public final MaterialTextView labelOne;

    @NonNull
    public final MaterialTextView labelTwo;

    /**
     * labelThree and labelFour use the IDs that ControlPanelBinding binds as titleText and
     * subtitleText.
     */
    @NonNull
    public final MaterialTextView labelThree;

    @NonNull
    public final MaterialTextView labelFour;

    /**
     * Private and unchecked; bind is the only caller and has already rejected null views. The four
     * label parameters share a type, so their order must match the argument list in bind.
     */
    private InfoPanelBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull AppCompatImageView iconView,
            @NonNull MaterialTextView labelOne,
            @NonNull MaterialTextView labelTwo,
            @NonNull MaterialTextView labelThree,
            @NonNull MaterialTextView labelFour) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.iconView = iconView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates a new binding from {@code inflater}. */
    @NonNull
    public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root is returned detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates a new binding from {@code inflater} attaching to {@code parent} when requested. */
    @NonNull
    public static InfoPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, then attaches by hand when asked. parent must be non-null
        // whenever attachToParent is true, since addView is called on it directly.
        View root = inflater.inflate(2131558534, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind may throw after the root has already been added to parent.
        return bind(root);
    }

    /** Binds views from a previously inflated layout. */
    @NonNull
    public static InfoPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Checks run in this order, so a layout missing several views is reported by the
            // earliest ID here.
            id = 2131362071;
            MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131362104;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362220;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = 2131362221;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = 2131362398;
            // The cast throws ClassCastException if the view under this ID is not an
            // AppCompatImageView, which is a separate failure from the missing-view path.
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362998;
            MaterialTextView labelOne = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131363016;
            MaterialTextView labelTwo = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131363021;
            MaterialTextView labelThree = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131363022;
            MaterialTextView labelFour = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            // Casting the root happens only after all nine lookups passed, so it throws
            // ClassCastException only for a layout whose children are all present but whose top
            // view is not a LinearLayoutCompat.
            return new InfoPanelBinding(
                    (LinearLayoutCompat) rootView,
                    primaryButton,
                    secondaryButton,
                    topDivider,
                    bottomDivider,
                    iconView,
                    labelOne,
                    labelTwo,
                    labelThree,
                    labelFour);
        }
        // Reached only through a break; id names the first missing view, and getResourceName turns
        // it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
