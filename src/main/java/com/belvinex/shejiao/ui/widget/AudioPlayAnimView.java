/*
 * Image view that shows a still voice icon and can switch to a looping 21-frame animation while
 * audio plays. The constructor reads the styled colors and optional source drawable first, then
 * sets the still image and builds the animation, since both use those attribute values.
 * playAnimation swaps the animation in and starts it; stopAnimation halts it and puts the still
 * image back. Frames are tinted with playFrameColor, while a playVoiceSrc drawable, if given, is
 * tinted with playTintColor and replaces the default still image.
 */
package com.belvinex.shejiao.ui.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.belvinex.shejiao.R;

public class AudioPlayAnimView extends AppCompatImageView {
    private AnimationDrawable animationDrawable;
    /**
     * The default still image is the untinted first animation frame; it is replaced only when
     * playVoiceSrc is set.
     */
    private Drawable staticDrawable = getResources().getDrawable(R.mipmap.voice_play_01, null);
    private int frameColor = Color.WHITE;
    private int tintColor = Color.WHITE;
    private Drawable sourceDrawable = null;

    public AudioPlayAnimView(Context context) {
        this(context, null);
    }

    public AudioPlayAnimView(Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayAnimView(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        updateStaticImage();
        buildAnimation();
    }

    private void buildAnimation() {
        try {
            animationDrawable = new AnimationDrawable();
            Integer[] drawableIds = new Integer[]{
                    R.mipmap.voice_play_01, R.mipmap.voice_play_02, R.mipmap.voice_play_03,
                    R.mipmap.voice_play_04, R.mipmap.voice_play_05, R.mipmap.voice_play_06,
                    R.mipmap.voice_play_07, R.mipmap.voice_play_08, R.mipmap.voice_play_09,
                    R.mipmap.voice_play_10, R.mipmap.voice_play_11, R.mipmap.voice_play_12,
                    R.mipmap.voice_play_13, R.mipmap.voice_play_14, R.mipmap.voice_play_15,
                    R.mipmap.voice_play_16, R.mipmap.voice_play_17, R.mipmap.voice_play_18,
                    R.mipmap.voice_play_19, R.mipmap.voice_play_20, R.mipmap.voice_play_21
            };
            for (Integer id : drawableIds) {
                Drawable frame = tintDrawable(getResources().getDrawable(id, null), ColorStateList.valueOf(frameColor));
                // Each of the 21 frames shows for 50 ms, so one loop lasts 21 × 50 = 1050 ms, and
                // setOneShot(false) below makes it repeat until stopAnimation.
                animationDrawable.addFrame(frame, 50);
            }
            animationDrawable.setOneShot(false);
            animationDrawable.setVisible(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.AudioPlayAnimView);
        try {
            // Missing colors keep their white defaults.
            frameColor = typedArray.getColor(R.styleable.AudioPlayAnimView_playFrameColor,
                    frameColor);
            tintColor = typedArray.getColor(R.styleable.AudioPlayAnimView_playTintColor,
                    tintColor);
            // playVoiceSrc has no default: when it is absent, sourceDrawable stays null and
            // updateStaticImage keeps the mipmap still image.
            sourceDrawable = typedArray.getDrawable(R.styleable.AudioPlayAnimView_playVoiceSrc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void updateStaticImage() {
        try {
            if (sourceDrawable != null) {
                staticDrawable = tintDrawable(sourceDrawable, ColorStateList.valueOf(tintColor));
            }
            setImageDrawable(staticDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mutate is called before wrapping so the tint lands on this drawable's own state rather than
     * on state shared with other uses of the same resource; on any exception the original,
     * untinted drawable is returned.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        try {
            final Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(wrappedDrawable, colors);
            return wrappedDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public void playAnimation() {
        try {
            if (animationDrawable != null) {
                // AnimationDrawable.start does nothing while already running, so stopping first
                // makes a second call restart the animation instead of being ignored.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimation() {
        try {
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                // Restores the still image chosen by updateStaticImage, tinted if playVoiceSrc was
                // given.
                setImageDrawable(staticDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
