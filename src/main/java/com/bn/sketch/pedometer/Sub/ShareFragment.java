/*
 * Builds a shareable card of step totals for a chosen day or month, optionally over a photo from
 * the camera or gallery, and sends it as a JPEG through the system share sheet. Step rows are
 * queried from the Room database on a background ProgressTask, posted to ShareViewModel LiveData,
 * and summed by an observer that then calls updateViews. Photos take the same route: the image is
 * written to capture.jpg, decoded and blurred in the background, and the resulting bitmap pair is
 * observed and shown. prepareCaptureFile must run before makeCaptureImage because it records the
 * view size the decoder scales to, and saveShareImage writes share.jpg only while shareDirty is
 * set.
 */
package com.bn.sketch.pedometer.Sub;

import app.data.StepRecord;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bn.sketch.ProgressWheel;
import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ui2.AnalyticsLogger;
import app.ui2.DatePickerFragment;
import app.ui2.IconListAdapter;
import app.ui2.InterstitialFragment;
import app.ui2.PedometerHelper;
import app.ui2.PermissionRequester;
import app.ui2.ProgressTask;
import app.ui2.SpinnerItem;

/**
 * Relies on the base class for launchWithListener, which delivers an ActivityResult to a
 * FragmentResultListener, and for launchAd, which receives the share and invite intents.
 */
public class ShareFragment extends InterstitialFragment {

    /**
     * Shows the blurred centre crop of the photo with a zero-saturation filter; it is rotated in
     * step with colorImageView.
     */
    private AppCompatImageView grayImageView;
    /**
     * Shows the full, EXIF-rotated photo; its width and height also fix the decode scale and the
     * size of the blurred background.
     */
    private AppCompatImageView colorImageView;
    private AppCompatSpinner periodSpinner;
    /**
     * Shows the device wallpaper once media permission is granted, and is hidden as soon as a
     * photo pair arrives.
     */
    private AppCompatImageView wallpaperView;
    /**
     * Visible only when the selected date falls in the current month and a non-empty rank was
     * passed in.
     */
    private LinearLayoutCompat rankLayout;
    private MaterialTextView dateText;
    private MaterialTextView distanceText;
    /**
     * The rotate buttons are hidden for camera photos and shown for gallery images, whose
     * orientation may need correcting by hand.
     */
    private AppCompatImageButton rotateLeftButton;
    private AppCompatImageButton rotateRightButton;

    /**
     * The layout whose drawing cache becomes share.jpg, so whatever is visible inside it is what
     * gets shared.
     */
    private RelativeLayout shareLayout;
    private MaterialTextView calorieText;
    private MaterialTextView intensityText;
    private MaterialTextView paceText;
    private MaterialTextView rankText;
    private ProgressWheel progressWheel;
    /**
     * Created in onViewCreated, used in onStart and unregistered in onDestroyView; stays null if
     * construction threw.
     */
    private PermissionRequester permissionRequester;

    /**
     * Epoch milliseconds of the selected date; all queries, filters and labels derive from it.
     */
    private long dateTime;
    /**
     * Starts from the fragment arguments, then is reset and re-summed on every database reload.
     */
    private long stepCount;
    private double distance;
    private double intensity;
    /**
     * Scaled by 0.1 before it is displayed or used as the divisor of the speed.
     */
    private long time;
    /**
     * A goal of zero or less leaves the progress wheel at 0.
     */
    private int goal;
    private String rank;

    /**
     * Captured in prepareCaptureFile, so they are zero until a camera or gallery action has run.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Scratch file shared by the camera output, the gallery copy and the decoder; deleted and
     * nulled when the share image is saved.
     */
    private File captureFile;
    /**
     * Created on first save and reused, so every share overwrites the same share.jpg.
     */
    private File shareFile;
    /**
     * Starts true, so the first share always renders share.jpg. New bitmaps, reloaded totals and
     * rotation set it again, and it is cleared only after a successful write.
     */
    private boolean shareDirty = true;
    /**
     * Holds the LiveData that carries background results back to the main thread, so observers run
     * only while the view lifecycle is active.
     */
    private ShareViewModel viewModel;

