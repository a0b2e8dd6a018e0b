/*
 * Base class for pages that forwards Android fragment lifecycle calls to one or both of two
 * helpers. A Navi emitter republishes lifecycle events, and a SupportFragmentDelegate handles
 * visibility, lazy init, animations, back presses and fragment results. On top of these it offers
 * empty hooks for subclasses (onCreate2, onStart2, onResume2 and resume, onPause2 and pause,
 * onLazyCreate, onEnter, onLeave), each run after the helpers have seen the event. Visibility
 * changes also notify the registered FragmentListeners, and a tag map holds values for the page
 * until onDestroy clears it.
 */
package app.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zx.common.base.R;

import com.trello.navi2.internal.NaviEmitter;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import java.util.ArrayList;

public abstract class BaseFragment2 extends Fragment implements LifecycleOwner, ViewModelStoreOwner, ISupportFragment {
    
    /**
     * Receives lifecycle events so other code can observe them; each override passes its arguments
     * on unchanged.
     */
    public final NaviEmitter helper = NaviEmitter.createFragmentEmitter();
    
    /**
     * Handles the ISupportFragment side: visibility tracking, lazy init, transition animations,
     * back handling and fragment results.
     */
    public final SupportFragmentDelegate lifecycleDelegate = new SupportFragmentDelegate(this);
    
    @Override
    public boolean isSupportVisible() {
        return lifecycleDelegate.isSupportVisible();
    }
    
    @Override
    public boolean onBackPressedSupport() {
        // The back press goes through the overridable onBackPressed, which by default asks the
        // delegate.
        return onBackPressed();
    }
    
    @NonNull
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return lifecycleDelegate.onCreateFragmentAnimator();
    }
    
    @NonNull
    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return lifecycleDelegate;
    }
    
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        lifecycleDelegate.onLazyInitView(savedInstanceState);
        onLazyCreate(savedInstanceState);
    }
    
    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        lifecycleDelegate.onEnterAnimationEnd(savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void onSupportInvisible() {
        lifecycleDelegate.onSupportInvisible();
        // The page's onLeave runs before any listener's onExit, and listeners are called in the
        // order they were added.
        onLeave();
        for (FragmentListener listener : listeners) {
            listener.onExit(this);
        }
    }
    
    @CallSuper
    @Override
    public void onSupportVisible() {
        lifecycleDelegate.onSupportVisible();
        // The page's own onEnter runs before any listener's onEnter.
        onEnter();
        for (FragmentListener listener : listeners) {
            listener.onEnter(this);
        }
    }
    
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @NonNull Bundle data) {
        lifecycleDelegate.onFragmentResult(requestCode, resultCode, data);
    }
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        helper.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        helper.onAttach(activity);
        // The delegate is attached only in this overload, not in the Context overload below.
        lifecycleDelegate.onAttach(activity);
    }
    
    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        helper.onAttach(context);
    }
    
    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
        // onCreate2 runs last, once both helpers have seen the saved state.
        onCreate2(savedInstanceState);
    }
    
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return lifecycleDelegate.onCreateAnimation(transit, enter, nextAnim);
    }
    
    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Animator-based transitions are left to Fragment; only onCreateAnimation goes through the
        // delegate.
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
    
    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The emitter is told first. The view itself comes from Fragment's default, so pages that
        // inflate their own layout override this and, because of @CallSuper, still call it.
        helper.onCreateView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Teardown tells the delegate and the emitter before Fragment's own onDestroy, the reverse
        // of the order in onCreate.
        lifecycleDelegate.onDestroy();
        helper.onDestroy();
        // Clearing the tags releases the values the page stored.
        tags.clear();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        lifecycleDelegate.onDestroyView();
        helper.onDestroyView();
        super.onDestroyView();
    }
    
    @CallSuper
    @Override
    public void onDetach() {
        helper.onDetach();
        super.onDetach();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }
    
    @Override
    public void onPause() {
        // The emitter hears the pause before super, then the delegate, then the hooks onPause2 and
        // pause, in that order.
        helper.onPause();
        super.onPause();
        lifecycleDelegate.onPause();
        onPause2();
        pause();
    }
    
    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onResume() {
        // Resume runs the other way round: super first, then the delegate, the emitter, onResume2
        // and resume.
        super.onResume();
        lifecycleDelegate.onResume();
        helper.onResume();
        onResume2();
        resume();
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }
    
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        helper.onStart();
        // The delegate gets no onStart; only the emitter and onStart2 do.
        onStart2();
    }
    
    @CallSuper
    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        helper.onViewCreated(view, savedInstanceState);
        // Stores this fragment on the root view, so view.getTag(R.id.id_fragment) returns the
        // page.
        view.setTag(R.id.id_fragment, this);
        super.onViewCreated(view, savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        helper.onViewStateRestored(savedInstanceState);
    }
    
    
    /**
     * Free-form key/value storage for the page; android.util.ArrayMap is not synchronized.
     */
    public ArrayMap<Object, Object> tags = new ArrayMap<>();
    
    /**
     * Listeners notified on every visibility change; final, so the list itself is never replaced.
     */
    public final ArrayList<FragmentListener> listeners = new ArrayList<>();
    
    public final void addListener(@NonNull FragmentListener listener) {
        // Adding an equal listener again does nothing, so each listener gets one call per
        // visibility change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public interface FragmentListener {
        
        void onEnter(@NonNull BaseFragment2 fragment);
        
        void onExit(@NonNull BaseFragment2 fragment);
    }

    // Hooks for the pages: each runs at the end of the lifecycle call it is named after.
    public void onCreate2(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Not called by onActivityCreated: a web page's setup there would run before a login and keep its page from
     * loading again with the user's token once it has one.
     */
    public void onActivityCreated2(@Nullable Bundle savedInstanceState) {
    }

    public void onStart2() {
    }

    public void onResume2() {
    }

    public void onPause2() {
    }

    /** Each time the page resumes, after onResume2. */
    public void resume() {
    }

    /** Each time the page pauses, after onPause2. */
    public void pause() {
    }

    /** True while the page is the one visible to the user. */
    public boolean isUserVisible() {
        // Visibility comes from the delegate, independent of the resumed state.
        return isSupportVisible();
    }

    /** True while the page is resumed and visible to the user. */
    public boolean isShowing() {
        // Stricter than isUserVisible: the page must also be resumed, that is, between onResume
        // and onPause.
        return isResumed() && isSupportVisible();
    }

    /** The first time the page is visible to the user. */
    public void onLazyCreate(@Nullable Bundle savedInstanceState) {
    }

    /** Each time the page becomes visible to the user. */
    public void onEnter() {
    }

    /** Each time the page stops being visible to the user. */
    public void onLeave() {
    }

    /** True when the page handled the back press. */
    public boolean onBackPressed() {
        // The default defers to the delegate; overriding this changes what onBackPressedSupport
        // reports.
        return lifecycleDelegate.onBackPressedSupport();
    }
}
