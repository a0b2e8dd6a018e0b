// Stand-in for the Tencent ad SDK's (GDT) NativeExpressADView: a plain ad view. render() fills it
// with the title and reports onRenderSuccess; the listener gets onADExposure when it is attached
// and onADClicked on a tap.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData boundData;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int heightDp;

    NativeExpressADView(Context context, AdData data, int heightDp, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.boundData = data;
        this.listener = listener;
        this.heightDp = heightDp;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void render() {
        removeAllViews();
        setBackgroundColor(Color.rgb(0x2e, 0x9e, 0x5b));
        setMinimumHeight((int) (heightDp * getResources().getDisplayMetrics().density));
        TextView title = new TextView(getContext());
        title.setText(boundData.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(18f);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
