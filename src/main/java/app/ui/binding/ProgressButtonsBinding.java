/*
 * Gives typed access to a layout rooted in a LinearLayoutCompat containing five MaterialButtons, a
 * nested LinearLayoutCompat, a ContentLoadingProgressBar and four MaterialTextViews. inflate
 * builds the view tree and passes its root to bind. bind looks the eleven children up by id in a
 * fixed order and returns a new instance only when every one is found. A missing child ends the
 * lookups at once with a NullPointerException naming that child's resource, so later children are
 * never examined. All fields are final and set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ProgressButtonsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the very view that was passed to bind.
     */
    private final LinearLayoutCompat rootView;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final MaterialButton thirdButton;

    public final MaterialButton fourthButton;

    public final MaterialButton fifthButton;

    public final LinearLayoutCompat buttonRow;

    public final ContentLoadingProgressBar progressBar;

    public final MaterialTextView titleView;

    public final MaterialTextView subtitleView;

    public final MaterialTextView captionView;

    public final MaterialTextView footerView;

    /**
     * Argument order follows the lookup order in bind, so adding a view means changing the
     * parameter list, the assignments and the constructor call together.
     */
    private ProgressButtonsBinding(LinearLayoutCompat root, MaterialButton button, MaterialButton button2, MaterialButton button3, MaterialButton button4, MaterialButton button5, LinearLayoutCompat linear, ContentLoadingProgressBar bar, MaterialTextView title, MaterialTextView subTitle, MaterialTextView caption, MaterialTextView footer) {
        rootView = root;
        firstButton = button;
        secondButton = button2;
        thirdButton = button3;
        fourthButton = button4;
        fifthButton = button5;
        buttonRow = linear;
        progressBar = bar;
        titleView = title;
        subtitleView = subTitle;
        captionView = caption;
        footerView = footer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * attachToParent true needs a non-null parent, since the new root is then added with
     * parent.addView.
     */
    @NonNull
    public static ProgressButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the inflated root itself, which bind then casts
        // to LinearLayoutCompat.
        View root = inflater.inflate(2131558569, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static ProgressButtonsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is overwritten before each of the eleven lookups, so after a break it names only
            // the first absent view; e.g. with both 2131362108 and 2131362111 absent, only
            // 2131362108 is reported.
            id = 2131362106;
            MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362107;
            MaterialButton button2 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131362108;
            MaterialButton button3 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = 2131362109;
            MaterialButton button4 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = 2131362111;
            MaterialButton button5 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            // DialogTemplateBinding and TemplateFragmentBinding also look up this id, but
            // findChildViewById searches only beneath rootView, so here it resolves within this
            // layout.
            id = 2131362498;
            LinearLayoutCompat linear = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = 2131362758;
            ContentLoadingProgressBar bar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }

            id = 2131362991;
            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131362999;
            MaterialTextView subTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = 2131363003;
            MaterialTextView caption = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = 2131363012;
            MaterialTextView footer = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // Reached only when all eleven children were found; a root that is not a
            // LinearLayoutCompat throws ClassCastException at this cast.
            return new ProgressButtonsBinding((LinearLayoutCompat) rootView, button, button2, button3, button4, button5, linear, bar, title, subTitle, caption, footer);
        }
        // Reached through any break; getResourceName converts the stored id into the name shown
        // after the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
