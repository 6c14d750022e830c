/*
 * Full-screen pager over the image files saved earlier in PhotoAlbumStorage, opened at the file
 * whose id matches the given attachment id. onCreate binds the views and reads the storage id and
 * target id. It sets up the pager only when the stored list is current and non-empty, and
 * otherwise returns false. A tap on or outside the photo fades the overlay, which holds the page
 * counter and buttons, in or out. The buttons copy the current image's URL, start a download of
 * it, or close the screen. animateOverlay and the animator listener share the menu flag, and the
 * listener is what flips it.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;
import com.dordavel.channel.plugin.android.view.layout.PhotoViewPager;
import com.annimon.stream.Stream;

import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener,
                                                                PhotoViewAttacher.OnPhotoTapListener
{
    private static final int ANIMATION_DURATION = 200;

    private View                    layoutOverlay;
    private PhotoViewPager          viewPager;
    private TextView                pageInfoText;
    private ImageButton             copyLinkButton;
    private ImageButton             downloadButton;
    private ImageButton             closeButton;
    private PhotoAlbumPagerAdapter  adapter;

    /**
     * True while the overlay is shown. It flips at the start of each fade, so animateOverlay reads
     * the state from before the fade.
     */
    private boolean isMenuVisible = true;
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            // After the flip, the value names the target state. When becoming visible, the overlay
            // is set VISIBLE first so the fade-in from alpha 0 can be seen.
            isMenuVisible = !isMenuVisible;
            if (isMenuVisible) {
                layoutOverlay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // Hiding ends with GONE so the faded overlay no longer takes touches; showing stays
            // VISIBLE.
            layoutOverlay.setVisibility(isMenuVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };

    private void animateOverlay()
    {
        // Fades to 0 when currently shown and to 1 when hidden, over ANIMATION_DURATION
        // milliseconds.
        layoutOverlay.animate()
                     .alpha(isMenuVisible ? 0 : 1)
                     .setDuration(ANIMATION_DURATION)
                     .setListener(animatorListener)
                     .start();
    }

    private void copyLink() {
        // Nothing happens when the adapter returns no item for the current position.
        FileMeta fileMeta = adapter.getItem(viewPager.getCurrentItem());
        if (fileMeta != null) {
            try {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", fileMeta.getUrl());
                clipboard.setPrimaryClip(clip);
                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.url_copied_to_clipboard"));
            } catch (Exception e) {
                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.read_file_info_failed"));
            }
        }
    }

    private void download() {
        FileMeta fileMeta = adapter.getItem(viewPager.getCurrentItem());
        if (fileMeta != null) {
            // Hands the current image's URL and name to the download screen, marks it as an image,
            // and uses no transition.
            IntentUtils.setNextActivity(this, DownloadActivity.class)
                       .putExtra("url", fileMeta.getUrl())
                       .putExtra("filename", fileMeta.getName())
                       .putExtra("EXTRA_TYPE", "image")
                       .setTransition(Transition.NONE)
                       .startActivity();
        }
    }

    /**
     * Linear search by id. When no entry matches, the album opens at the first image.
     */
    public int findInitIndex(List<FileMeta> fileMetaList, String targetId) {
        for (int i = 0; i < fileMetaList.size(); i++) {
            if (fileMetaList.get(i).getId().equals(targetId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view)
    {
        // Each id is checked on its own, and a given button matches at most one of them.
        int id = view.getId();
        if (id == R.id.ch_buttonPhotoAlbumClose) {
            finish();
        }
        if (id == R.id.ch_buttonPhotoAlbumCopyLink) {
            copyLink();
        }
        if (id == R.id.ch_buttonPhotoAlbumDownload) {
            download();
        }
    }


    @Override
    @Initializer
    protected boolean onCreate() {
        init(
                R.layout.ch_plugin_activity_photo_album,
                Color.BLACK,
                false
        );

        layoutOverlay = findViewById(R.id.ch_layoutPhotoAlbumImage);
        viewPager = findViewById(R.id.ch_viewPagerPhotoAlbum);
        pageInfoText = findViewById(R.id.ch_textPhotoAlbumPageInfo);
        copyLinkButton = findViewById(R.id.ch_buttonPhotoAlbumCopyLink);
        downloadButton = findViewById(R.id.ch_buttonPhotoAlbumDownload);
        closeButton = findViewById(R.id.ch_buttonPhotoAlbumClose);

        downloadButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Both values must be present. If either is missing, the pager is skipped and the method
        // returns false.
        Integer storageId = getInteger("storageId");
        String targetId   = getString("attachementId");

        adapter = new PhotoAlbumPagerAdapter(this, this);
        if (storageId != null && targetId != null) {
            // get returns null when storageId is not the latest save, and ofNullable turns that
            // into an empty list, so a stale id also ends in false.
            List<FileMeta> fileMetaList = Stream.ofNullable(PhotoAlbumStorage.getInstance().get(storageId))
                    .filter(e -> e != null)
                    .map(e -> (FileMeta) e)
                    .toList();

            if (fileMetaList != null && fileMetaList.size() > 0) {
                int initIndex = findInitIndex(fileMetaList, targetId);
                adapter.setItems(fileMetaList);
                viewPager.setAdapter(adapter);
                // The adapter is attached before the start page is selected, so the index refers
                // to the loaded items.
                viewPager.setCurrentItem(initIndex);

                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    boolean init = true;
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The init flag lets this branch run only once, on the first callback at a
                        // settled position.
                        if (init && positionOffset == 0 && positionOffsetPixels == 0) {
                            onPageSelected(position);
                            init = false;
                        }
                        if (adapter != null) {
                            // The counter is one-based and refreshed on every scroll callback;
                            // position 0 of 5 items shows "1 / 5".
                            pageInfoText.setText((position + 1) + " / " + adapter.getCount());
                        }
                    }
                });

                return true;
            }
        }

        return false;
    }

    @Override
    public void onPhotoTap(View view, float x, float y)
    {
        animateOverlay();
    }

    @Override
    public void onOutsidePhotoTap()
    {
        animateOverlay();
    }
}
