/*
 * Search box showing a search icon on the left and, while focused with text, a clear icon on the
 * right. Focus and text changes both switch the right icon through setClearIconVisible. A tap
 * released over the right icon empties the text, which in turn hides the icon again.
 */
package com.zx.zhuanqian.ui.weight.searchview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zx.zhuanqian.R;

public class EditText_Clear extends AppCompatEditText {
    public Drawable searchIcon;
    public Drawable clearIcon;


    public EditText_Clear(Context context) {
        super(context);
        initDrawables();
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    private void setClearIconVisible(boolean visible) {
        // The search icon is passed back on every call, because this method replaces all four
        // compound drawables at once.
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null,
                visible ? clearIcon : null, null);
    }

    public final void initDrawables() {
        searchIcon = getResources().getDrawable(R.mipmap.search_icon);
        clearIcon = getResources().getDrawable(R.drawable.search_delete);
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null,
                null);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // length() is read here, so focusing an empty box keeps the clear icon hidden.
        setClearIconVisible(focused && length() > 0);

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text changes made while the box is unfocused never show the icon, because hasFocus() is
        // false.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap on the clear icon at the right edge empties the text
            Drawable drawable = getCompoundDrawables()[2];
            // The hit area spans the icon's width, measured in from the right padding. Example:
            // with width 600, right padding 20 and a 48-pixel icon, an up at x from 532 to 580
            // clears the text.
            if (drawable != null && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - drawable
                    .getBounds().width())) {
                setText("");
            }
        }

        // The event is still passed on after clearing, so the cursor and focus handling of the
        // edit text keep working.
        return super.onTouchEvent(event);
    }


}
