/*
 * Binds a layout whose only view is a WebView, so the root and webView refer to the same object.
 */
package com.bn.sketch.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bn.sketch.pedometer.R;

/** Binding class for R.layout.fortune_fragment, whose root is the WebView itself. */
public final class FortuneFragmentBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  private FortuneFragmentBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
    this.webView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FortuneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the cast below applies to the layout's own root. When
    // attachToParent is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fortune_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FortuneFragmentBinding((WebView) root);
  }
}
