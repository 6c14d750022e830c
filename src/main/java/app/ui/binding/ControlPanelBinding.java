/*
 * Looks up forty-four required child views of one inflated layout by resource ID and keeps them in
 * public final fields, together with the root, which must be a LinearLayoutCompat. Callers either
 * go through an inflate overload, which inflates the layout and hands its root to bind, or call
 * bind directly on a root they inflated themselves. bind checks the views in a fixed order and
 * stops at the first one that is absent, throwing a NullPointerException that names its ID.
 * Otherwise it passes every view to the private constructor, so an instance never holds a missing
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding class for a vertical template with thirty-seven icon slots, a switch and two texts. */
public final class ControlPanelBinding implements ViewBinding {
    /**
     * rootView is private and exposed only through getRoot(), which returns the same object that was
     * passed to bind.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Looked up with the same ID that InfoPanelBinding uses for its primaryButton;
     * DualPanelBinding and TemplateProgressBinding look theirs up under a different ID.
     */
    @NonNull
    public final MaterialButton primaryButton;

    /**
     * Looked up with the ID that all four binding classes in this package use for secondaryButton.
     */
    @NonNull
    public final MaterialButton secondaryButton;

    /**
     * Typed as plain View, so bind applies no cast and any view class under this ID is accepted.
     * DualPanelBinding and InfoPanelBinding bind the same ID as topDivider.
     */
    @NonNull
    public final View topDivider;

    /**
     * Also a plain View with no cast; its ID, 2131362221, is the one right after topDivider's
     * 2131362220.
     */
    @NonNull
    public final View bottomDivider;

    /**
     * icon1's ID, 2131362398, is the same one InfoPanelBinding binds to iconView.
     */
    @NonNull
    public final AppCompatImageView icon1;

    /**
     * icon2 through icon37 take consecutive IDs after icon1, so iconN is found under 2131362398 +
     * (N − 1); for icon2 that gives 2131362399.
     */
    @NonNull
    public final AppCompatImageView icon2;

    @NonNull
    public final AppCompatImageView icon3;

    @NonNull
    public final AppCompatImageView icon4;

    @NonNull
    public final AppCompatImageView icon5;

    @NonNull
    public final AppCompatImageView icon6;

    @NonNull
    public final AppCompatImageView icon7;

    @NonNull
    public final AppCompatImageView icon8;

    @NonNull
    public final AppCompatImageView icon9;

    @NonNull
    public final AppCompatImageView icon10;

    @NonNull
    public final AppCompatImageView icon11;

    @NonNull
    public final AppCompatImageView icon12;

    @NonNull
    public final AppCompatImageView icon13;

    @NonNull
    public final AppCompatImageView icon14;

    @NonNull
    public final AppCompatImageView icon15;

    @NonNull
    public final AppCompatImageView icon16;

    @NonNull
    public final AppCompatImageView icon17;

    @NonNull
    public final AppCompatImageView icon18;

    @NonNull
    public final AppCompatImageView icon19;

    @NonNull
    public final AppCompatImageView icon20;

    @NonNull
    public final AppCompatImageView icon21;

    @NonNull
    public final AppCompatImageView icon22;

    @NonNull
    public final AppCompatImageView icon23;

    @NonNull
    public final AppCompatImageView icon24;

    @NonNull
    public final AppCompatImageView icon25;

    @NonNull
    public final AppCompatImageView icon26;

    @NonNull
    public final AppCompatImageView icon27;

    @NonNull
    public final AppCompatImageView icon28;

    @NonNull
    public final AppCompatImageView icon29;

    @NonNull
    public final AppCompatImageView icon30;

    @NonNull
    public final AppCompatImageView icon31;

    @NonNull
    public final AppCompatImageView icon32;

    @NonNull
    public final AppCompatImageView icon33;

    @NonNull
    public final AppCompatImageView icon34;

    @NonNull
    public final AppCompatImageView icon35;

    @NonNull
    public final AppCompatImageView icon36;

    /**
     * The last slot: 2131362398 + 36 = 2131362434.
     */
    @NonNull
    public final AppCompatImageView icon37;

    /**
     * The only SwitchMaterial among these bindings; a view of another class under this ID makes
     * the cast in bind throw ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final SwitchMaterial switchOption;

    /**
     * Shares its ID with labelThree in InfoPanelBinding.
     */
    @NonNull
    public final MaterialTextView titleText;

