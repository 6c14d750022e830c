/*
 * Inflates fragment_mind and wraps its FrameLayout root, the only view this binding keeps.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of R.layout.fragment_mind, whose FragmentContainerView adds the list fragment
 * tagged "mind_list".
 */
public final class FragmentMindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMindBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the root comes back unattached; attachToParent then adds
    // it to parent by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only while the layout's root element is a FrameLayout.
    return new FragmentMindBinding((FrameLayout) root);
  }
}
