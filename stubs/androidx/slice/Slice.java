// Stand-in for androidx.slice (slice-core is not served): a slice is the content that the provider
// binds for a URI, kept as the rows and ranges it was built from.
package androidx.slice;

import android.net.Uri;

import java.util.List;

public final class Slice {
    private final Uri uri;
    private final List<Object> items;

    public Slice(Uri uri, List<Object> items) {
        this.uri = uri;
        this.items = items;
    }

    public Uri getUri() {
        return uri;
    }

    public List<Object> getItems() {
        return items;
    }
}
