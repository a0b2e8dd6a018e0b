/*
 * Builds a fixed-width notice dialog from an inflated layout whose title, description, icon and
 * cancel views start hidden and are revealed by the chained setters. Each setter returns the same
 * dialog, so a caller creates it, sets text and buttons, then calls show, which sizes the window.
 * A button click runs its optional callback and then dismisses the dialog. A separate dismiss
 * callback fires however the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wjabase.R;
import com.zx.common.utils.ActivityStackManager;

import app.ui.kit.utils.DimenUtils;

public class NoticeDialog extends AlertDialog {

    public Context context;

    public TextView titleView;

    public ImageView iconView;

    public TextView descView;

    public TextView confirmView;

    public TextView cancelView;

    public interface CancelCallback {
        void onCancel();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public NoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);

        this.context = context;
        View view = LayoutInflater
                .from(context).inflate(com.zx.mj.zxrd.R.layout.mc_dialog_notice, null);

        // Touching outside closes the dialog, and that close still reaches any dismiss listener
        // set by setDismissCallback.
        setCanceledOnTouchOutside(true);
        setView(view);

        iconView = view.findViewById(com.zx.mj.zxrd.R.id.iv_flag);
        titleView = view.findViewById(com.zx.mj.zxrd.R.id.tv_title);
        descView = view.findViewById(com.zx.mj.zxrd.R.id.tv_desc);
        confirmView = view.findViewById(com.zx.mj.zxrd.R.id.tv_confirm);
        cancelView = view.findViewById(com.zx.mj.zxrd.R.id.tv_cancel);

        // The confirm view is not hidden here, so it shows with whatever visibility the layout
        // gives it, even if setConfirmButton is never called.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    public static NoticeDialog create(Context context) {
        return new NoticeDialog(context);
    }

    public NoticeDialog setCancelButton(String text, final CancelCallback callback) {
        cancelView.setText(text);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the click still dismisses the dialog.
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike setCancelButton, this does not change visibility; it relies on the constructor
     * leaving the confirm view unhidden.
     */
    public NoticeDialog setConfirmButton(String text, final ConfirmCallback callback) {
        confirmView.setText(text);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setDescription(CharSequence description) {
        descView.setText(description);
        descView.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setDismissCallback(final DismissCallback callback) {
        // A null callback leaves any earlier dismiss listener in place rather than clearing it.
        if (callback != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
        }
        return this;
    }

    public NoticeDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The width is whatever DimenUtils.dp2px returns for 300 with the application context, and
        // the height wraps the content; both are applied after super.show(), each time the dialog
        // is shown.
        int screenWidth = DimenUtils.dp2px(ActivityStackManager.getApplicationContext(), 300);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(screenWidth, height);
    }
}
