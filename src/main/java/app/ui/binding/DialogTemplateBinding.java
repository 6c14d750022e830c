/*
 * Gives typed access to a layout rooted in a LinearLayoutCompat holding a TemplateView, a
 * FragmentContainerView, a nested LinearLayoutCompat and a MaterialTextView. inflate builds the
 * tree and passes its root to bind. bind finds the four children by id in order, stops at the
 * first one absent, and otherwise constructs the instance from them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bn.sketch.TemplateView;
import com.google.android.material.textview.MaterialTextView;

public final class DialogTemplateBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    /**
     * Found under the id that TemplateFragmentBinding also uses; bind searches only inside the
     * root it is given.
     */
    public final TemplateView templateView;

    public final FragmentContainerView fragmentContainer;

    public final LinearLayoutCompat compatContainer;

    public final MaterialTextView titleView;

    private DialogTemplateBinding(LinearLayoutCompat root, TemplateView template, FragmentContainerView fragment, LinearLayoutCompat compat, MaterialTextView title) {
        rootView = root;
        templateView = template;
        fragmentContainer = fragment;
        compatContainer = compat;
        titleView = title;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the returned view is the layout's own root, never parent, so
        // bind sees the expected LinearLayoutCompat.
        View root = inflater.inflate(2131558570, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static DialogTemplateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id assignment precedes its lookup so a break leaves id naming the absent view;
            // if only the MaterialTextView is missing, 2131363012 is reported.
            id = 2131361876;
            TemplateView template = (TemplateView) ViewBindings.findChildViewById(rootView, id);
            if (template == null) {
                break missingId;
            }

            id = 2131362293;
            FragmentContainerView fragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = 2131362498;
            LinearLayoutCompat compat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (compat == null) {
                break missingId;
            }

            id = 2131363012;
            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when bind receives a view that is not a
            // LinearLayoutCompat.
            return new DialogTemplateBinding((LinearLayoutCompat) rootView, template, fragment, compat, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
