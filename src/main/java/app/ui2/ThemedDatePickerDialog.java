/*
 * Date picker dialog whose only change is the context it passes to the platform dialog. On devices
 * that match the manufacturer check below and run API 22 or lower, that context is a Holo Light
 * dialog wrapper; everywhere else it is the given context.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 在三星旧设备（API 22 及以下）上使用 Theme_Holo_Light_Dialog 包装 Context。
 */
public class ThemedDatePickerDialog extends DatePickerDialog {

    public ThemedDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(applyLegacyTheme(context), listener, year, monthOfYear, dayOfMonth);
    }

    private static Context applyLegacyTheme(Context context) {
        // The wrapper is built in a static helper because it must exist before the super
        // constructor call.
        if (isSamsungLegacyDevice()) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        }
        return context;
    }

    private static boolean isSamsungLegacyDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
