/*
 * Base for profile field inputs. Every constructor inflates the subclass's layout into this frame
 * and passes it to initView, which runs inside the superclass constructor, so a subclass field
 * given an initializer would be overwritten after initView set it. setValue binds the field key
 * and redraws the value; submit and onRecycled report through the listener under that key.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnProfileBotInputViewActionListener;
import com.dordavel.channel.plugin.android.enumerate.FetchState;

/**
 * An input for one profile field. Submitting hands the value on; a missing or unreadable value is
 * refused and shown as failed.
 */
public abstract class BaseProfileBotInputView extends FrameLayout {
    protected OnProfileBotInputViewActionListener listener;
    /**
     * Set by setValue; while it is null, onRecycled saves nothing.
     */
    private String key;

    public BaseProfileBotInputView(Context context) {
        super(context);
        init(context);
    }

    public BaseProfileBotInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseProfileBotInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout becomes this frame's child and the root
        // handed to initView is this view.
        initView(LayoutInflater.from(context).inflate(getLayoutId(), this, true));
    }

    public abstract void focus();

    public abstract int getLayoutId();

    public abstract Object getValue();

    public abstract void initView(View rootView);

    public abstract void restore(Object value, FetchState fetchState);

    public void setOnProfileBotInputViewActionListener(OnProfileBotInputViewActionListener listener) {
        this.listener = listener;
    }

    public void setValue(String key, Object value, FetchState fetchState) {
        // The key is stored before restore, so any later submit reports under this field.
        this.key = key;
        restore(value, fetchState);
    }

    protected void submit() {
        Object value = getValue();
        // A null value never reaches the listener; instead the input is redrawn empty in the
        // FAILED state.
        if (value == null) {
            restore(null, FetchState.FAILED);
        } else if (listener != null) {
            listener.onSubmit(key, value);
        }
    }

    /**
     * Keeps what was typed, so the row shows it again when it comes back.
     */
    public void onRecycled() {
        // Without a key there is no field to save under; the current value is saved as it is, even
        // when it is null.
        if (listener != null && key != null) {
            listener.saveProfileBotInputData(key, getValue());
        }
    }
}
