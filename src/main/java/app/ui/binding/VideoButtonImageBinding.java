/*
 * Wraps the video_button_image layout, exposing two buttons, an image view and a platform
 * VideoView under a LinearLayoutCompat root. Both inflate overloads lead into bind, which confirms
 * each child exists before building the binding. Otherwise it throws a NullPointerException that
 * names the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class VideoButtonImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final VideoView videoView;

  private VideoButtonImageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull AppCompatImageView imageView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView = imageView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoButtonImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot derive layout params for the root. Passing false for
    // attachToParent means parent.addView is never reached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoButtonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_button_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoButtonImageBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: the buttons, then the image, then the video. A layout missing
    // both image_view and video_view reports image_view.
    missingId: {
      id = R.id.first_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.video_view;
      // VideoView comes from android.widget rather than AppCompat or Material, but it is found the
      // same way; the generic return type is inferred from the variable.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoButtonImageBinding((LinearLayoutCompat) rootView, firstButton, secondButton,
          imageView, videoView);
    }
    // The id is turned back into its resource name. When the video view is absent, the message is
    // "Missing required view with ID: " followed by the package and then id/video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
