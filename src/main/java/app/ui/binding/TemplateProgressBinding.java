/*
 * Resolves a template view, two buttons, a content row and a loading progress bar from one
 * inflated layout whose root must be a LinearLayoutCompat. Unlike the other three bindings it has
 * no divider views. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up the five IDs in order and throws a NullPointerException naming the first one that is missing;
 * otherwise the private constructor stores all of them in public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bn.sketch.TemplateView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding class for the template host layout with template and progress. */
public final class TemplateProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    /**
     * Cast from whatever view holds this ID, so a view of another class there makes bind throw
     * ClassCastException.
     */
    @NonNull

    public final TemplateView templateView;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull

    public final MaterialButton secondaryButton;

    /**
     * Uses the ID that DualPanelBinding binds as contentRowTwo.
     */
    @NonNull
    public final LinearLayoutCompat contentRow;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * Called only from bind after all five views passed their null checks; the two MaterialButton
     * parameters must not be swapped, since that would still compile.
     */
    private TemplateProgressBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull TemplateView templateView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull LinearLayoutCompat contentRow,
            @NonNull ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.templateView = templateView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentRow = contentRow;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates a new binding from {@code inflater}. */
    @NonNull
    public static TemplateProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root comes back detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates a new binding from {@code inflater} attaching to {@code parent} when requested. */
    @NonNull
    public static TemplateProgressBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching. parent must be non-null whenever attachToParent is true,
        // because addView is called on it directly.
        View root = inflater.inflate(2131558536, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds views from a previously inflated layout. */
    @NonNull
    public static TemplateProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // templateView is looked up first, so a layout missing it reports this ID even if
            // other views are missing too.
            id = 2131361876;
            TemplateView templateView = (TemplateView) ViewBindings.findChildViewById(rootView, id);
            if (templateView == null) {
                break missingId;
            }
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

            id = 2131362518;
            LinearLayoutCompat contentRow = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) {
                break missingId;
            }

            id = 2131362756;
            // Last lookup; once it succeeds, control reaches the return below instead of the
            // throw.
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root cast runs after all child lookups have succeeded and throws
            // ClassCastException if the top view is not a LinearLayoutCompat.
            return new TemplateProgressBinding(
                    (LinearLayoutCompat) rootView,
                    templateView,
                    primaryButton,
                    secondaryButton,
                    contentRow,
                    progressBar);
        }
        // id holds the ID of the first view not found; getResourceName turns it into a readable
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
