/*
 * Shows a fixed-layout prompt with a close icon and one action button whose label depends on the
 * type passed in. Pressing the action button calls the optional OnBZClickListener and then
 * dismisses; the close icon and a touch outside only dismiss. Both animation hooks return null.
 */
package com.jp.clear.transcendency.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.clear.transcendency.R;

public class FFDialog extends FFBaseDialog {

    /**
     * Type 1 labels the button 去设置; any other value, not only 2, gives 知道了.
     */
    private int typeTS;//1 设置 2知道了

    public FFDialog(Context context, int type) {
        super(context);
        typeTS = type;
    }

    @Override
    protected float setWidthScale() {
        return 0.80f;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.yh_dialog_bz;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    private OnBZClickListener onBZClickListener;

    public void setOnBZClickListener(OnBZClickListener onBZClickListener) {
        this.onBZClickListener = onBZClickListener;
    }

    @Override
    protected void init() {
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_pre_set)).setText(typeTS == 1 ? "去设置" : "知道了");
        ((ImageView) findViewById(R.id.iv_pre_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_pre_set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the button still dismisses.
                if (onBZClickListener != null) {
                    onBZClickListener.onBzClick();
                }
                dismiss();

            }
        });
    }

    /**
     * Implemented by callers to run the action before the dialog closes.
     */
    public interface OnBZClickListener {
        void onBzClick();
    }

}
