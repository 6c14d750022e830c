/*
 * Gives typed, final access to the child views of the panel layout so callers need no lookups of
 * their own. inflate builds the hierarchy from R.layout.panel, optionally adds it to a parent,
 * then hands the root to bind. bind finds 58 child views by ID in a fixed order and stops at the
 * first one absent. It then casts the root to LinearLayoutCompat and passes everything to the
 * private constructor, which only stores the references. The fields are set once there and never
 * reassigned, so the binding keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/**
 * Implements ViewBinding so the root is exposed through getRoot(). When bind returns, every child
 * field holds a non-null view, because bind throws rather than pass a null on, and the constructor
 * is the only place any field is written.
 */
public final class PanelBinding implements ViewBinding {
    /**
     * optionButton1 to optionButton9 come from IDs optionButton_1 to optionButton_9 in matching
     * order, so optionButton4 holds the view whose ID is optionButton_4.
     */
    public final com.google.android.material.button.MaterialButton optionButton1;
    public final com.google.android.material.button.MaterialButton optionButton2;
    public final com.google.android.material.button.MaterialButton optionButton3;
    public final com.google.android.material.button.MaterialButton optionButton4;
    public final com.google.android.material.button.MaterialButton optionButton5;
    public final com.google.android.material.button.MaterialButton optionButton6;
    public final com.google.android.material.button.MaterialButton optionButton7;
    public final com.google.android.material.button.MaterialButton optionButton8;
    public final com.google.android.material.button.MaterialButton optionButton9;
    /**
     * Typed as the platform CheckBox, not MaterialCheckBox, so the cast in bind accepts any
     * CheckBox subclass found under ID plainCheckBox, MaterialCheckBox included.
     */
    public final CheckBox plainCheckBox;
    /**
     * materialCheckBox1 through materialCheckBox6 hold MaterialCheckBox views bound from IDs
     * contentLayout_1 to contentLayout_6. The LinearLayoutCompat is the separate field
     * contentLayout, bound from ID contentLayout.
     */
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox1;
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox2;
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox3;
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox4;
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox5;
    public final com.google.android.material.checkbox.MaterialCheckBox materialCheckBox6;
    /**
     * radioButton1 to radioButton28 come from IDs radioButton1 to radioButton28. The binding keeps
     * no record of which of the four radio groups holds each button; that follows only from how
     * the layout nests them.
     */
    public final RadioButton radioButton1;
    public final RadioButton radioButton2;
    public final RadioButton radioButton3;
    public final RadioButton radioButton4;
    public final RadioButton radioButton5;
    public final RadioButton radioButton6;
    public final RadioButton radioButton7;
    public final RadioButton radioButton8;
    public final RadioButton radioButton9;
    public final RadioButton radioButton10;
    public final RadioButton radioButton11;
    public final RadioButton radioButton12;
    public final RadioButton radioButton13;
    public final RadioButton radioButton14;
    public final RadioButton radioButton15;
    public final RadioButton radioButton16;
    public final RadioButton radioButton17;
    public final RadioButton radioButton18;
    public final RadioButton radioButton19;
    public final RadioButton radioButton20;
    public final RadioButton radioButton21;
    public final RadioButton radioButton22;
    public final RadioButton radioButton23;
    public final RadioButton radioButton24;
    public final RadioButton radioButton25;
    public final RadioButton radioButton26;
    public final RadioButton radioButton27;
    public final RadioButton radioButton28;
    /**
     * radioGroup1 to radioGroup4 come from IDs radioGroup_1 to radioGroup_4.
     */
    public final RadioGroup radioGroup1;
    public final RadioGroup radioGroup2;
    public final RadioGroup radioGroup3;
    public final RadioGroup radioGroup4;
    /**
     * cardView1 to cardView7 come from IDs cardView_1 to cardView_7.
     */
    public final com.google.android.material.card.MaterialCardView cardView1;
    public final com.google.android.material.card.MaterialCardView cardView2;
    public final com.google.android.material.card.MaterialCardView cardView3;
    public final com.google.android.material.card.MaterialCardView cardView4;
    public final com.google.android.material.card.MaterialCardView cardView5;
    public final com.google.android.material.card.MaterialCardView cardView6;
    public final com.google.android.material.card.MaterialCardView cardView7;
    /**
     * An inner layout found by ID below the root, not the root itself; the root is the separate
     * private rootLayout, even though both share the LinearLayoutCompat type.
     */
    public final LinearLayoutCompat contentLayout;
    /**
     * Bound from ID scrollView.
     */
    public final NestedScrollView scrollView;
    /**
     * Bound from ID titleText.
     */
    public final MaterialTextView titleText;

