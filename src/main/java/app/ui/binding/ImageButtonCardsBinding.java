/*
 * Maps the image_button_cards layout onto eleven typed fields: four image buttons, two
 * LinearLayoutCompat groups and five cards, all under a ConstraintLayout root. inflate creates the
 * hierarchy, and bind checks each child by id in declaration order before the private constructor
 * stores them. Because bind throws on the first absent view, a binding either has every field set
 * or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ImageButtonCardsBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind, so the layout's root element must be that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton firstImageButton;

  @NonNull
  public final AppCompatImageButton secondImageButton;

  @NonNull
  public final AppCompatImageButton thirdImageButton;

  @NonNull
  public final AppCompatImageButton fourthImageButton;

  /**
   * The two layouts and the cards are separate lookups. bind does not check how they nest, only
   * that each id resolves somewhere below the root.
   */
  @NonNull
  public final LinearLayoutCompat firstLayout;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final LinearLayoutCompat secondLayout;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final MaterialCardView fourthCard;

  @NonNull
  public final MaterialCardView fifthCard;

  private ImageButtonCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton firstImageButton,
      @NonNull AppCompatImageButton secondImageButton,
      @NonNull AppCompatImageButton thirdImageButton,
      @NonNull AppCompatImageButton fourthImageButton, @NonNull LinearLayoutCompat firstLayout,
      @NonNull MaterialCardView firstCard, @NonNull MaterialCardView secondCard,
      @NonNull LinearLayoutCompat secondLayout, @NonNull MaterialCardView thirdCard,
      @NonNull MaterialCardView fourthCard, @NonNull MaterialCardView fifthCard) {
    this.rootView = rootView;
    this.firstImageButton = firstImageButton;
    this.secondImageButton = secondImageButton;
    this.thirdImageButton = thirdImageButton;
    this.fourthImageButton = fourthImageButton;
    this.firstLayout = firstLayout;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.secondLayout = secondLayout;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. When attachToParent is true, the explicit addView
    // attaches the root, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.image_button_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonCardsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // that failed.
    int id;
    missingId: {
      id = R.id.first_image_button;
      AppCompatImageButton firstImageButton = ViewBindings.findChildViewById(rootView, id);
      if (firstImageButton == null) {
        break missingId;
      }

      id = R.id.second_image_button;
      AppCompatImageButton secondImageButton = ViewBindings.findChildViewById(rootView, id);
      if (secondImageButton == null) {
        break missingId;
      }

      id = R.id.third_image_button;
      AppCompatImageButton thirdImageButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageButton == null) {
        break missingId;
      }

      id = R.id.fourth_image_button;
      AppCompatImageButton fourthImageButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageButton == null) {
        break missingId;
      }

      // The layouts and the first two cards use cards_-prefixed ids, while the last three cards
      // use third_card, fourth_card and fifth_card. A field renamed here must keep pointing at the
      // right entry.
      id = R.id.cards_first_layout;
      LinearLayoutCompat firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.cards_first_card;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.cards_second_card;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.cards_second_layout;
      LinearLayoutCompat secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_card;
      MaterialCardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = R.id.fourth_card;
      MaterialCardView fourthCard = ViewBindings.findChildViewById(rootView, id);
      if (fourthCard == null) {
        break missingId;
      }

      id = R.id.fifth_card;
      MaterialCardView fifthCard = ViewBindings.findChildViewById(rootView, id);
      if (fifthCard == null) {
        break missingId;
      }

      // The twelve arguments are positional. Swapping two views of the same type would still
      // compile but would bind the wrong views.
      return new ImageButtonCardsBinding((ConstraintLayout) rootView, firstImageButton,
          secondImageButton, thirdImageButton, fourthImageButton, firstLayout, firstCard, secondCard,
          secondLayout, thirdCard, fourthCard, fifthCard);
    }
    // Example: if the first seven lookups succeed and cards_second_layout returns null, id holds
    // R.id.cards_second_layout, and the exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
