/*
 * Binds the preview_seek_bar layout, giving typed access to a camera PreviewView, a seek bar and a
 * text view under a ConstraintLayout root. inflate creates the tree and passes it to bind, which
 * checks all three children before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class PreviewSeekBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final MaterialTextView textView;

  private PreviewSeekBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView previewView, @NonNull AppCompatSeekBar seekBar,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.seekBar = seekBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so the inflater uses parent only for
    // layout params.
    View root = inflater.inflate(R.layout.preview_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewSeekBarBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control breaks out with id set to that lookup's id. For example, a
    // missing seek_bar skips the preview_text_view lookup entirely and reports seek_bar.
    missingId: {
      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The text view's resource entry is preview_text_view, not text_view.
      id = R.id.preview_text_view;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PreviewSeekBarBinding((ConstraintLayout) rootView, previewView, seekBar, textView);
    }
    // The message uses the resource's full name, which it gets from rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