    /**
     * Private, so instances come only from bind, either directly or through inflate. Parameters
     * run root, buttons, plain check box, material check boxes, radio buttons, radio groups,
     * cards, inner layout, scroll view, title. bind looks the views up in a different order, so
     * any change must edit this list, the assignments and the argument list at the end of bind
     * together. Two same-typed parameters swapped by mistake still type-check and silently bind
     * the wrong views.
     */
    private PanelBinding(LinearLayoutCompat linearLayoutCompat,
            com.google.android.material.button.MaterialButton materialButton1,
            com.google.android.material.button.MaterialButton materialButton2,
            com.google.android.material.button.MaterialButton materialButton3,
            com.google.android.material.button.MaterialButton materialButton4,
            com.google.android.material.button.MaterialButton materialButton5,
            com.google.android.material.button.MaterialButton materialButton6,
            com.google.android.material.button.MaterialButton materialButton7,
            com.google.android.material.button.MaterialButton materialButton8,
            com.google.android.material.button.MaterialButton materialButton9,
            CheckBox checkBox1,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox1,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox2,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox3,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox4,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox5,
            com.google.android.material.checkbox.MaterialCheckBox materialCheckBox6,
            RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3,
            RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6,
            RadioButton radioButton7, RadioButton radioButton8, RadioButton radioButton9,
            RadioButton radioButton10, RadioButton radioButton11, RadioButton radioButton12,
            RadioButton radioButton13, RadioButton radioButton14, RadioButton radioButton15,
            RadioButton radioButton16, RadioButton radioButton17, RadioButton radioButton18,
            RadioButton radioButton19, RadioButton radioButton20, RadioButton radioButton21,
            RadioButton radioButton22, RadioButton radioButton23, RadioButton radioButton24,
            RadioButton radioButton25, RadioButton radioButton26, RadioButton radioButton27,
            RadioButton radioButton28, RadioGroup radioGroup1, RadioGroup radioGroup2,
            RadioGroup radioGroup3, RadioGroup radioGroup4,
            com.google.android.material.card.MaterialCardView materialCardView1,
            com.google.android.material.card.MaterialCardView materialCardView2,
            com.google.android.material.card.MaterialCardView materialCardView3,
            com.google.android.material.card.MaterialCardView materialCardView4,
            com.google.android.material.card.MaterialCardView materialCardView5,
            com.google.android.material.card.MaterialCardView materialCardView6,
            com.google.android.material.card.MaterialCardView materialCardView7,
            LinearLayoutCompat linearLayoutCompat2, NestedScrollView nestedScrollView,
            MaterialTextView materialTextView1) {
        // rootLayout is declared at the end of the class. It is set from the view given to bind
        // and is reachable only through getRoot().
        this.rootLayout = linearLayoutCompat;
        // Each assignment stores the reference as given, with no null check or change to the view;
        // bind is what guarantees the values are non-null.
        this.optionButton1 = materialButton1;
        this.optionButton2 = materialButton2;
        this.optionButton3 = materialButton3;
        this.optionButton4 = materialButton4;
        this.optionButton5 = materialButton5;
        this.optionButton6 = materialButton6;
        this.optionButton7 = materialButton7;
        this.optionButton8 = materialButton8;
        this.optionButton9 = materialButton9;
        // The checkBox1 parameter receives the view bind found under ID plainCheckBox.
        this.plainCheckBox = checkBox1;
        // These six parameters receive bind's locals contentLayout1 to contentLayout6, which hold
        // the check boxes, purely by position.
        this.materialCheckBox1 = materialCheckBox1;
        this.materialCheckBox2 = materialCheckBox2;
        this.materialCheckBox3 = materialCheckBox3;
        this.materialCheckBox4 = materialCheckBox4;
        this.materialCheckBox5 = materialCheckBox5;
        this.materialCheckBox6 = materialCheckBox6;
        // Positional again: radioButton1 here is the view bind found under ID radioButton1, and so
        // on up to 28.
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.radioButton6 = radioButton6;
        this.radioButton7 = radioButton7;
        this.radioButton8 = radioButton8;
        this.radioButton9 = radioButton9;
        this.radioButton10 = radioButton10;
        this.radioButton11 = radioButton11;
        this.radioButton12 = radioButton12;
        this.radioButton13 = radioButton13;
        this.radioButton14 = radioButton14;
        this.radioButton15 = radioButton15;
        this.radioButton16 = radioButton16;
        this.radioButton17 = radioButton17;
        this.radioButton18 = radioButton18;
        this.radioButton19 = radioButton19;
        this.radioButton20 = radioButton20;
        this.radioButton21 = radioButton21;
        this.radioButton22 = radioButton22;
        this.radioButton23 = radioButton23;
        this.radioButton24 = radioButton24;
        this.radioButton25 = radioButton25;
        this.radioButton26 = radioButton26;
        this.radioButton27 = radioButton27;
        this.radioButton28 = radioButton28;
        // The four groups follow the 28 buttons in the parameter list, though bind looks them up
        // after the buttons as well; only the constructor order decides which field each lands in.
        this.radioGroup1 = radioGroup1;
        this.radioGroup2 = radioGroup2;
        this.radioGroup3 = radioGroup3;
        this.radioGroup4 = radioGroup4;
        // materialCardView1 to materialCardView7 arrive in the order bind passes cardView1 to
        // cardView7.
        this.cardView1 = materialCardView1;
        this.cardView2 = materialCardView2;
        this.cardView3 = materialCardView3;
        this.cardView4 = materialCardView4;
        this.cardView5 = materialCardView5;
        this.cardView6 = materialCardView6;
        this.cardView7 = materialCardView7;
        // linearLayoutCompat2 is the inner layout under ID contentLayout, while the first
        // parameter is the root. Both are LinearLayoutCompat, so swapping them at the call in bind
        // would still type-check but would invert root and content.
        this.contentLayout = linearLayoutCompat2;
        this.scrollView = nestedScrollView;
        this.titleText = materialTextView1;
    }

