// Stands in for the view lookups that kotlin-android-extensions generated for the synthetic view
// properties: the view of the given id, or null (a fragment without its view yet, or no such view).
// Declared in Java so that Kotlin callers get the platform type the plugin gave: they may use the
// view directly or through ?. as the app's code does.
package kotlinx.android.synthetic;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
