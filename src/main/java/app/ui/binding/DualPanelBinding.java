/*
 * Resolves eight required child views of one inflated layout and stores them with the
 * LinearLayoutCompat root in public final fields: two buttons, two plain-View dividers, two
 * LinearLayoutCompat rows and two text views. The inflate overloads inflate the layout and pass
 * its root to bind. bind looks each ID up in order, breaks to a single throw on the first miss,
 * and otherwise builds the instance through the private constructor. An instance therefore never
 * holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding class for a vertical template with two content rows. */
public final class DualPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Looked up under ID 2131362082, the same ID TemplateProgressBinding uses, not the one
     * ControlPanelBinding and InfoPanelBinding use for primaryButton.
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
     * The two rows are containers typed LinearLayoutCompat. The binding exposes only the rows, not
     * their children, so views inside them must be found by the caller.
     */
    @NonNull
    public final LinearLayoutCompat contentRowOne;

    /**
     * Its ID is the same one TemplateProgressBinding binds as contentRow.
     */
    @NonNull
    public final LinearLayoutCompat contentRowTwo;

    @NonNull
    public final MaterialTextView labelOne;

    @NonNull
    public final MaterialTextView labelTwo;

    /**
     * Only bind calls this, after every view has passed its null check.
     * contentRowOne/contentRowTwo and labelOne/labelTwo are same-typed pairs, so swapping either
     * pair in the argument list would still compile.
     */
    private DualPanelBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull LinearLayoutCompat contentRowOne,
            @NonNull LinearLayoutCompat contentRowTwo,
            @NonNull MaterialTextView labelOne,
            @NonNull MaterialTextView labelTwo) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentRowOne = contentRowOne;
        this.contentRowTwo = contentRowTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates a new binding from {@code inflater}. */
    @NonNull
    public static DualPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    /** Inflates a new binding from {@code inflater} attaching to {@code parent} when requested. */
    @NonNull
    public static DualPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching; a non-null parent only supplies layout params here. parent
        // must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        View root = inflater.inflate(2131558535, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from a previously inflated layout. */
    @NonNull
    public static DualPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If several views are missing, the order of these lookups decides which ID the
            // exception names; primaryButton is reported first.
            id = 2131362082;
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

            id = 2131362479;
            // The cast throws ClassCastException if the view under this ID is not a
            // LinearLayoutCompat, which is separate from the missing-view path.
            LinearLayoutCompat contentRowOne = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (contentRowOne == null) {
                break missingId;
            }

            id = 2131362518;
            LinearLayoutCompat contentRowTwo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (contentRowTwo == null) {
                break missingId;
            }

            id = 2131363013;
            MaterialTextView labelOne = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131363028;
            MaterialTextView labelTwo = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            // The root cast happens only after all eight children were found, so a missing child
            // is reported before a wrong root type.
            return new DualPanelBinding(
                    (LinearLayoutCompat) rootView,
                    primaryButton,
                    secondaryButton,
                    topDivider,
                    bottomDivider,
                    contentRowOne,
                    contentRowTwo,
                    labelOne,
                    labelTwo);
        }
        // id still holds the ID that broke out of the block, and getResourceName turns it into a
        // readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
