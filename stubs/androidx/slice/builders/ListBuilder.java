// Stand-in for androidx.slice builders (slice-builders is not served): builds a slice from the rows
// and ranges it is given.
package androidx.slice.builders;

import android.content.Context;
import android.net.Uri;

import androidx.slice.Slice;

import java.util.ArrayList;
import java.util.List;

public class ListBuilder {
    private final Uri uri;
    private final List<Object> items = new ArrayList<>();
    private int accentColor;

    public ListBuilder(Context context, Uri uri, long ttl) {
        this.uri = uri;
    }

    public ListBuilder setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public ListBuilder addRow(RowBuilder row) {
        items.add(row);
        return this;
    }

    public ListBuilder addRange(RangeBuilder range) {
        items.add(range);
        return this;
    }

    public Slice build() {
        return new Slice(uri, new ArrayList<>(items));
    }

    public static class RowBuilder {
        private CharSequence title;
        private CharSequence subtitle;
        private SliceAction primaryAction;

        public RowBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public RowBuilder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RowBuilder setPrimaryAction(SliceAction action) {
            primaryAction = action;
            return this;
        }
    }

    public static class RangeBuilder {
        private CharSequence title;
        private CharSequence subtitle;
        private int max = 100;
        private int value;
        private SliceAction primaryAction;

        public RangeBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public RangeBuilder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RangeBuilder setMax(int max) {
            this.max = max;
            return this;
        }

        public RangeBuilder setValue(int value) {
            this.value = value;
            return this;
        }

        public RangeBuilder setPrimaryAction(SliceAction action) {
            primaryAction = action;
            return this;
        }
    }
}
