package com.jp.clear.transcendency.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts from a start number to an end number in either direction, keeping the end value's
 * decimals; the end callback fires also when the strings are not numbers.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private long mDuration = 1000;
    private String mNumberString = "0";
    private String mPostfixString = "";
    private OnEndListener mOnEndListener;
    private ValueAnimator mAnimator;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getNumberString() {
        return mNumberString;
    }

    public void setNumberString(String end) {
        setNumberString("0", end);
    }

    public void setNumberString(String start, final String end) {
        // Stored before parsing, so getNumberString returns the target even while counting or when
        // the text is not a number.
        mNumberString = end;
        if (mAnimator != null) {
            // Listeners go first because cancel also calls onAnimationEnd, which would otherwise
            // set the old end text and fire the end callback.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        final BigDecimal from, diff;
        try {
            from = new BigDecimal(start);
            diff = new BigDecimal(end).subtract(from);
        } catch (Exception e) {
            // not numbers: no count, but the listener (set after this call) still hears the end
            setText(end + mPostfixString);
            post(this::fireEnd);
            return;
        }
        // The end value sets the decimals: for end "12.50", each frame shows two decimals, up to
        // 12.50. A negative scale, as in "1E+3", counts as 0.
        final int scale = Math.max(new BigDecimal(end).scale(), 0);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        // Start plus a fraction of the difference, so counting down works the same as counting up.
        mAnimator.addUpdateListener(a -> setText(from.add(diff.multiply(new BigDecimal(a.getAnimatedFraction())))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfixString));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(end + mPostfixString);
                fireEnd();
            }
        });
        mAnimator.start();
    }

    private void fireEnd() {
        if (mOnEndListener != null) {
            mOnEndListener.onEnd();
        }
    }

    public void setPostfixString(String postfix) {
        mPostfixString = postfix;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        mOnEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEnd();
    }
}
