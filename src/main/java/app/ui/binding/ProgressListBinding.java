/*
 * Gives typed access to a layout rooted in a LinearLayoutCompat holding an AppCompatImageButton, a
 * MaterialButton, four nested LinearLayoutCompats, a ContentLoadingProgressBar and a
 * MaterialTextView. Callers can inflate without a parent through the one-argument overload,
 * inflate with a parent, or bind an existing tree. Every path ends in bind, which checks the eight
 * children in order and throws on the first absent one. The finished instance only holds final
 * references and does no work of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ProgressListBinding implements ViewBinding {
    /**
     * The same view bind received, exposed by getRoot with its LinearLayoutCompat type.
     */
    private final LinearLayoutCompat rootView;

    public final AppCompatImageButton closeButton;

    public final MaterialButton actionButton;

    public final LinearLayoutCompat firstContainer;

    public final LinearLayoutCompat secondContainer;

    public final LinearLayoutCompat thirdContainer;

    public final LinearLayoutCompat fourthContainer;

    public final ContentLoadingProgressBar progressBar;

    public final MaterialTextView titleView;

    /**
     * Private, so instances come only from bind and every argument is a view that was actually
     * found.
     */
    private ProgressListBinding(LinearLayoutCompat root, AppCompatImageButton button,
            MaterialButton button2, LinearLayoutCompat first, LinearLayoutCompat second,
            LinearLayoutCompat third, LinearLayoutCompat fourth, ContentLoadingProgressBar bar,
            MaterialTextView title) {
        rootView = root;
        closeButton = button;
        actionButton = button2;
        firstContainer = first;
        secondContainer = second;
        thirdContainer = third;
        fourthContainer = fourth;
        progressBar = bar;
        titleView = title;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating detached, with a null parent and no attaching; the caller must add
     * getRoot() to a hierarchy.
     */
    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent, if given, only supplies layout parameters, and inflate
        // returns the layout's own root for bind.
        View root = inflater.inflate(2131558522, parent, false);
        if (attachToParent) {
            // parent must be non-null here; the one-argument overload never reaches this line
            // because it passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup lets the throw name the failing view; e.g. if the four
            // containers are found but 2131362756 is not, that id's name is reported and the title
            // lookup is skipped.
            id = 2131362079;
            AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362104;
            MaterialButton button2 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131362484;
            LinearLayoutCompat first = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (first == null) {
                break missingId;
            }

            id = 2131362499;
            LinearLayoutCompat second = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = 2131362508;
            LinearLayoutCompat third = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = 2131362518;
            LinearLayoutCompat fourth = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            id = 2131362756;
            ContentLoadingProgressBar bar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }

            id = 2131363014;
            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Only reached when all eight lookups succeeded; if rootView is not a
            // LinearLayoutCompat this cast throws ClassCastException.
            return new ProgressListBinding((LinearLayoutCompat) rootView, button, button2, first,
                    second, third, fourth, bar, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
