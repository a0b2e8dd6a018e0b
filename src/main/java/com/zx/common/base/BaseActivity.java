/*
 * An abstract activity base that hands fragment stacking, back handling and touch dispatch to a
 * Fragmentation SupportActivityDelegate, and reports every lifecycle callback to a Navi emitter so
 * listeners added through addListener can react to them. Two static hooks, a delegate factory and
 * a resources wrapper, are shared by every subclass and take over getDelegate and getResources
 * once installed. Start-side callbacks notify the emitter after super runs. Pause, stop and
 * destroy notify it before super, so listeners still see a live activity.
 */
package com.zx.common.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.ArrayMap;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import app.ui.fragment.DelegateFactory;
import app.ui.fragment.ResourcesWrapper;
import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.internal.NaviEmitter;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleOwner, ViewModelStoreOwner, ISupportActivity {
    /**
     * Shared by all instances. It only matters if set before an activity's first getDelegate call,
     * because each activity caches the delegate it gets then.
     */
    public static DelegateFactory delegateCreator;
    /**
     * Read on every getResources call and never cached, so installing or clearing it takes effect
     * on the next call.
     */
    public static ResourcesWrapper resourcesDelegate;
    /**
     * Filled on the first getDelegate call. For example, if delegateCreator is null at that
     * moment, the default delegate is kept for this activity's whole life even if a factory is set
     * afterwards.
     */
    public AppCompatDelegate cachedDelegate;
    /**
     * Assigned in onCreate through getContentView, before super.onCreate runs.
     */
    public ContentView contentView;
    public final SupportActivityDelegate activityHelper = new SupportActivityDelegate(this);
    public final NaviEmitter lifecycleDispatcher = NaviEmitter.createActivityEmitter();
    /**
     * Per-activity storage that is emptied in onDestroy, so entries do not outlive the activity.
     */
    public ArrayMap<Object, Object> objectCache = new ArrayMap<>();

    public BaseActivity() {
        new ArrayList<>();
    }

    /**
     * Returns the framework resources without the wrapper. getResources passes these to the
     * wrapper, which keeps the wrapper from calling back into itself.
     */
    public Resources getBaseResources() {
        return super.getResources();
    }

    @Keep
    public static void setDelegateCreator(DelegateFactory delegateFactory) {
        delegateCreator = delegateFactory;
    }

    @Keep
    public static void setResourcesDelegate(ResourcesWrapper resourcesWrapper) {
        resourcesDelegate = resourcesWrapper;
    }

    @Override
    public final SupportActivityDelegate getSupportDelegate() {
        return this.activityHelper;
    }

    public final void post(Runnable runnable) {
        this.activityHelper.post(runnable);
    }

    public final void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        // Arrays.copyOf gives the helper a new array of the same length. A null varargs array
        // fails here on .length.
        this.activityHelper.loadMultipleRootFragment(containerId, showPosition, Arrays.copyOf(fragments, fragments.length));
    }

    public final void loadRootFragment(int containerId, ISupportFragment fragment) {
        this.activityHelper.loadRootFragment(containerId, fragment);
    }

    public final void showHideFragment(ISupportFragment fragment) {
        this.activityHelper.showHideFragment(fragment);
    }

    @Override
    public void onBackPressedSupport() {
        this.activityHelper.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return this.activityHelper.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return this.activityHelper.onCreateFragmentAnimator();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The helper gets the event first. When it returns true, the normal view dispatch is
        // skipped entirely.
        return this.activityHelper.dispatchTouchEvent(motionEvent) || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        // Built before super.onCreate, so it already exists during the framework's create work. An
        // overriding getContentView runs while the activity is not yet created.
        this.contentView = getContentView();
        super.onCreate(bundle);
        // The helper is set up after super.onCreate so it sees the restored state. The emitter is
        // notified last, once fragments are ready.
        this.activityHelper.onCreate(bundle);
        this.lifecycleDispatcher.onCreate(bundle);
    }

    @Override
    @CallSuper
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.activityHelper.onPostCreate(bundle);
        this.lifecycleDispatcher.onPostCreate(bundle);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Listeners, then the fragment helper, are told of destruction before the cache is cleared
        // and the framework tears down.
        this.lifecycleDispatcher.onDestroy();
        this.activityHelper.onDestroy();
        this.objectCache.clear();
        super.onDestroy();
    }

    /**
     * The listener fires whenever the matching callback below forwards its event to the emitter.
     */
    public <T> void addListener(Event<T> event, Listener<T> listener) {
        this.lifecycleDispatcher.addListener(event, listener);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        this.lifecycleDispatcher.onStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        this.lifecycleDispatcher.onResume();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Mirrors onResume: listeners hear about the pause before the framework handles it.
        this.lifecycleDispatcher.onPause();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        this.lifecycleDispatcher.onStop();
        super.onStop();
    }

    @Override
    @CallSuper
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.lifecycleDispatcher.onAttachedToWindow();
    }

    @Override
    @CallSuper
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.lifecycleDispatcher.onDetachedFromWindow();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.lifecycleDispatcher.onSaveInstanceState(bundle);
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.lifecycleDispatcher.onRestoreInstanceState(bundle);
    }

    @Override
    @CallSuper
    public void onPostCreate(Bundle bundle, PersistableBundle persistableBundle) {
        super.onPostCreate(bundle, persistableBundle);
        this.lifecycleDispatcher.onPostCreate(bundle, persistableBundle);
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onRestoreInstanceState(bundle, persistableBundle);
        this.lifecycleDispatcher.onRestoreInstanceState(bundle, persistableBundle);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        // Only the emitter is notified in this overload. The helper and content view are set up in
        // the single-argument onCreate.
        super.onCreate(bundle, persistableBundle);
        this.lifecycleDispatcher.onCreate(bundle, persistableBundle);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        this.lifecycleDispatcher.onSaveInstanceState(bundle, persistableBundle);
    }

    @Override
    @CallSuper
    public void onRestart() {
        super.onRestart();
        this.lifecycleDispatcher.onRestart();
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.lifecycleDispatcher.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.lifecycleDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @CallSuper
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.lifecycleDispatcher.onNewIntent(intent);
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.lifecycleDispatcher.onConfigurationChanged(configuration);
    }

    // Uses the installed factory, if any, to create the delegate once.
    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // Lazy creation: the factory, or the default, is consulted at most once per activity.
        if (this.cachedDelegate == null) {
            DelegateFactory delegateFactory = delegateCreator;
            if (delegateFactory == null) {
                this.cachedDelegate = super.getDelegate();
            } else {
                this.cachedDelegate = delegateFactory.createDelegate(this);
            }
        }
        return this.cachedDelegate;
    }

    // Lets an installed wrapper replace the activity's resources.
    @Override
    public Resources getResources() {
        ResourcesWrapper resourcesWrapper = resourcesDelegate;
        if (resourcesWrapper != null) {
            // The wrapper receives this activity and the unwrapped resources, and whatever it
            // returns is used as-is.
            return resourcesWrapper.wrapResources(this, getBaseResources());
        }
        return getBaseResources();
    }

    public ContentView getContentView() {
        // Created on first use. Because onCreate calls this method, later callers get the same
        // instance.
        if (this.contentView == null) {
            this.contentView = new ContentView(this);
        }
        return this.contentView;
    }

    @Override
    public final void onBackPressed() {
        // Subclasses cannot override this method; they change back behaviour through
        // onBackPressedSupport. Listeners are told of the press before the helper acts on it.
        this.lifecycleDispatcher.onBackPressed();
        this.activityHelper.onBackPressed();
    }
}
