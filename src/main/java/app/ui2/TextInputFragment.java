/*
 * Shows a bottom sheet with a title, one text field and cancel and OK buttons, and reports the
 * typed text to a listener the caller supplies. Callers go through showInput, which stores the
 * title, starting text, input type and listener in fields before calling show, so that
 * onCreateDialog can read them when it builds the view. A static flag shared by every instance
 * blocks a second sheet until onDismiss clears it. Once shown, the sheet expands and passes its
 * title to TtsHelper. onResume then focuses the field, and its focus listener asks for the soft
 * keyboard.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class TextInputFragment extends BottomSheetDialogFragment {
    private String title;
    private String initialText;
    private int inputType;
    /**
     * Static, so it is shared by all instances: while any sheet from this class is open, showInput
     * on any instance does nothing.
     */
    private static boolean showing;
    /**
     * Assigned in onCreateDialog; onResume and the input handlers read it after that.
     */
    private AppCompatEditText editText;
    private TextEntryListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.input_sheet, null);

        ((MaterialTextView) view.findViewById(R.id.title)).setText(title);
        editText = view.findViewById(R.id.inputText);
        editText.setInputType(inputType);
        editText.setText(initialText);
        // Fires when onResume requests focus. Forcing SOFT_INPUT_STATE_ALWAYS_VISIBLE on the
        // dialog window makes the keyboard open together with the sheet.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    if (R.id.inputText == view.getId() && hasFocus) {
                        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":onFocusChange:" + e.getMessage());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's Done key acts like OK. Returning true consumes that action even
                // when no listener is set, while any other action returns false and gets default
                // handling.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    try {
                        if (listener != null) {
                            listener.onTextEntered(editText.getText().toString());
                            dismiss();
                        }
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onEditorAction:" + e.getMessage());
                    }
                    return true;
                }
                return false;
            }
        });

        ((MaterialButton) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((MaterialButton) view.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text is reported before dismiss, and only when a listener is set;
                    // without one, OK leaves the sheet open.
                    if (listener != null) {
                        listener.onTextEntered(editText.getText().toString());
                        dismiss();
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                }
            }
        });

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    // design_bottom_sheet is the Material container around the content, and state
                    // 3 is BottomSheetBehavior's expanded state, so the whole sheet shows at once.
                    BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet)).setState(3);
                    TtsHelper.INSTANCE.speak(requireContext(), title);
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":onShow:" + e.getMessage());
                }
            }
        });

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            // Clearing the shared flag on every dismissal, whether by button, Done or back, lets
            // the next showInput go ahead.
            showing = false;
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onDismiss:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs after the dialog has been built, so the focus listener set above sees the field
            // gain focus and raises the keyboard.
            editText.requestFocus();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onResume:" + e.getMessage());
        }
    }

    /**
     * Must be used in place of show, because the fields set here are what onCreateDialog reads.
     * For example, if a sheet is already open, a second call returns at once and its listener is
     * never stored. If show throws, the flag is reset so that later calls are not blocked.
     */
    public void showInput(FragmentManager fm, String title, String initialText, int inputType, TextEntryListener listener) {
        try {
            if (showing) {
                return;
            }
            showing = true;
            this.title = title;
            this.initialText = initialText;
            this.inputType = inputType;
            this.listener = listener;
            show(fm, "");
        } catch (Exception e) {
            showing = false;
            PedometerHelper.logError(toString() + ":Show:" + e.getMessage());
        }
    }

    public interface TextEntryListener {
        void onTextEntered(String text);
    }
}
