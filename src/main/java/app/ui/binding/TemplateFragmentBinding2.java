/*
 * Binds the template_fragment_2 layout, exposing a TemplateView and a fragment container under a
 * LinearLayoutCompat root. inflate builds the tree and defers to bind. bind requires both children
 * before building the binding, and otherwise throws an exception that names the missing one.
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

public final class TemplateFragmentBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TemplateView templateView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private TemplateFragmentBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull TemplateView templateView, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.templateView = templateView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFragmentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but without attaching. The caller's flag decides
    // whether addView runs, and a flag of true requires a non-null parent.
    View root = inflater.inflate(R.layout.template_fragment_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFragmentBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.template_view;
      TemplateView templateView = ViewBindings.findChildViewById(rootView, id);
      if (templateView == null) {
        break missingId;
      }

      // The container id here is fragment_container, a different entry from
      // images_fragment_container used in fragment_images_text.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new TemplateFragmentBinding2((LinearLayoutCompat) rootView, templateView,
          fragmentContainer);
    }
    // If template_view is absent, the container lookup never runs and the message names
    // template_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
