/*
 * Inflates or binds the fragment_play1 layout and resolves thirteen child views in the
 * constructor, exposing them as final fields. Both inflate and bind end in the private
 * constructor, which passes each id through find. find throws on the first absent one, so no
 * binding object is ever returned with one of these views missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bn.sketch.pedometer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of R.layout.fragment_play1 (the memory game). Its 36 cells,
 * imageview_play1_{row}_{column}, are looked up by name by Play1Fragment.
 */
public final class FragmentPlay1Binding implements ViewBinding {
    /**
     * The layout's root: getRoot returns it, and every find searches beneath it.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat introLayout;

    @NonNull
    public final LinearLayoutCompat idleLayout;

    @NonNull
    public final LinearLayoutCompat runLayout;

    @NonNull
    public final MaterialTextView pointsView;

    @NonNull
    public final MaterialTextView rankView;

    @NonNull
    public final MaterialTextView countdownText;

    @NonNull
    public final MaterialButton descriptionButton;

    @NonNull
    public final MaterialButton mode0Button;

    @NonNull
    public final MaterialButton mode1Button;

    @NonNull
    public final MaterialButton mode2Button;

    @NonNull
    public final MaterialButton mode3Button;

    @NonNull
    public final MaterialButton stopButton;

    @NonNull
    public final MaterialButton confirmButton;

    /**
     * The ids are checked in field order, so when several are absent the exception names only the
     * first.
     */
    private FragmentPlay1Binding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
        introLayout = find(rootView, R.id.play1_intro_layout);
        idleLayout = find(rootView, R.id.play1_idle_layout);
        runLayout = find(rootView, R.id.play1_run_layout);
        pointsView = find(rootView, R.id.play1_points_view);
        rankView = find(rootView, R.id.play1_rank_view);
        countdownText = find(rootView, R.id.play1_countdown_text);
        descriptionButton = find(rootView, R.id.play1_description_button);
        mode0Button = find(rootView, R.id.play1_mode0_button);
        mode1Button = find(rootView, R.id.play1_mode1_button);
        mode2Button = find(rootView, R.id.play1_mode2_button);
        mode3Button = find(rootView, R.id.play1_mode3_button);
        stopButton = find(rootView, R.id.play1_stop_button);
        confirmButton = find(rootView, R.id.play1_confirm_button);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlay1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached. With attachToParent the root is then added by hand, which
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_play1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view inflated elsewhere. Unless the root is a LinearLayoutCompat, the cast throws
     * ClassCastException before any id is checked.
     */
    @NonNull
    public static FragmentPlay1Binding bind(@NonNull View rootView) {
        return new FragmentPlay1Binding((LinearLayoutCompat) rootView);
    }

    /** The view under id; a missing one is reported by its resource name. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // The returned view is cast to T unchecked. A view of the wrong class surfaces as a
        // ClassCastException at the field assignment in the constructor.
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the id's package:type/entry name, so the message names the
            // layout id that was absent.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
