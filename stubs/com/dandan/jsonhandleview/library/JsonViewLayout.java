// Replacement for JsonViewLayout (com.dandan, not served): shows a JSON text indented, one member
// a line; text that is no JSON object or array shows as it is.
package com.dandan.jsonhandleview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonViewLayout extends ScrollView {
    private static final int INDENT = 2;

    private final TextView text;

    public JsonViewLayout(Context context) {
        this(context, null);
    }

    public JsonViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextIsSelectable(true);
        addView(text);
    }

    public void bindJson(String json) {
        String trimmed = json == null ? "" : json.trim();
        try {
            if (trimmed.startsWith("{")) {
                text.setText(new JSONObject(trimmed).toString(INDENT));
                return;
            }
            if (trimmed.startsWith("[")) {
                text.setText(new JSONArray(trimmed).toString(INDENT));
                return;
            }
        } catch (JSONException e) {
            // not JSON after all: shown as it is
        }
        text.setText(json);
    }
}
