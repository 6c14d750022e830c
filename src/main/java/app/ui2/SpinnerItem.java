package app.ui2;

/**
 * One spinner row: its text and an icon resource, where -1 means no icon.
 */
public class SpinnerItem {
    private final String title;
    private final int iconResId;

    public SpinnerItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
