/*
 * Shows a waiting dialog with an optional message line, which stays hidden until setMessageText
 * gives it text.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wjabase.R;

public class WaitingDialog extends AlertDialog {

    public TextView messageView;

    public WaitingDialog(Context context) {
        super(context, R.style.transparent_dialog);

        View view = LayoutInflater
                .from(context).inflate(com.zx.mj.zxrd.R.layout.mc_dialog_waiting, null);
        // Outside touches do not close it; cancelling by other means is left at the dialog
        // default.
        setCanceledOnTouchOutside(false);
        setView(view);
        messageView = view.findViewById(com.zx.mj.zxrd.R.id.message_tv);

        messageView.setVisibility(View.GONE);
    }

    public static WaitingDialog create(Context context) {
        return new WaitingDialog(context);
    }

    /**
     * Returns the same dialog so the call can be chained between create and show.
     */
    public WaitingDialog setMessageText(String text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        // Adds nothing to the base show, so unlike NoticeDialog the window keeps its default size.
        super.show();
    }
}
