// Replacement for skin-support's SkinCompatResources (not served): resources through the current
// skin. No skin package is ever loaded here, so the skin is the app's own resources.
package skin.support.content.res;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    private SkinCompatResources() {
    }

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static XmlResourceParser getXml(Context context, int resId) {
        return context.getResources().getXml(resId);
    }

    /** The resources of the skin in use: the application's own. */
    @SuppressLint("PrivateApi")
    public Resources getSkinResources() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getResources();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
