/*
 * Binds the scroll_cards_layouts layout, whose root is a NestedScrollView, and exposes two cards
 * and four LinearLayoutCompat groups. inflate builds the tree and passes its root to bind. bind
 * resolves the six children in a fixed order and throws on the first one missing; otherwise it
 * builds an instance whose fields are all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ScrollCardsLayoutsBinding implements ViewBinding {
  /**
   * Held as NestedScrollView, so bind requires the inflated root to be that type or the cast
   * fails.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final LinearLayoutCompat firstLayout;

  @NonNull
  public final LinearLayoutCompat secondLayout;

  @NonNull
  public final LinearLayoutCompat thirdLayout;

  @NonNull
  public final LinearLayoutCompat fourthLayout;

  private ScrollCardsLayoutsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView firstCard, @NonNull MaterialCardView secondCard,
      @NonNull LinearLayoutCompat firstLayout, @NonNull LinearLayoutCompat secondLayout,
      @NonNull LinearLayoutCompat thirdLayout, @NonNull LinearLayoutCompat fourthLayout) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollCardsLayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout params here. The explicit addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.scroll_cards_layouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollCardsLayoutsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups search the scroll view's children, so the cards and layouts may sit at any depth
    // inside its content. Lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.first_card;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.second_card;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      // The layout ids first_layout through fourth_layout, like first_card and second_card, carry
      // no prefix, unlike the cards_ ids in image_button_cards. Each binding searches only its own
      // root.
      id = R.id.first_layout;
      LinearLayoutCompat firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayoutCompat secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_layout;
      LinearLayoutCompat thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      LinearLayoutCompat fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      // With all six views found, the constructor stores them as given; there is no further check
      // of their order or nesting.
      return new ScrollCardsLayoutsBinding((NestedScrollView) rootView, firstCard, secondCard,
          firstLayout, secondLayout, thirdLayout, fourthLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
