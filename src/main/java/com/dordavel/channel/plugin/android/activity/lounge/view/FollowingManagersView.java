/*
 * Shows the channel's following managers as up to four avatars, arranged by how many there are, or
 * a single out-of-working image instead. On attach it subscribes to ManagerSelector and lays the
 * avatars out again on every emission. On detach it releases that subscription, so updates reach
 * the view only while it is in a window. Every method uses the views that init looks up, so init
 * runs from each constructor first.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.selector.ManagerSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

import java.util.List;

public class FollowingManagersView extends FrameLayout {

    /**
     * Non-null only between attach and detach.
     */
    @Nullable private Binder binder;
    private AvatarLayout avatar1;
    private AvatarLayout avatar2;
    private AvatarLayout avatar3;
    private AvatarLayout avatar4;
    private ImageView outOfWorking;

    public FollowingManagersView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FollowingManagersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowingManagersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void hideLayout() {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.GONE);
    }

    @Initializer
    private void init(Context context) {
        // Inflating with this view as root and attach set to true makes the layout's children
        // descendants of this view, so the lookups below find them.
        View layout = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_following_managers, this, true);

        this.avatar1 = layout.findViewById(R.id.ch_avatarFollowingManagers1);
        this.avatar2 = layout.findViewById(R.id.ch_avatarFollowingManagers2);
        this.avatar3 = layout.findViewById(R.id.ch_avatarFollowingManagers3);
        this.avatar4 = layout.findViewById(R.id.ch_avatarFollowingManagers4);
        this.outOfWorking = layout.findViewById(R.id.ch_imageFollowingManagersOutOfWorking);
    }

    /**
     * Sizes and positions one avatar in dp, converted to pixels. Only the left and top margins are
     * set, so positions are offsets from the container's top-left corner. The avatar's layout
     * params must already be FrameLayout.LayoutParams, or the cast fails.
     */
    private void setAvatar(AvatarLayout avatar, int sizeDp, int topDp, int leftDp, Manager manager) {
        avatar.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatar.getLayoutParams();

        layoutParams.width = (int) Utils.dpToPx(sizeDp);
        layoutParams.height = (int) Utils.dpToPx(sizeDp);
        layoutParams.setMargins((int) Utils.dpToPx(leftDp), (int) Utils.dpToPx(topDp), 0, 0);

        avatar.setLayoutParams(layoutParams);
        avatar.set(manager);
    }

    private void setAvatarLayouts(List<Manager> managers) {
        // Every slot is hidden first, so avatars left over from a longer earlier list do not stay
        // visible.
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.GONE);

        // Fewer managers get larger avatars. For three managers, one 40dp avatar sits on the top
        // row at left 22, and two more sit at top 36 with lefts 0 and 42.
        switch (managers.size()) {
            case 0:
                break;
            case 1:
                setAvatar(avatar1, 60, 0, 0, managers.get(0));
                break;
            case 2:
                setAvatar(avatar1, 48, 0, 0, managers.get(0));
                setAvatar(avatar2, 48, 0, 50, managers.get(1));
                break;
            case 3:
                setAvatar(avatar1, 40, 0, 22, managers.get(0));
                setAvatar(avatar2, 40, 36, 0, managers.get(1));
                setAvatar(avatar3, 40, 36, 42, managers.get(2));
                break;
            // Four or more managers fill a two-by-two grid of 36dp avatars spaced 38dp apart.
            // Managers after the fourth are not shown.
            default:
                setAvatar(avatar1, 36, 0, 0, managers.get(0));
                setAvatar(avatar2, 36, 0, 38, managers.get(1));
                setAvatar(avatar3, 36, 38, 0, managers.get(2));
                setAvatar(avatar4, 36, 38, 38, managers.get(3));
                break;
        }
    }

    private void setOutOfWorking() {
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);
        avatar4.setVisibility(View.GONE);
        outOfWorking.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        binder = ManagerSelector.bindFollowingManagers((managers, isWorkingTime) -> {
            // Only an explicit false means out of working hours. A null flag falls through to the
            // manager list, and a null list hides every slot.
            if (isWorkingTime != null && !isWorkingTime) {
                setOutOfWorking();
            } else if (managers != null) {
                setAvatarLayouts(managers);
            } else {
                hideLayout();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }
}
