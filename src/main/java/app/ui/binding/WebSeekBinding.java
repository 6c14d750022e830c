/*
 * Gives typed access to a layout rooted in a LinearLayoutCompat holding an AppCompatImageButton,
 * an AppCompatSeekBar and a WebView. inflate builds the tree and passes its root to bind. bind
 * finds the three children in order and throws for the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebSeekBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final AppCompatImageButton button;

    public final AppCompatSeekBar seekBar;

    public final WebView webView;

    /**
     * The parameters share the field names, so the this. qualifier is what makes each assignment
     * reach its field.
     */
    private WebSeekBinding(LinearLayoutCompat root, AppCompatImageButton button, AppCompatSeekBar seekBar, WebView webView) {
        rootView = root;
        this.button = button;
        this.seekBar = seekBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent; the root is then attached with
     * parent.addView after being inflated unattached.
     */
    @NonNull
    public static WebSeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558573, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static WebSeekBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so a break leaves it naming the absent view; e.g. a
            // layout without 2131363082 fails only after both earlier lookups succeed.
            id = 2131362116;
            AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362862;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = 2131363082;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root that is not a LinearLayoutCompat throws ClassCastException here, after all
            // three children were found.
            return new WebSeekBinding((LinearLayoutCompat) rootView, button, seekBar, webView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
