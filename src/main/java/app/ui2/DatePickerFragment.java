package app.ui2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

/**
 * Dialog for picking a date. Only one picker shows at a time across all instances, because the
 * guard flag is static.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private OnDateChosenListener listener;
    /**
     * Set in showPicker and cleared in onDismiss or when showing fails. While it is true, further
     * showPicker calls return without showing anything.
     */
    private static boolean showing;

    private int day;
    private int month;
    private int year;
    /**
     * Zero means no bound. Only positive bounds reach the picker.
     */
    private long minDate = 0;
    private long maxDate = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new ThemedDatePickerDialog(getContext(), this, year, month, day);
        // If this API 22 step fails, the error is logged and the dialog is still built and
        // returned.
        try {
            // On API 22 the picker does not save or restore its own state
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                View view = dialog.getDatePicker();
                if (view != null) {
                    view.setSaveFromParentEnabled(false);
                    view.setSaveEnabled(false);
                }
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            // Cleared first, so the chosen day starts at local midnight rather than at the
            // current time of day.
            c.clear();
            c.set(year, month, day);
            listener.onDateChosen(c.getTimeInMillis());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            showing = false;
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onDismiss:" + e.getMessage());
        }
    }

    public void setDateRange(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * Month is zero-based, as Calendar and DatePickerDialog expect.
     */
    public void showPicker(FragmentManager fm, int year, int month, int day, OnDateChosenListener listener) {
        try {
            if (showing) {
                return;
            }
            showing = true;
            this.year = year;
            this.month = month;
            this.day = day;
            this.listener = listener;
            show(fm, "");
        } catch (Exception e) {
            showing = false;
            PedometerHelper.logError(toString() + ":Show:" + e.getMessage());
        }
    }

    public interface OnDateChosenListener {
        void onDateChosen(long date);
    }
}
