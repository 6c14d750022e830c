/*
 * Feeds a ViewPager one ImageView page per FileMeta: the pager calls instantiateItem for each page
 * it keeps, destroyItem for each it drops, and isViewFromObject to match a page to its key, which
 * here is the ImageView itself.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a photo, shown whole; taps go to the listener.
 */
public class PhotoAlbumPagerAdapter extends PagerAdapter {
    private final Context context;
    private final PhotoViewAttacher.OnPhotoTapListener listener;
    /**
     * The adapter's own copy; changes to the caller's list after setItems are not seen.
     */
    private final List<FileMeta> items = new ArrayList<>();

    public PhotoAlbumPagerAdapter(Context context, PhotoViewAttacher.OnPhotoTapListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<FileMeta> items) {
        this.items.clear();
        this.items.addAll(items);
        // Without this the pager keeps its old page count and can ask for positions that no longer
        // exist.
        notifyDataSetChanged();
    }

    /**
     * Null for a position with no photo.
     */
    public FileMeta getItem(int position) {
        // With three photos, getItem(3) and getItem(-1) both return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Unlike getItem, this indexes directly, relying on the pager to ask only for positions
        // below getCount.
        image.setContentDescription(items.get(position).getName());
        new PhotoViewAttacher(image).setOnPhotoTapListener(listener);
        GlideManager.with(context).load(items.get(position).getUrl()).into(image);
        // Adding the view to the container is what makes the page appear; returning it alone is
        // not enough.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem, so it can be removed as a View.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
