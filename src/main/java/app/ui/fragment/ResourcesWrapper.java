/*
 * Returns a Resources object to use in place of the host activity's resources.
 */
package app.ui.fragment;

import android.content.res.Resources;

import com.zx.common.base.BaseActivity;

public interface ResourcesWrapper {
    
    Resources wrapResources(final BaseActivity host, final Resources resources);
}