    /**
     * Records the current size of colorImageView and creates capture.jpg on first use; any failure
     * leaves captureFile null, which the later FileProvider or file writes then fail on inside
     * their own catch blocks.
     */
    private void prepareCaptureFile() {
        try {
            viewWidth = colorImageView.getWidth();
            viewHeight = colorImageView.getHeight();

            if (captureFile == null) {
                // getExternalFilesDir returns null when shared storage is unavailable, which
                // throws here and lands in the catch.
                String sdcardPath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                captureFile = new File(sdcardPath + File.separator + "capture.jpg");
                // createNewFile does nothing when the file already exists, so a reused path keeps
                // its old bytes until overwritten.
                captureFile.createNewFile();
            }
        } catch (Exception ex) {
            captureFile = null;
            PedometerHelper.logError(this + ":" + ex.getMessage());
        }
    }

    /**
     * Builds a raw SQL range over t_step for the selected day or month, runs it off the main
     * thread, and posts the rows to getRoomMain, whose observer does the summing.
     */
    private void reloadSteps() {

        new ProgressTask(getContext(), false, new ProgressTask.Worker2() {
            @Override
            public List<StepRecord> doInBackground(Object... params) {
                List<StepRecord> steps = null;
                try {
                    Calendar dateStartC = Calendar.getInstance();
                    dateStartC.setTimeInMillis(dateTime);
                    // Formats the date as year-month-day with zero-padded month and day, the form
                    // SQLite's date() function accepts.
                    String dateStartS = String.format("%d-%02d-%02d", dateStartC.get(Calendar.YEAR), dateStartC.get(Calendar.MONTH) + 1, dateStartC.get(Calendar.DAY_OF_MONTH));
                    // In day mode the lower bound starts one day before the selected date; the
                    // observer later drops rows whose day of year differs, so only the selected
                    // day is counted.
                    String query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + dateStartS + "', '-1 day'))";

                    Calendar dateEndC = Calendar.getInstance();
                    dateEndC.setTimeInMillis(dateTime);
                    dateEndC.add(Calendar.DAY_OF_YEAR, 1);
                    String dateEndS = String.format("%d-%02d-%02d", dateEndC.get(Calendar.YEAR), dateEndC.get(Calendar.MONTH) + 1, dateEndC.get(Calendar.DAY_OF_MONTH));
                    // Position 1 is the month entry of the spinner; position 0 is day.
                    if (periodSpinner.getSelectedItemPosition() == 1) {
                        // Month mode replaces the lower bound with the first of the selected
                        // month; for a date on the 15th, the range runs from the 1st of that month
                        // to the 1st of the next.
                        query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + String.format("%d-%02d-%02d", dateStartC.get(Calendar.YEAR), dateStartC.get(Calendar.MONTH) + 1, 1) + "'), 'utc')";
                        dateEndC.setTimeInMillis(dateTime);
                        dateEndC.add(Calendar.MONTH, 1);
                        dateEndS = String.format("%d-%02d-%02d", dateEndC.get(Calendar.YEAR), dateEndC.get(Calendar.MONTH) + 1, 1);
                    }
                    // The upper bound is exclusive: the day after the selected date, or the first
                    // of the following month. strftime('%s') yields seconds, so multiplying by
                    // 1000 matches the millisecond s_date values.
                    query += " and s_date < 1000 * strftime('%s', date('" + dateEndS + "'), 'utc')";

                    steps = MainRoom.getInstance(getContext()).getStepDao().query(new SimpleSQLiteQuery(query));
                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":" + ex.getMessage());
                }
                return steps;
            }

            @Override
            public void onResult(Object result) {
                // A null list means the query threw, so the totals already on screen are left as
                // they are.
                if (result == null) {
                    return;
                }

                try {
                    viewModel.getRoomMain().setValue((List<StepRecord>) result);
                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":NormalAsyncTaskOnFinish:" + ex.getMessage());
                }
            }
        });

    }

    /**
     * Decodes the photo at a reduced sample size, rotates it upright from its EXIF tag and blurs a
     * centre crop as a background, then posts both bitmaps to getBitmapMain as [background,
     * photo].
     */
    private void makeCaptureImage(File imagePath) {
        new ProgressTask(getContext(), true, new ProgressTask.Worker2() {
            @Override
            public Bitmap[] doInBackground(Object... params) {
                Bitmap[] bitmaps = new Bitmap[2];
                // imagePath is passed through the ProgressTask varargs, so a null path returns two
                // null slots, which the bitmap observer ignores.
                if (params[0] == null) {
                    return bitmaps;
                }

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, this decode only fills outWidth and outHeight
                    // and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);

                    // Sample size is the smaller whole ratio of photo to view: a 4000x3000 photo
                    // in a 1000x750 view gives min(4, 4) = 4. A photo smaller than the view gives
                    // 0, which BitmapFactory treats as 1.
                    int inSampleSize = Math.min(options.outWidth / viewWidth, options.outHeight / viewHeight);
                    int orientation = 0;
                    ExifInterface exifInterface = new ExifInterface(imagePath.getAbsolutePath());
                    String attribute = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // A photo with no orientation tag is handled as normal, so it is neither
                    // rotated nor re-scaled.
                    int attributeInt = (attribute != null) ? Integer.parseInt(attribute) : ExifInterface.ORIENTATION_NORMAL;
                    switch (attributeInt) {
                        case ExifInterface.ORIENTATION_ROTATE_90: {
                            // For a quarter turn the photo's width will fill the view's height, so
                            // the ratios are taken with the dimensions swapped.
                            inSampleSize = Math.min(options.outHeight / viewWidth, options.outWidth / viewHeight);
                            orientation = 90;
                            break;
                        }
                        // A half turn keeps the aspect ratio, so the unswapped sample size still
                        // applies.
                        case ExifInterface.ORIENTATION_ROTATE_180: {
                            orientation = 180;
                            break;
                        }
                        case ExifInterface.ORIENTATION_ROTATE_270: {
                            inSampleSize = Math.min(options.outHeight / viewWidth, options.outWidth / viewHeight);
                            orientation = 270;
                            break;
                        }
                    }

                    // Clearing inJustDecodeBounds makes the second decode produce real pixels at
                    // the chosen sample size.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);

                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        // Rotating about the centre with filtering; createBitmap sizes the result
                        // to the rotated bounds, so a 90 or 270 degree turn swaps width and
                        // height.
                        matrix.setRotate(orientation, options.outWidth * 0.5f, options.outHeight * 0.5f);
                        bitmaps[1] = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } else {
                        bitmaps[1] = bitmap;
                    }

                    // Background: centre crop of the photo, scaled to the view and blurred
                    int cropSize = Math.min(Math.round(bitmaps[1].getWidth() * 0.25f), Math.round(bitmaps[1].getHeight() * 0.25f));
                    Bitmap blurred = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmaps[1], Math.round((bitmaps[1].getWidth() - cropSize) * 0.5f), Math.round((bitmaps[1].getHeight() - cropSize) * 0.5f), cropSize, cropSize), viewWidth, viewHeight, true);

                    // RenderScript blurs the scaled crop in place, and the script, allocation and
                    // context are each destroyed after the copy back to release native memory.
                    RenderScript rs = RenderScript.create(getContext());
                    Allocation tmpIn = Allocation.createFromBitmap(rs, blurred);
                    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, tmpIn.getElement());
                    theIntrinsic.setInput(tmpIn);
                    // The intrinsic blur accepts radii up to 25, so 20 is near its strongest
                    // setting.
                    theIntrinsic.setRadius(20f);
                    theIntrinsic.forEach(tmpIn);
                    tmpIn.copyTo(blurred);
                    theIntrinsic.destroy();
                    tmpIn.destroy();
                    rs.destroy();
                    bitmaps[0] = blurred;

                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":MakeCaptureImage:NormalAsyncTaskRun:" + ex.getMessage());
                }
                // On any exception the slots filled so far are returned; a missing slot makes the
                // observer skip the update.
                return bitmaps;
            }

            @Override
            public void onResult(Object result) {
                try {
                    viewModel.getBitmapMain().setValue((Bitmap[]) result);
                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":MakeCaptureImage:NormalAsyncTaskOnFinish:" + ex.getMessage());
                }
            }
        }, imagePath);
    }

    /**
     * Renders shareLayout to share.jpg at JPEG quality 100, but only when shareDirty says the view
     * changed since the last write.
     */
    private void saveShareImage() {
        if (!shareDirty) {
            return;
        }

        try {
            // The capture scratch file is removed first, so the next camera or gallery action
            // recreates it through prepareCaptureFile.
            if (captureFile != null) {
                captureFile.delete();
                captureFile = null;
            }

            if (shareFile == null) {
                String sdcardPath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                shareFile = new File(sdcardPath + File.separator + "share.jpg");
                shareFile.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(shareFile)) {
                // The drawing cache is switched on just long enough to grab the layout as a bitmap
                // and switched off again so it is not kept between shares.
                shareLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = shareLayout.getDrawingCache();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                shareLayout.setDrawingCacheEnabled(false);
            }

            // Reached only after the file is fully written; if anything above threw, the flag
            // stays set and the next share tries again.
            shareDirty = false;
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":" + ex.getMessage());
        }
    }

    /**
     * Turns both image views a quarter turn together, counter-clockwise when ccw is true, and
     * marks the share image as stale since the rendered card now differs.
     */
    private void rotateImages(boolean ccw) {
        grayImageView.setRotation(grayImageView.getRotation() + (ccw ? -90.0f : 90.0f));
        colorImageView.setRotation(colorImageView.getRotation() + (ccw ? -90.0f : 90.0f));
        shareDirty = true;
    }

    /**
     * Pushes the current totals, date and unit preference into the card views, then tints the
     * progress wheel by the weekday of the selected date; each half has its own catch so a failure
     * in one still lets the other run.
     */
    private void updateViews() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(dateTime);
            progressWheel.setText2(getString(R.string.item_value_unit_step));

            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(System.currentTimeMillis());
            // Progress and rank are shown only for a date in the current month; any other month
            // shows an empty wheel and no rank.
            if ((calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) && (calendar.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH))) {
                // Within the current month, today's date is labelled as today and any other day
                // keeps the step unit label.
                if (calendar.get(Calendar.DAY_OF_MONTH) != calendarNow.get(Calendar.DAY_OF_MONTH)) {
                    progressWheel.setText2(getString(R.string.item_value_unit_step));
                } else {
                    progressWheel.setText2(getString(R.string.item_today));
                }
                // The rank text uses a date formatted without the day of the month, with rank
                // filled into R.string.share_rank.
                if ((rank != null) && !rank.isEmpty()) {
                    rankLayout.setVisibility(View.VISIBLE);
                    rankText.setText(getString(R.string.share_rank, DateUtils.formatDateTime(getContext(), dateTime, DateUtils.FORMAT_NO_MONTH_DAY), rank));
                } else {
                    rankLayout.setVisibility(View.GONE);
                }

                // Progress is in degrees of the wheel: 5000 steps against a 10000 goal gives 180,
                // and anything at or above the goal is clamped to 360.
                int progress = 0;
                if (goal > 0) {
                    progress = (int) (stepCount * 360.0 / goal);
                }
                if (progress > 360) {
                    progress = 360;
                }
                progressWheel.setProgress(progress);
            } else {
                rankLayout.setVisibility(View.GONE);
                progressWheel.setProgress(0);
            }

            int dateFormat = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
            // Month mode overrides what was set above: the wheel is emptied, labelled with the
            // month unit, and the date shows only month and year.
            if (periodSpinner.getSelectedItemPosition() == 1) {
                progressWheel.setProgress(0);
                progressWheel.setText2(getString(R.string.item_value_unit_month));
                dateFormat = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY;
            }
            dateText.setText(DateUtils.formatDateTime(getContext(), dateTime, dateFormat));
            progressWheel.setText1(stepCount + "");
            // Displays the scaled time as a formatted duration, rounded to a whole value.
            calorieText.setText(PedometerHelper.formatDuration(requireContext(), Math.round(time * 0.1)));

            intensityText.setText(getString(R.string.share_steps_pace, intensity));
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // The unit preference is compared as a string against R.string.conf_unit_mi; any other
            // value, including the default, falls back to kilometres.
            if (sharedPreferences.getString(getString(R.string.conf_unit), getString(R.string.conf_unit_default)).equals(getString(R.string.conf_unit_mi))) {
                distanceText.setText(PedometerHelper.formatDistanceMi(distance));
                if (time > 0) {
                    // Distance is multiplied by the kilometre-to-mile factor and by 0.001, then
                    // divided by the scaled time and multiplied by 3600; with zero time a fixed
                    // 0.0 is shown to avoid dividing by zero.
                    paceText.setText(getString(R.string.share_steps_intensity_mi, distance * 0.6213709712028503 * 0.001 / (time * 0.1) * 3600.0));
                } else {
                    paceText.setText(getString(R.string.share_steps_intensity_mi, 0.0f));
                }
            } else {
                distanceText.setText(PedometerHelper.formatDistanceKm(distance));
                if (time > 0) {
                    // Worked through: distance 5000 and time 36000 give 5000 × 0.001 / 3600 × 3600
                    // = 5.0 for the speed argument.
                    paceText.setText(getString(R.string.share_steps_intensity_ki, distance * 0.001 / (time * 0.1) * 3600.0));
                } else {
                    paceText.setText(getString(R.string.share_steps_intensity_ki, 0.0f));
                }
            }
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":SetData:" + ex.getMessage());
        }
        // calendar was set to dateTime at the start of the first block, so the weekday tint still
        // follows the selected date even if that block threw later on.
        try {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kSundayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kSundayTextColor));
                    break;
                case Calendar.MONDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kMondayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kMondayTextColor));
                    break;
                case Calendar.TUESDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kTuesdayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kTuesdayTextColor));
                    break;
                case Calendar.WEDNESDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kWednesdayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kWednesdayTextColor));
                    break;
                case Calendar.THURSDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kThursdayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kThursdayTextColor));
                    break;
                case Calendar.FRIDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kFridayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kFridayTextColor));
                    break;
                case Calendar.SATURDAY:
                    progressWheel.setTextColor1(ContextCompat.getColor(getContext(), R.color.kSaturdayTextColor));
                    progressWheel.setBarColor(ContextCompat.getColor(getContext(), R.color.kSaturdayTextColor));
                    break;
            }
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":SetData:" + ex.getMessage());
        }
    }

    /**
     * Makes the wallpaper view visible and fills it from WallpaperManager; errors are only written
     * to the log.
     */
    private void loadWallpaper() {
        try {
            wallpaperView.setVisibility(View.VISIBLE);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
            wallpaperView.setImageDrawable(wallpaperManager.getDrawable());
        } catch (Exception ex) {
            Log.e("Pedometer", this + ":SetWallpaper:" + ex.getMessage());
        }
    }

    /**
     * Sends the camera intent with a FileProvider URI for capture.jpg, so the camera writes the
     * full-size photo straight into that file.
     */
    private void captureFromCamera() {
        try {
            prepareCaptureFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Throws if prepareCaptureFile left captureFile null, which the outer catch logs
            // instead of launching the camera.
            Uri imageUri = FileProvider.getUriForFile(getContext(), getString(R.string.app_authorities), captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            launchWithListener(intent, new InterstitialFragment.FragmentResultListener() {
                @Override
                public void onResult(ActivityResult activityResult) {
                    try {
                        // The camera returns no data here; only RESULT_OK signals that captureFile
                        // now holds the photo, which the capture observer then decodes.
                        if (activityResult.getResultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        viewModel.getFileCapture().setValue(captureFile);
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onActivityResult:" + ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":" + ex.getMessage());
        }
    }

    /**
     * Opens the document picker for any image, copies the chosen image into capture.jpg on a
     * background task, then posts the file to getFileGallery.
     */
    private void pickFromGallery() {
        try {
            prepareCaptureFile();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            launchWithListener(intent, new InterstitialFragment.FragmentResultListener() {
                @Override
                public void onResult(ActivityResult activityResult) {
                    try {
                        // A cancelled pick returns no intent or no URI, and then nothing is
                        // copied.
                        if ((activityResult.getData() == null) || (activityResult.getData().getData() == null)) {
                            return;
                        }

                        new ProgressTask(getContext(), true, new ProgressTask.Worker2() {
                            @Override
                            public Object doInBackground(Object... params) {
                                try {
                                    // The picked image is re-encoded as JPEG into captureFile so
                                    // makeCaptureImage can decode it from a plain file path.
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(captureFile)) {
                                        Bitmap bitmap = Bitmap.createBitmap((MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), (Uri) params[0])));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    }

                                    // Re-encoding drops the EXIF data, so the orientation tag is
                                    // copied from the source stream to keep the upright rotation
                                    // in makeCaptureImage.
                                    try (InputStream inputStream = getContext().getContentResolver().openInputStream((Uri) params[0])) {
                                        ExifInterface exifInterface1 = new ExifInterface(inputStream);
                                        ExifInterface exifInterface2 = new ExifInterface(captureFile.getAbsolutePath());
                                        exifInterface2.setAttribute(ExifInterface.TAG_ORIENTATION, exifInterface1.getAttribute(ExifInterface.TAG_ORIENTATION));
                                        exifInterface2.saveAttributes();
                                    }
                                } catch (Exception ex) {
                                    PedometerHelper.logError(this + ":NormalAsyncTaskRun:" + ex.getMessage());
                                }
                                return null;
                            }

                            @Override
                            public void onResult(Object result) {
                                try {
                                    // Runs after the copy even if the copy failed, because the
                                    // background step only logs its errors and always returns
                                    // null.
                                    viewModel.getFileGallery().setValue(captureFile);
                                } catch (Exception ex) {
                                    PedometerHelper.logError(this + ":NormalAsyncTaskOnFinish:" + ex.getMessage());
                                }
                            }
                        }, activityResult.getData().getData());
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onActivityResult:" + ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":" + ex.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.actions_share, menu);

            PackageManager packageManager = requireContext().getPackageManager();
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (captureIntent.resolveActivity(requireContext().getPackageManager()) == null) {
                    menu.findItem(R.id.action_camera).setVisible(false);
                }
            } else {
                menu.findItem(R.id.action_camera).setVisible(false);
            }
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":onCreateOptionsMenu:" + ex.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);

        try {
            viewModel = new ViewModelProvider(this).get(ShareViewModel.class);
            // Sums the queried rows for the selected period into the totals, refreshes the card
            // and marks the share image stale.
            viewModel.getRoomMain().observe(getViewLifecycleOwner(), new Observer<List<StepRecord>>() {
                @Override
                public void onChanged(List<StepRecord> result) {
                    try {
                        // Totals are reset first so each reload replaces the previous sums instead
                        // of adding to them.
                        stepCount = 0;
                        distance = 0.0;
                        intensity = 0.0;
                        time = 0;

                        Calendar cCurr = Calendar.getInstance();
                        cCurr.setTimeInMillis(dateTime);
                        Calendar cStep = Calendar.getInstance();
                        if (periodSpinner.getSelectedItemPosition() != 1) {
                            for (StepRecord record : result) {
                                cStep.setTimeInMillis(record.getDate().longValue());
                                // Matching on day of year drops the extra earlier day that the
                                // day-mode query includes.
                                if (cCurr.get(Calendar.DAY_OF_YEAR) == cStep.get(Calendar.DAY_OF_YEAR)) {
                                    stepCount += record.getStep();
                                    distance += record.getDistance();
                                    intensity += record.getIntensity();
                                    time += record.getTime();
                                }
                            }
                        } else {
                            for (StepRecord record : result) {
                                cStep.setTimeInMillis(record.getDate().longValue());
                                // Month mode compares only the month field, and relies on the
                                // query to have limited the rows to that month already.
                                if (cCurr.get(Calendar.MONTH) == cStep.get(Calendar.MONTH)) {
                                    stepCount += record.getStep();
                                    distance += record.getDistance();
                                    intensity += record.getIntensity();
                                    time += record.getTime();
                                }
                            }
                        }
                        updateViews();
                        // Any change to the totals means the rendered card no longer matches
                        // share.jpg.
                        shareDirty = true;
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onChanged:" + ex.getMessage());
                    }
                }
            });
            viewModel.getBitmapMain().observe(getViewLifecycleOwner(), new Observer<Bitmap[]>() {
                @Override
                public void onChanged(Bitmap[] bitmaps) {
                    try {
                        // Only a complete [background, photo] pair is shown; a failed decode
                        // leaves the previous images in place.
                        if ((bitmaps[0] == null) || (bitmaps[1] == null)) {
                            return;
                        }

                        grayImageView.setImageBitmap(bitmaps[0]);
                        colorImageView.setImageBitmap(bitmaps[1]);

                        // Saturation 0 turns the blurred background grey while the photo on top
                        // keeps its colour.
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0.0f);

                        grayImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
                        // Once a photo is shown, the wallpaper fallback is hidden behind it.
                        wallpaperView.setVisibility(View.GONE);
                        shareDirty = true;
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onChanged:" + ex.getMessage());
                    }
                }
            });
            // Camera photos are taken upright from EXIF, so manual rotation is reset and its
            // buttons hidden before decoding.
            viewModel.getFileCapture().observe(getViewLifecycleOwner(), new Observer<File>() {
                @Override
                public void onChanged(File s) {
                    try {
                        rotateLeftButton.setVisibility(View.GONE);
                        rotateRightButton.setVisibility(View.GONE);
                        grayImageView.setRotation(0.0f);
                        colorImageView.setRotation(0.0f);

                        makeCaptureImage(s);
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onChanged:" + ex.getMessage());
                    }
                }
            });
            // Gallery images reset rotation but show the rotate buttons, since the copied
            // orientation tag may be missing or wrong.
            viewModel.getFileGallery().observe(getViewLifecycleOwner(), new Observer<File>() {
                @Override
                public void onChanged(File s) {
                    try {
                        rotateLeftButton.setVisibility(View.VISIBLE);
                        rotateRightButton.setVisibility(View.VISIBLE);
                        grayImageView.setRotation(0.0f);
                        colorImageView.setRotation(0.0f);

                        makeCaptureImage(s);
                    } catch (Exception ex) {
                        PedometerHelper.logError(this + ":onChanged:" + ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":onCreateView:" + ex.getMessage());
        }

        // Without arguments the totals stay zero and dateTime stays 0, the epoch.
        Bundle arguments = getArguments();
        if (arguments != null) {
            stepCount = arguments.getLong(".data.step", 0);
            distance = arguments.getDouble(".data.distance", 0.0);
            intensity = arguments.getDouble(".data.intensity", 0.0);
            time = arguments.getLong(".data.time", 0);
            // getInt defaults to 0 when the key is absent, which keeps the progress wheel empty.
            goal = arguments.getInt(".data.goal");
            rank = arguments.getString(".data.rank");
            // A missing date key falls back to the current time, so the card shows today.
            dateTime = arguments.getLong(".share.datetime", System.currentTimeMillis());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (permissionRequester != null) {
            permissionRequester.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_camera) {
            captureFromCamera();
            return true;
        } else if (id == R.id.action_gallery) {
            pickFromGallery();
            return true;
        } else if (id == R.id.action_invite) {
            try {
                Intent intent = (new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title)))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://" + getString(R.string.app_link) + getString(R.string.ui2_store_link)))
                        .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                        .setCallToActionText(getString(R.string.invitation_action_title))
                        .build();
                // Both the invite and share actions start through launchAd rather than
                // startActivity, and each logs an analytics event afterwards.
                launchAd(intent);

                AnalyticsLogger.INSTANCE.logEventWithContentType(getString(R.string.app_invite), "invite");
            } catch (Exception ex) {
                PedometerHelper.logError(this + ":onOptionsItemSelected:action_invite:" + ex.getMessage());
            }

            return true;
        } else if (id == R.id.action_brag) {
            try {
                // Share writes or reuses share.jpg first; if shareFile is still null after a
                // failed save, getUriForFile throws and the catch skips sharing.
                saveShareImage();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                Uri imageUri = FileProvider.getUriForFile(getContext(), getString(R.string.app_authorities), shareFile);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.putExtra(Intent.EXTRA_TEXT, "https://" + getString(R.string.app_link) + getString(R.string.ui2_store_link));
                Intent shareIntent = Intent.createChooser(intent, getString(R.string.share_image_title));
                launchAd(shareIntent);

                AnalyticsLogger.INSTANCE.logEventWithContentType(getString(R.string.app_invite), "brag");
            } catch (Exception ex) {
                PedometerHelper.logError(this + ":onOptionsItemSelected:action_brag:" + ex.getMessage());
            }

            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (permissionRequester != null) {
            permissionRequester.requestPermission(Manifest.permission.READ_MEDIA_IMAGES, false, getString(R.string.read_gallery), new PermissionRequester.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        loadWallpaper();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            permissionRequester = new PermissionRequester(requireActivity());
        } catch (Exception ex) {
            PedometerHelper.logError(this + ":onViewCreated:" + ex.getMessage());
        }

        shareLayout = view.findViewById(R.id.layout_share);
        grayImageView = view.findViewById(R.id.view_gray_image);
        colorImageView = view.findViewById(R.id.view_color_image);
        wallpaperView = view.findViewById(R.id.view_wallpaper);
        dateText = view.findViewById(R.id.item_date_text);
        rankLayout = view.findViewById(R.id.share_rank_layout);
        rankText = view.findViewById(R.id.share_rank_text);
        distanceText = view.findViewById(R.id.share_distance_text);
        calorieText = view.findViewById(R.id.share_calorie_text);
        paceText = view.findViewById(R.id.share_pace_text);
        intensityText = view.findViewById(R.id.share_intensity_text);
        progressWheel = view.findViewById(R.id.share_progress_wheel);
        periodSpinner = view.findViewById(R.id.share_period_spinner);
        // Item order fixes the positions that the rest of the class reads: day at 0, month at 1.
        ArrayList<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem(getString(R.string.item_day), -1));
        items.add(new SpinnerItem(getString(R.string.item_month), -1));
        periodSpinner.setAdapter(new IconListAdapter(getContext(), R.layout.fragment_ui2_spinner_item, R.id.item_text, items));
        // Every selection change re-runs the query, so switching between day and month recomputes
        // the totals.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reloadSteps();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        DatePickerFragment datePicker = new DatePickerFragment();
        ((AppCompatImageButton) view.findViewById(R.id.share_date_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (datePicker == null) {
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dateTime);
                    // Dates can range from the epoch up to today's date truncated to midnight UTC,
                    // since 86400000 is the number of milliseconds in a day.
                    datePicker.setDateRange(0, (System.currentTimeMillis() / 86400000L) * 86400000L);
                    datePicker.showPicker(getParentFragmentManager(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePickerFragment.OnDateChosenListener() {
                        @Override
                        public void onDateChosen(long timeMillis) {
                            // A chosen date replaces dateTime and reloads the totals; the photo is
                            // left as it is.
                            dateTime = timeMillis;
                            reloadSteps();
                        }
                    });
                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":onClick:" + ex.getMessage());
                }
            }
        });

        rotateLeftButton = view.findViewById(R.id.share_left_image);
        // Hidden until a gallery image is loaded, since rotation is only offered for gallery
        // images.
        rotateLeftButton.setVisibility(View.GONE);
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImages(true);
            }
        });
        rotateRightButton = view.findViewById(R.id.share_right_image);
        rotateRightButton.setVisibility(View.GONE);
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImages(false);
            }
        });
        ((ExtendedFloatingActionButton) view.findViewById(R.id.action_brag_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same flow as the share menu item, but without the analytics event.
                    saveShareImage();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpg");
                    Uri imageUri = FileProvider.getUriForFile(getContext(), getString(R.string.app_authorities), shareFile);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.putExtra(Intent.EXTRA_TEXT, "https://" + getString(R.string.app_link) + getString(R.string.ui2_store_link));
                    Intent shareIntent = Intent.createChooser(intent, getString(R.string.share_image_title));
                    launchAd(shareIntent);
                } catch (Exception ex) {
                    PedometerHelper.logError(this + ":onClick:action_brag:" + ex.getMessage());
                }
            }
        });
    }
}
