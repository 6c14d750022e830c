/*
 * Gives typed access to a layout rooted in a LinearLayoutCompat that holds a TemplateView, a
 * FragmentContainerView, a nested LinearLayoutCompat and two MaterialTextViews. inflate creates
 * the tree and hands its root to bind. bind finds the five children by id in a fixed order and
 * builds the instance, or throws for the first one that is absent.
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

public final class TemplateFragmentBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    /**
     * Found under the same id DialogTemplateBinding uses for its templateView; lookups stay inside
     * the root passed to bind.
     */
    public final TemplateView templateView;

    public final FragmentContainerView fragmentContainer;

    public final LinearLayoutCompat contentContainer;

    public final MaterialTextView titleView;

    /**
     * Bound from the id that DialogTemplateBinding assigns to its titleView; the field names
     * differ but the lookup is the same.
     */
    public final MaterialTextView subtitleView;

    private TemplateFragmentBinding(LinearLayoutCompat root, TemplateView template, FragmentContainerView fragment, LinearLayoutCompat content, MaterialTextView title, MaterialTextView subTitle) {
        rootView = root;
        templateView = template;
        fragmentContainer = fragment;
        contentContainer = content;
        titleView = title;
        subtitleView = subTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Requires a non-null parent when attachToParent is true, because the root is then added with
     * parent.addView.
     */
    @NonNull
    public static TemplateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent, and
        // that root is what bind casts.
        View root = inflater.inflate(2131558563, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static TemplateFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before every lookup so a break leaves it naming the missing view; if
            // only subtitleView is absent, 2131363012 is reported.
            id = 2131361876;
            TemplateView template = (TemplateView) ViewBindings.findChildViewById(rootView, id);
            if (template == null) {
                break missingId;
            }

            id = 2131362292;
            FragmentContainerView fragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = 2131362498;
            LinearLayoutCompat contentContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = 2131363011;
            MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131363012;
            MaterialTextView subtitleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // A root that is not a LinearLayoutCompat throws ClassCastException here, and only
            // after all five children were found.
            return new TemplateFragmentBinding((LinearLayoutCompat) rootView, template, fragment, contentContainer, titleView, subtitleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
