/*
 * Bottom sheet that asks the user to confirm something, with an optional title, a message and up
 * to two buttons. showConfirm stores the texts and the listener in fields before showing the
 * sheet, and onCreateDialog later builds the view from those fields. A button click calls the
 * matching listener method and then dismisses the sheet. Every dismissal clears the shared showing
 * flag and calls onDismiss on the listener. When the sheet appears it is forced fully open and its
 * message is spoken.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.bn.sketch.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class ConfirmDialogFragment extends BottomSheetDialogFragment {
    /**
     * This flag is static and shared by every instance. While any confirm sheet is open, further
     * showConfirm calls are ignored. onDismiss resets it, as does a show that fails.
     */
    private static boolean showing = false;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ConfirmListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because it is handed to the dialog's
        // setContentView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        LinearLayoutCompat titleLayout = view.findViewById(R.id.titleLayout);
        // A null title throws inside this try and, like an empty title, leaves the title row
        // hidden.
        try {
            if (!title.isEmpty()) {
                titleLayout.setVisibility(View.VISIBLE);
                MaterialTextView titleText = view.findViewById(R.id.title);
                titleText.setText(title);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            titleLayout.setVisibility(View.GONE);
            PedometerHelper.logError(toString()+":onCreateDialog:"+e.getMessage());
        }
        // The message is set without a check, and it is also the text spoken when the sheet
        // appears.
        MaterialTextView messageText = view.findViewById(R.id.message);
        messageText.setText(message);
        MaterialButton positiveButton = view.findViewById(R.id.positive);
        // An empty or null label hides the button, so passing only one label gives a single-button
        // sheet.
        try{
            if (!positiveText.isEmpty()) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If onPositive throws, dismiss is skipped and the sheet stays open.
                        try {
                            if (listener != null) {
                                listener.onPositive();
                            }
                            dismiss();
                        } catch (Exception e) {
                            PedometerHelper.logError(toString()+":onClick:"+e.getMessage());
                        }
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            positiveButton.setVisibility(View.GONE);
            PedometerHelper.logError(toString()+":onCreateDialog:"+e.getMessage());
        }
        MaterialButton negativeButton = view.findViewById(R.id.negative);
        try {
            if (!negativeText.isEmpty()) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (listener != null) {
                                listener.onNegative();
                            }
                            // As with the positive button, an onNegative that throws skips dismiss
                            // and leaves the sheet open.
                            dismiss();
                        } catch (Exception e) {
                            PedometerHelper.logError(toString()+":onClick:"+e.getMessage());
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            negativeButton.setVisibility(View.GONE);
            PedometerHelper.logError(toString()+":onCreateDialog:"+e.getMessage());
        }
        // The dialog is built on the activity rather than the fragment, so it takes the activity's
        // theme.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    FrameLayout frame = dialog.findViewById(R.id.design_bottom_sheet);
                    // Setting STATE_EXPANDED opens the sheet at full height rather than at the
                    // behavior's collapsed peek height.
                    BottomSheetBehavior.from(frame).setState(BottomSheetBehavior.STATE_EXPANDED);
                    // requireContext throws if the fragment is detached, and the catch keeps that
                    // from escaping the show callback.
                    TtsHelper.INSTANCE.speak(requireContext(), message);
                }catch (Exception e) {
                    PedometerHelper.logError(toString()+":onShow:"+e.getMessage());
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * This runs after a button dismisses the sheet and also after a back press or an outside tap.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            // The flag is cleared before the listener is called, so a listener that opens another
            // confirm sheet from onDismiss is not blocked by it.
            showing = false;
            if (listener != null) {
                listener.onDismiss();
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString()+":onDismiss:"+e.getMessage());
        }
    }

    public void showConfirm(FragmentManager manager,
                            String title, String message,
                            String positive, String negative,
                            ConfirmListener listener) {
        try {
            if (showing) return;
            else showing = true;
            // These fields must be filled before show, because onCreateDialog runs later and
            // builds the view from them.
            this.title = title;
            this.message = message;
            this.positiveText = positive;
            this.negativeText = negative;
            this.listener = listener;
            super.show(manager, "");
        } catch (Exception e) {
            showing = false;
            PedometerHelper.logError(toString()+":Show:"+e.getMessage());
        }
    }

    /**
     * onDismiss fires on every dismissal, including right after onPositive or onNegative.
     */
    public interface ConfirmListener {
        void onPositive();

        void onNegative();

        void onDismiss();
    }
}
