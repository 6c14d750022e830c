/*
 * Dialog with a date picker and a time picker that turns the chosen date and time into epoch
 * milliseconds in the device's default time zone. show fills both pickers from the given
 * timestamp, or from the current time when it is null, stores the callback and displays the
 * dialog. OK reads the pickers back, using the hour and minute accessors added in API 23 when
 * available, and passes the result to the callback.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import rx.functions.Action1;

import java.util.Calendar;
import java.util.TimeZone;

public class DatetimeDialog extends BaseDialog<DatetimeDialog> {
	private Action1<Long> listener;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DatetimeDialog(Context context) {
		super(context);

		View root = LayoutInflater.from(context).inflate(R.layout.ch_view_datetime_dialog, null);
		datePicker = root.findViewById(R.id.ch_datepickerDateTimeDialog);
		timePicker = root.findViewById(R.id.ch_timepickerDateTimeDialog);

		addButton(ButtonType.CANCEL);
		// Only OK is wired to a handler here; cancel passes no result back.
		addButton(ButtonType.OK, ResUtils.getColor(R.color.ch_blue400), view -> onClickOk());

		setContent(root);
	}

	private void onClickOk() {
		// Milliseconds must be cleared explicitly because the six-field Calendar.set leaves them
		// untouched.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.set(Calendar.MILLISECOND, 0);

		if (datePicker != null && timePicker != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Seconds become 0, and milliseconds were already set to 0 above.
				cal.set(
					datePicker.getYear(),
					datePicker.getMonth(),
					datePicker.getDayOfMonth(),
					timePicker.getHour(),
					timePicker.getMinute(),
					0
				);
			} else {
				cal.set(
					datePicker.getYear(),
					datePicker.getMonth(),
					datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(),
					timePicker.getCurrentMinute(),
					0
				);
			}

			// The callback fires only when both pickers were found in the layout; with a null
			// listener the choice is dropped.
			if (listener != null) {
				listener.call(cal.getTimeInMillis());
			}
		}
	}

	private void setTimestamp(long timestamp) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTimeInMillis(timestamp);

		if (datePicker != null && timePicker != null) {
			// Calendar.DATE is the day of month, and months are zero-based in both Calendar and
			// DatePicker, so they pass through unchanged.
			datePicker.updateDate(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE)
			);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setMinute(cal.get(Calendar.MINUTE));
			} else {
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
			}
		}
	}

	/**
	 * The listener is replaced on every call, so only the latest caller receives the OK result.
	 */
	public void show(Long timestamp, Action1<Long> listener) {
		this.listener = listener;

		if (timestamp != null) {
			setTimestamp(timestamp);
		} else {
			setTimestamp(TimeUtils.getCurrentTime());
		}

		super.show();
	}
}
