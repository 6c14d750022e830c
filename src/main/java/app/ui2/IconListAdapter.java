/*
 * Spinner adapter whose items are SpinnerItem objects, each drawn as an optional icon beside a
 * title. getView draws the closed spinner and records the position it drew. getDropDownView draws
 * each row of the open list and checks the row at that recorded position. A negative icon resource
 * id hides the icon.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;

import com.bn.sketch.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class IconListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * This is the caller's own list, so later changes to it are seen here. Every element must be a
     * SpinnerItem, or the casts below throw ClassCastException.
     */
    private ArrayList items;
    private int selectedPosition;

    public IconListAdapter(Context context, int itemViewLayoutId, int itemTextViewId, ArrayList objects) {
        super(context, itemViewLayoutId, itemTextViewId, objects);

        inflater = LayoutInflater.from(context);
        items = objects;
        selectedPosition = 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropdownView = inflater.inflate(R.layout.item_dropdown, parent, false);
        final SpinnerItem spinnerItem = (SpinnerItem) items.get(position);

        AppCompatImageView icon = dropdownView.findViewById(R.id.icon);
        if (spinnerItem.getIconResId() < 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(spinnerItem.getIconResId());
        }

        AppCompatCheckedTextView selected = dropdownView.findViewById(R.id.selected);
        selected.setText(spinnerItem.getTitle());

        if (selectedPosition == position) {
            selected.setChecked(true);
        } else {
            selected.setChecked(false);
        }

        return dropdownView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View spinnerView = inflater.inflate(R.layout.item_spinner, parent, false);
        SpinnerItem spinnerItem = (SpinnerItem) items.get(position);

        AppCompatImageView icon = spinnerView.findViewById(R.id.icon);
        if (spinnerItem.getIconResId() < 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(spinnerItem.getIconResId());
        }

        MaterialTextView title = spinnerView.findViewById(R.id.selected);
        title.setText(spinnerItem.getTitle());

        // The spinner draws its closed view for the current selection, so the last position drawn
        // here is taken as the selected one. For example, choosing item 2 makes row 2 checked when
        // the list next opens.
        selectedPosition = position;

        return spinnerView;
    }

}
