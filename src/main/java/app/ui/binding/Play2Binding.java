/*
 * Inflates or binds the play2 layout and resolves seventeen child views once, in the constructor,
 * so callers read them as final fields. inflate and bind both end in the private constructor,
 * which looks each id up through find. The first absent id throws at once, so no binding object is
 * ever returned with one of these views missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of R.layout.play2 (the word-order game). Its 12 answer buttons,
 * button_play2_answer_{n}, are looked up by name by Play2Fragment.
 */
public final class Play2Binding implements ViewBinding {
    /**
     * The layout's root: getRoot returns it, and every find searches beneath it.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat layoutReady;

    @NonNull
    public final LinearLayoutCompat layoutConfirm;

    @NonNull
    public final LinearLayoutCompat layoutCountdown;

    @NonNull
    public final MaterialTextView textPoints;

    @NonNull
    public final MaterialTextView textRank;

    @NonNull
    public final MaterialTextView textCountdown;

    @NonNull
    public final MaterialTextView textAnswer;

    @NonNull
    public final RadioGroup radioLevel;

    @NonNull
    public final MaterialButton btnHint;

    @NonNull
    public final MaterialButton btnDesc;

    @NonNull
    public final MaterialButton btnLevelZero;

    @NonNull
    public final MaterialButton btnLevelOne;

    @NonNull
    public final MaterialButton btnLevelTwo;

    @NonNull
    public final MaterialButton btnLevelThree;

    @NonNull
    public final MaterialButton btnStop;

    @NonNull
    public final MaterialButton btnUndo;

    @NonNull
    public final MaterialButton btnClearAll;

    /**
     * Lookups run in field order. Because find throws on the first absent id, the message names
     * only that one, even when several are missing.
     */
    private Play2Binding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
        layoutReady = find(rootView, R.id.play2_layout_ready);
        layoutConfirm = find(rootView, R.id.play2_layout_confirm);
        layoutCountdown = find(rootView, R.id.play2_layout_countdown);
        textPoints = find(rootView, R.id.play2_text_points);
        textRank = find(rootView, R.id.play2_text_rank);
        textCountdown = find(rootView, R.id.play2_text_countdown);
        textAnswer = find(rootView, R.id.play2_text_answer);
        radioLevel = find(rootView, R.id.play2_radio_level);
        btnHint = find(rootView, R.id.play2_btn_hint);
        btnDesc = find(rootView, R.id.play2_btn_desc);
        btnLevelZero = find(rootView, R.id.play2_btn_level_zero);
        btnLevelOne = find(rootView, R.id.play2_btn_level_one);
        btnLevelTwo = find(rootView, R.id.play2_btn_level_two);
        btnLevelThree = find(rootView, R.id.play2_btn_level_three);
        btnStop = find(rootView, R.id.play2_btn_stop);
        btnUndo = find(rootView, R.id.play2_btn_undo);
        btnClearAll = find(rootView, R.id.play2_btn_clear_all);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static Play2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false, and attachToParent then adds the root by hand, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.play2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view inflated elsewhere. The cast throws ClassCastException unless the root is a
     * LinearLayoutCompat, and only then are the ids checked.
     */
    @NonNull
    public static Play2Binding bind(@NonNull View rootView) {
        return new Play2Binding((LinearLayoutCompat) rootView);
    }

    /** The view under id; a missing one is reported by its resource name. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // The cast to T below is unchecked. A view of the wrong class fails only where its field
        // is assigned in the constructor, with a ClassCastException.
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/entry name, so the message
            // shows which layout id was absent.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
