/*
 * Shows an empty-state placeholder, with an icon, a message and two buttons, inflated from
 * nodata_layout into this frame. It starts hidden. The first setType call shows it and picks one
 * of several preset icon and message pairs. setOnClickListener sends clicks on both buttons to one
 * listener rather than to the frame itself. Icons are loaded through the app's GlideManager.
 */
package com.zx.zhuanqian.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zx.zhuanqian.R;

import app.ads.GlideManager;

public class NoDataView extends FrameLayout {

    public View rootView;
    public TextView messageText;
    public ImageView iconView;
    public Button loadButton, collectionButton;
    public OnClickListener clickListener;
    /**
     * Set by the first setType call, so every later call returns at once and the first chosen
     * state stays in place.
     */
    public boolean typeApplied = false;

    public NoDataView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public final void initViews() {
        // The layout is inflated with no parent and added by hand, which makes it the frame's only
        // child.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.nodata_layout, null, false);
        messageText = rootView.findViewById(R.id.noData);
        iconView = rootView.findViewById(R.id.img_yq_nodata);
        loadButton = rootView.findViewById(R.id.load);
        collectionButton = rootView.findViewById(R.id.no_collection);
        addView(rootView);
        setVisibility(View.GONE);

        // At this point in construction clickListener has not been assigned yet, so this branch
        // does nothing. Listeners are attached only through setOnClickListener.
        if (clickListener != null){
            loadButton.setOnClickListener(clickListener);
            collectionButton.setOnClickListener(clickListener);
        }
        // The default icon is loaded before any type is chosen. A type outside 0 to 6 therefore
        // shows this icon next to the layout's own text.
        GlideManager.INSTANCE.with(this).load(R.drawable.nodata).into(iconView);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        if (clickListener != null){
            loadButton.setOnClickListener(clickListener);
            collectionButton.setOnClickListener(clickListener);
        }
    }

    public void setType(int type){
        if (typeApplied) return;
        typeApplied = true;
        // Made visible before the type is checked, so even an unknown type reveals the view.
        setVisibility(View.VISIBLE);
        if (type == 0) {
            GlideManager.INSTANCE.with(this).load(R.drawable.nodata).into(iconView);
            messageText.setText("暂无邀请数据");
        } else if (type == 1){
            GlideManager.INSTANCE.with(this).load(R.drawable.img_net_icon).into(iconView);
            messageText.setText("网络状态不好哦");
            // Only types 1 and 6 change the load button's visibility. For the other types it keeps
            // whatever the layout sets.
            loadButton.setVisibility(View.VISIBLE);
        } else if (type == 2){
            GlideManager.INSTANCE.with(this).load(R.drawable.nodata).into(iconView);
            messageText.setText("暂无数据");
        } else if (type == 3){
            GlideManager.INSTANCE.with(this).load(R.drawable.nodata).into(iconView);
            messageText.setText("没有反馈记录");
        } else if (type == 4){
            GlideManager.INSTANCE.with(this).load(R.drawable.no_message).into(iconView);
            messageText.setText("暂无历史记录");
        } else if (type == 5){
            GlideManager.INSTANCE.with(this).load(R.drawable.nodata).into(iconView);
            messageText.setText("暂无收支记录");
        } else if (type == 6){
            // Type 6 also recolours the text and swaps the load button for a styled collection
            // button. These changes stay because setType runs only once.
            GlideManager.INSTANCE.with(this).load(R.drawable.favorite_nodata).into(iconView);
            messageText.setText("您还没有任何内容");
            messageText.setTextColor(getResources().getColor(R.color.colorGray));
            loadButton.setVisibility(View.GONE);
            collectionButton.setVisibility(View.VISIBLE);
            collectionButton.setBackgroundResource(R.drawable.shape_btn);
            collectionButton.setTextColor(getResources().getColor(R.color.invite_code_bg));
            collectionButton.setText("立即去阅读");
        }

    }
}