    /**
     * Shares its ID with labelFour in InfoPanelBinding. It is the last view bind checks, so it is
     * looked up only after all forty-three others were found.
     */
    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Private, so instances come only from bind, which has already tested every view for null. The
     * parameter order must stay in step with the argument list at the end of bind: the
     * thirty-seven icon parameters share one type, so swapping two of them would still compile but
     * wire the fields to the wrong views.
     */
    private ControlPanelBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull AppCompatImageView icon1,
            @NonNull AppCompatImageView icon2,
            @NonNull AppCompatImageView icon3,
            @NonNull AppCompatImageView icon4,
            @NonNull AppCompatImageView icon5,
            @NonNull AppCompatImageView icon6,
            @NonNull AppCompatImageView icon7,
            @NonNull AppCompatImageView icon8,
            @NonNull AppCompatImageView icon9,
            @NonNull AppCompatImageView icon10,
            @NonNull AppCompatImageView icon11,
            @NonNull AppCompatImageView icon12,
            @NonNull AppCompatImageView icon13,
            @NonNull AppCompatImageView icon14,
            @NonNull AppCompatImageView icon15,
            @NonNull AppCompatImageView icon16,
            @NonNull AppCompatImageView icon17,
            @NonNull AppCompatImageView icon18,
            @NonNull AppCompatImageView icon19,
            @NonNull AppCompatImageView icon20,
            @NonNull AppCompatImageView icon21,
            @NonNull AppCompatImageView icon22,
            @NonNull AppCompatImageView icon23,
            @NonNull AppCompatImageView icon24,
            @NonNull AppCompatImageView icon25,
            @NonNull AppCompatImageView icon26,
            @NonNull AppCompatImageView icon27,
            @NonNull AppCompatImageView icon28,
            @NonNull AppCompatImageView icon29,
            @NonNull AppCompatImageView icon30,
            @NonNull AppCompatImageView icon31,
            @NonNull AppCompatImageView icon32,
            @NonNull AppCompatImageView icon33,
            @NonNull AppCompatImageView icon34,
            @NonNull AppCompatImageView icon35,
            @NonNull AppCompatImageView icon36,
            @NonNull AppCompatImageView icon37,
            @NonNull SwitchMaterial switchOption,
            @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView subtitleText) {
        // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
        // tested each view first.
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.icon11 = icon11;
        this.icon12 = icon12;
        this.icon13 = icon13;
        this.icon14 = icon14;
        this.icon15 = icon15;
        this.icon16 = icon16;
        this.icon17 = icon17;
        this.icon18 = icon18;
        this.icon19 = icon19;
        this.icon20 = icon20;
        this.icon21 = icon21;
        this.icon22 = icon22;
        this.icon23 = icon23;
        this.icon24 = icon24;
        this.icon25 = icon25;
        this.icon26 = icon26;
        this.icon27 = icon27;
        this.icon28 = icon28;
        this.icon29 = icon29;
        this.icon30 = icon30;
        this.icon31 = icon31;
        this.icon32 = icon32;
        this.icon33 = icon33;
        this.icon34 = icon34;
        this.icon35 = icon35;
        this.icon36 = icon36;
        this.icon37 = icon37;
        this.switchOption = switchOption;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * The covariant return type lets callers use LinearLayoutCompat methods on the root without
     * casting it themselves.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /** Inflates a new binding from {@code inflater}. */
    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the inflated root gets no layout params from
        // a parent and stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /** Inflates a new binding from {@code inflater} attaching to {@code parent} when requested. */
    @NonNull
    public static ControlPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps LayoutInflater from attaching the view itself. A non-null parent is
        // still used to build the root's layout params, and attachment is left to the addView step
        // below.
        View root = inflater.inflate(2131558533, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. Through the one-argument overload this branch never runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind resolves the children of the freshly inflated root. If the layout lacks any
        // required ID it throws here, and by then the root may already have been added to parent.
        return bind(root);
    }

    /** Binds views from a previously inflated layout. */
    @NonNull
    public static ControlPanelBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the ID
        // whose lookup returned null.
        int id;
        // Any lookup that returns null breaks out of this block to the throw below. Reaching the
        // end of the block means every view was found, and the method returns from inside it.
        missingId:
        {
            // Lookups run in a fixed order, so if several IDs are absent the exception reports
            // only the first of them in this sequence.
            id = 2131362071;
            // findChildViewById searches rootView's descendants for the ID and does not match
            // rootView itself. The cast throws ClassCastException if the view found is not a
            // MaterialButton, which is a separate failure from the missing-ID path.
            MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131362104;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362220;
            // The dividers get no cast, so only absence, not the view's class, can make this step
            // fail.
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = 2131362221;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The thirty-seven icon lookups run from here in ascending ID order, and the first
            // missing icon ends the search. For example, if icon5 is absent, id is 2131362402 when
            // the block exits.
            id = 2131362398;
            AppCompatImageView icon1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = 2131362399;
            AppCompatImageView icon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = 2131362400;
            AppCompatImageView icon3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            id = 2131362401;
            AppCompatImageView icon4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon4 == null) {
                break missingId;
            }

            id = 2131362402;
            AppCompatImageView icon5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon5 == null) {
                break missingId;
            }

            id = 2131362403;
            AppCompatImageView icon6 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon6 == null) {
                break missingId;
            }

            id = 2131362404;
            AppCompatImageView icon7 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon7 == null) {
                break missingId;
            }

            id = 2131362405;
            AppCompatImageView icon8 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon8 == null) {
                break missingId;
            }

            id = 2131362406;
            AppCompatImageView icon9 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon9 == null) {
                break missingId;
            }

            id = 2131362407;
            AppCompatImageView icon10 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon10 == null) {
                break missingId;
            }

            id = 2131362408;
            AppCompatImageView icon11 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon11 == null) {
                break missingId;
            }

            id = 2131362409;
            AppCompatImageView icon12 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon12 == null) {
                break missingId;
            }

            id = 2131362410;
            AppCompatImageView icon13 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon13 == null) {
                break missingId;
            }

            id = 2131362411;
            AppCompatImageView icon14 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon14 == null) {
                break missingId;
            }

            id = 2131362412;
            AppCompatImageView icon15 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon15 == null) {
                break missingId;
            }

            id = 2131362413;
            AppCompatImageView icon16 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon16 == null) {
                break missingId;
            }

            id = 2131362414;
            AppCompatImageView icon17 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon17 == null) {
                break missingId;
            }

            id = 2131362415;
            AppCompatImageView icon18 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon18 == null) {
                break missingId;
            }

            id = 2131362416;
            AppCompatImageView icon19 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon19 == null) {
                break missingId;
            }

            id = 2131362417;
            AppCompatImageView icon20 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon20 == null) {
                break missingId;
            }

            id = 2131362418;
            AppCompatImageView icon21 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon21 == null) {
                break missingId;
            }

            id = 2131362419;
            AppCompatImageView icon22 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon22 == null) {
                break missingId;
            }

            id = 2131362420;
            AppCompatImageView icon23 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon23 == null) {
                break missingId;
            }

            id = 2131362421;
            AppCompatImageView icon24 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon24 == null) {
                break missingId;
            }

            id = 2131362422;
            AppCompatImageView icon25 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon25 == null) {
                break missingId;
            }

            id = 2131362423;
            AppCompatImageView icon26 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon26 == null) {
                break missingId;
            }

            id = 2131362424;
            AppCompatImageView icon27 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon27 == null) {
                break missingId;
            }

            id = 2131362425;
            AppCompatImageView icon28 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon28 == null) {
                break missingId;
            }

            id = 2131362426;
            AppCompatImageView icon29 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon29 == null) {
                break missingId;
            }

            id = 2131362427;
            AppCompatImageView icon30 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon30 == null) {
                break missingId;
            }

            id = 2131362428;
            AppCompatImageView icon31 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon31 == null) {
                break missingId;
            }

            id = 2131362429;
            AppCompatImageView icon32 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon32 == null) {
                break missingId;
            }

            id = 2131362430;
            AppCompatImageView icon33 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon33 == null) {
                break missingId;
            }

            id = 2131362431;
            AppCompatImageView icon34 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon34 == null) {
                break missingId;
            }

            id = 2131362432;
            AppCompatImageView icon35 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon35 == null) {
                break missingId;
            }

            id = 2131362433;
            AppCompatImageView icon36 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon36 == null) {
                break missingId;
            }

            // Last icon lookup; getting past it means all thirty-seven icon IDs resolved.
            id = 2131362434;
            AppCompatImageView icon37 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon37 == null) {
                break missingId;
            }

            // The switch is checked after all the icons, so a layout missing both an icon and the
            // switch is reported by the icon's ID.
            id = 2131362932;
            SwitchMaterial switchOption = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (switchOption == null) {
                break missingId;
            }

            id = 2131363021;
            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363022;
            MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast of the root throws ClassCastException if the layout's top view is not a
            // LinearLayoutCompat. It runs only after every child lookup has succeeded, so a
            // missing child is reported before a wrong root type.
            return new ControlPanelBinding(
                    (LinearLayoutCompat) rootView,
                    primaryButton,
                    secondaryButton,
                    topDivider,
                    bottomDivider,
                    icon1,
                    icon2,
                    icon3,
                    icon4,
                    icon5,
                    icon6,
                    icon7,
                    icon8,
                    icon9,
                    icon10,
                    icon11,
                    icon12,
                    icon13,
                    icon14,
                    icon15,
                    icon16,
                    icon17,
                    icon18,
                    icon19,
                    icon20,
                    icon21,
                    icon22,
                    icon23,
                    icon24,
                    icon25,
                    icon26,
                    icon27,
                    icon28,
                    icon29,
                    icon30,
                    icon31,
                    icon32,
                    icon33,
                    icon34,
                    icon35,
                    icon36,
                    icon37,
                    switchOption,
                    titleText,
                    subtitleText);
        }
        // Reached only through a break, with id holding the failing ID. getResourceName turns that
        // ID into its package:type/entry name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers of inflate and bind get either a
        // complete binding or an exception, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