    /**
     * Inflates with a null parent and no attaching. With no parent, the layout_ attributes of the
     * panel root have nothing to build LayoutParams from, so the caller supplies sizing when
     * adding the root somewhere.
     */
    public static PanelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; with attachToParent true and a null
     * parent, the addView call below throws NullPointerException. For example, inflate(inflater,
     * container, false) returns a binding whose root carries LayoutParams made for container but
     * is not inside it.
     */
    public static PanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // false is always passed to the inflater and attaching is done by hand. With true,
        // LayoutInflater would return the parent rather than the panel root, and bind would then
        // search and cast the parent instead.
        View view = layoutInflater.inflate(R.layout.panel, viewGroup, false);
        if (attachToParent) {
            // Adding happens before bind, so if bind then throws for a missing view, the new view
            // stays in the parent.
            viewGroup.addView(view);
        }
        // The view passed here is the panel root itself, which bind casts to LinearLayoutCompat
        // once all child lookups succeed.
        return bind(view);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    public static PanelBinding bind(View view) {
        // Lookups run in a fixed order: option buttons, plain check box, the six check boxes,
        // cards, inner layout, radio buttons, radio groups, scroll view, title. When several views
        // are absent, the exception names the earliest one in this order; if both cardView_3 and
        // titleText are missing, the message names cardView_3. The message is the prefix followed
        // by the full name from getResourceName, in package:type/entry form.
        int optionButton_1Id = R.id.optionButton_1;
        // A null result from findChildViewById is treated as a missing view and turned into a
        // NullPointerException that names the resource. A view that exists with this ID but has
        // another type fails instead with a ClassCastException on this cast, and that exception
        // names no ID.
        MaterialButton optionButton1 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_1Id);
        // Throwing here keeps any null out of the constructor, so each public field is non-null on
        // a successful bind. The same check repeats for every ID below.
        if (optionButton1 == null) {
            // The name is resolved through the Resources of the view being bound, so it needs only
            // the ID and no extra context.
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_1Id)));
        }
        int optionButton_2Id = R.id.optionButton_2;
        MaterialButton optionButton2 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_2Id);
        if (optionButton2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_2Id)));
        }
        int optionButton_3Id = R.id.optionButton_3;
        MaterialButton optionButton3 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_3Id);
        if (optionButton3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_3Id)));
        }
        int optionButton_4Id = R.id.optionButton_4;
        MaterialButton optionButton4 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_4Id);
        if (optionButton4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_4Id)));
        }
        int optionButton_5Id = R.id.optionButton_5;
        MaterialButton optionButton5 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_5Id);
        if (optionButton5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_5Id)));
        }
        int optionButton_6Id = R.id.optionButton_6;
        MaterialButton optionButton6 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_6Id);
        if (optionButton6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_6Id)));
        }
        int optionButton_7Id = R.id.optionButton_7;
        MaterialButton optionButton7 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_7Id);
        if (optionButton7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_7Id)));
        }
        int optionButton_8Id = R.id.optionButton_8;
        MaterialButton optionButton8 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_8Id);
        if (optionButton8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_8Id)));
        }
        int optionButton_9Id = R.id.optionButton_9;
        MaterialButton optionButton9 = (MaterialButton) ViewBindings.findChildViewById(view, optionButton_9Id);
        if (optionButton9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(optionButton_9Id)));
        }
        // The cast is to CheckBox, so a MaterialCheckBox or any other CheckBox subclass under this
        // ID passes.
        int plainCheckBoxId = R.id.plainCheckBox;
        CheckBox plainCheckBox = (CheckBox) ViewBindings.findChildViewById(view, plainCheckBoxId);
        if (plainCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(plainCheckBoxId)));
        }
        // The six IDs contentLayout_1 to contentLayout_6 must each be a MaterialCheckBox. Any
        // other view type under one of them fails at the cast with a ClassCastException instead of
        // the named message.
        int contentLayout1Id = R.id.contentLayout_1;
        MaterialCheckBox contentLayout1 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout1Id);
        if (contentLayout1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout1Id)));
        }
        int contentLayout2Id = R.id.contentLayout_2;
        MaterialCheckBox contentLayout2 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout2Id);
        if (contentLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout2Id)));
        }
        int contentLayout3Id = R.id.contentLayout_3;
        MaterialCheckBox contentLayout3 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout3Id);
        if (contentLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout3Id)));
        }
        int contentLayout4Id = R.id.contentLayout_4;
        MaterialCheckBox contentLayout4 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout4Id);
        if (contentLayout4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout4Id)));
        }
        int contentLayout5Id = R.id.contentLayout_5;
        MaterialCheckBox contentLayout5 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout5Id);
        if (contentLayout5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout5Id)));
        }
        int contentLayout6Id = R.id.contentLayout_6;
        MaterialCheckBox contentLayout6 = (MaterialCheckBox) ViewBindings.findChildViewById(view, contentLayout6Id);
        if (contentLayout6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayout6Id)));
        }
        // Cards are looked up after the check boxes and before the inner layout. This order
        // affects only which missing ID is reported first; it does not change what ends up in each
        // field.
        int cardView_1Id = R.id.cardView_1;
        MaterialCardView cardView1 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_1Id);
        if (cardView1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_1Id)));
        }
        int cardView_2Id = R.id.cardView_2;
        MaterialCardView cardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_2Id);
        if (cardView2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_2Id)));
        }
        int cardView_3Id = R.id.cardView_3;
        MaterialCardView cardView3 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_3Id);
        if (cardView3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_3Id)));
        }
        int cardView_4Id = R.id.cardView_4;
        MaterialCardView cardView4 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_4Id);
        if (cardView4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_4Id)));
        }
        int cardView_5Id = R.id.cardView_5;
        MaterialCardView cardView5 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_5Id);
        if (cardView5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_5Id)));
        }
        int cardView_6Id = R.id.cardView_6;
        MaterialCardView cardView6 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_6Id);
        if (cardView6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_6Id)));
        }
        int cardView_7Id = R.id.cardView_7;
        MaterialCardView cardView7 = (MaterialCardView) ViewBindings.findChildViewById(view, cardView_7Id);
        if (cardView7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(cardView_7Id)));
        }
        // Found after the cards and before the radio buttons. It goes to the constructor as
        // linearLayoutCompat2, never as the root.
        int contentLayoutId = R.id.contentLayout;
        LinearLayoutCompat contentLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, contentLayoutId);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(contentLayoutId)));
        }
        // radioButton_1Id holds R.id.radioButton1; the 28 lookups below follow the same pattern,
        // each with its own null check.
        int radioButton_1Id = R.id.radioButton1;
        RadioButton radioButton1 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_1Id);
        if (radioButton1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_1Id)));
        }
        int radioButton_2Id = R.id.radioButton2;
        RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_2Id);
        if (radioButton2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_2Id)));
        }
        int radioButton_3Id = R.id.radioButton3;
        RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_3Id);
        if (radioButton3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_3Id)));
        }
        int radioButton_4Id = R.id.radioButton4;
        RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_4Id);
        if (radioButton4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_4Id)));
        }
        int radioButton_5Id = R.id.radioButton5;
        RadioButton radioButton5 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_5Id);
        if (radioButton5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_5Id)));
        }
        int radioButton_6Id = R.id.radioButton6;
        RadioButton radioButton6 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_6Id);
        if (radioButton6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_6Id)));
        }
        int radioButton_7Id = R.id.radioButton7;
        RadioButton radioButton7 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_7Id);
        if (radioButton7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_7Id)));
        }
        int radioButton_8Id = R.id.radioButton8;
        RadioButton radioButton8 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_8Id);
        if (radioButton8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_8Id)));
        }
        int radioButton_9Id = R.id.radioButton9;
        RadioButton radioButton9 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_9Id);
        if (radioButton9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_9Id)));
        }
        int radioButton_10Id = R.id.radioButton10;
        RadioButton radioButton10 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_10Id);
        if (radioButton10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_10Id)));
        }
        int radioButton_11Id = R.id.radioButton11;
        RadioButton radioButton11 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_11Id);
        if (radioButton11 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_11Id)));
        }
        int radioButton_12Id = R.id.radioButton12;
        RadioButton radioButton12 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_12Id);
        if (radioButton12 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_12Id)));
        }
        int radioButton_13Id = R.id.radioButton13;
        RadioButton radioButton13 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_13Id);
        if (radioButton13 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_13Id)));
        }
        int radioButton_14Id = R.id.radioButton14;
        RadioButton radioButton14 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_14Id);
        if (radioButton14 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_14Id)));
        }
        int radioButton_15Id = R.id.radioButton15;
        RadioButton radioButton15 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_15Id);
        if (radioButton15 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_15Id)));
        }
        int radioButton_16Id = R.id.radioButton16;
        RadioButton radioButton16 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_16Id);
        if (radioButton16 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_16Id)));
        }
        int radioButton_17Id = R.id.radioButton17;
        RadioButton radioButton17 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_17Id);
        if (radioButton17 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_17Id)));
        }
        int radioButton_18Id = R.id.radioButton18;
        RadioButton radioButton18 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_18Id);
        if (radioButton18 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_18Id)));
        }
        int radioButton_19Id = R.id.radioButton19;
        RadioButton radioButton19 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_19Id);
        if (radioButton19 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_19Id)));
        }
        int radioButton_20Id = R.id.radioButton20;
        RadioButton radioButton20 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_20Id);
        if (radioButton20 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_20Id)));
        }
        int radioButton_21Id = R.id.radioButton21;
        RadioButton radioButton21 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_21Id);
        if (radioButton21 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_21Id)));
        }
        int radioButton_22Id = R.id.radioButton22;
        RadioButton radioButton22 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_22Id);
        if (radioButton22 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_22Id)));
        }
        int radioButton_23Id = R.id.radioButton23;
        RadioButton radioButton23 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_23Id);
        if (radioButton23 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_23Id)));
        }
        int radioButton_24Id = R.id.radioButton24;
        RadioButton radioButton24 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_24Id);
        if (radioButton24 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_24Id)));
        }
        int radioButton_25Id = R.id.radioButton25;
        RadioButton radioButton25 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_25Id);
        if (radioButton25 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_25Id)));
        }
        int radioButton_26Id = R.id.radioButton26;
        RadioButton radioButton26 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_26Id);
        if (radioButton26 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_26Id)));
        }
        int radioButton_27Id = R.id.radioButton27;
        RadioButton radioButton27 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_27Id);
        if (radioButton27 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_27Id)));
        }
        int radioButton_28Id = R.id.radioButton28;
        RadioButton radioButton28 = (RadioButton) ViewBindings.findChildViewById(view, radioButton_28Id);
        if (radioButton28 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioButton_28Id)));
        }
        // Groups are looked up after all 28 buttons, so a missing group is reported only when
        // every button exists.
        int radioGroup_1Id = R.id.radioGroup_1;
        RadioGroup radioGroup1 = (RadioGroup) ViewBindings.findChildViewById(view, radioGroup_1Id);
        if (radioGroup1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioGroup_1Id)));
        }
        int radioGroup_2Id = R.id.radioGroup_2;
        RadioGroup radioGroup2 = (RadioGroup) ViewBindings.findChildViewById(view, radioGroup_2Id);
        if (radioGroup2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioGroup_2Id)));
        }
        int radioGroup_3Id = R.id.radioGroup_3;
        RadioGroup radioGroup3 = (RadioGroup) ViewBindings.findChildViewById(view, radioGroup_3Id);
        if (radioGroup3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioGroup_3Id)));
        }
        int radioGroup_4Id = R.id.radioGroup_4;
        RadioGroup radioGroup4 = (RadioGroup) ViewBindings.findChildViewById(view, radioGroup_4Id);
        if (radioGroup4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(radioGroup_4Id)));
        }
        // The scroll view is looked up second to last, so it is reported only when every view
        // before it exists.
        int scrollViewId = R.id.scrollView;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, scrollViewId);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(scrollViewId)));
        }
        // The title text is the last lookup; once it passes, every required child has been found.
        int titleTextId = R.id.titleText;
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(view, titleTextId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(titleTextId)));
        }
        // The root cast runs only after all 58 child lookups succeed. A root that is not a
        // LinearLayoutCompat therefore raises ClassCastException only when no child is missing; a
        // missing child is reported first. The arguments are positional and must match the
        // constructor's parameter order, which differs from the lookup order above.
        return new PanelBinding(
                (LinearLayoutCompat) view,
                optionButton1,
                optionButton2,
                optionButton3,
                optionButton4,
                optionButton5,
                optionButton6,
                optionButton7,
                optionButton8,
                optionButton9,
                plainCheckBox,
                contentLayout1,
                contentLayout2,
                contentLayout3,
                contentLayout4,
                contentLayout5,
                contentLayout6,
                radioButton1,
                radioButton2,
                radioButton3,
                radioButton4,
                radioButton5,
                radioButton6,
                radioButton7,
                radioButton8,
                radioButton9,
                radioButton10,
                radioButton11,
                radioButton12,
                radioButton13,
                radioButton14,
                radioButton15,
                radioButton16,
                radioButton17,
                radioButton18,
                radioButton19,
                radioButton20,
                radioButton21,
                radioButton22,
                radioButton23,
                radioButton24,
                radioButton25,
                radioButton26,
                radioButton27,
                radioButton28,
                radioGroup1,
                radioGroup2,
                radioGroup3,
                radioGroup4,
                cardView1,
                cardView2,
                cardView3,
                cardView4,
                cardView5,
                cardView6,
                cardView7,
                contentLayout,
                scrollView,
                titleText);
    }

    /**
     * Kept private, unlike the child fields, so callers reach the root only through getRoot().
     */
    private final LinearLayoutCompat rootLayout;

    // Root view of the inflated layout.
    @Override
    public LinearLayoutCompat getRoot() {
        // Returns the view given to bind. For a binding made by inflate, that is the newly
        // inflated panel root, whether or not it was added to a parent.
        return rootLayout;
    }
}
