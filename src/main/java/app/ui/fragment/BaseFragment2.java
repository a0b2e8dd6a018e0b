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

import i.c.a.e_2;

import java.util.ArrayList;

/**
 * Forwards each Fragment lifecycle callback to helper and lifecycleDelegate in a fixed order
 * relative to super. It also keeps per-fragment tags and enter/exit listeners.
 */
public abstract class BaseFragment2 extends Fragment implements LifecycleOwner, ViewModelStoreOwner, i.c.a.c {
    
    public final f.u.b.c.c helper = f.u.b.c.c.c();
    
    public final e_2 lifecycleDelegate = new e_2(this);
    
    @Override
    public boolean a() {
        return lifecycleDelegate.s();
    }
    
    @Override
    public boolean b() {
        return lifecycleDelegate.w();
    }
    
    @NonNull
    @Override
    public i.c.a.h.b c() {
        return lifecycleDelegate.z();
    }
    
    @NonNull
    @Override
    public e_2 d() {
        return lifecycleDelegate;
    }
    
    @Override
    public void e(@Nullable Bundle savedInstanceState) {
        lifecycleDelegate.F(savedInstanceState);
    }
    
    @Override
    public void l(@Nullable Bundle savedInstanceState) {
        lifecycleDelegate.C(savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void o() {
        lifecycleDelegate.J();
        // Listeners hear onExit only after J() has run. Overrides must call super or no listener
        // is notified.
        for (FragmentListener listener : listeners) {
            listener.onExit(this);
        }
    }
    
    @CallSuper
    @Override
    public void p() {
        lifecycleDelegate.K();
        // Listeners hear onEnter only after K() has run.
        for (FragmentListener listener : listeners) {
            listener.onEnter(this);
        }
    }
    
    @Override
    public void u(int requestCode, int resultCode, @NonNull Bundle data) {
        lifecycleDelegate.D(requestCode, resultCode, data);
    }
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        helper.g(savedInstanceState);
        lifecycleDelegate.u(savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.h(requestCode, resultCode, data);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        helper.i(activity);
        lifecycleDelegate.v(activity);
    }
    
    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        helper.j(context);
    }
    
    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.m(newConfig);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.n(savedInstanceState);
        lifecycleDelegate.x(savedInstanceState);
    }
    
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The result comes solely from lifecycleDelegate; super's animation is not used.
        return lifecycleDelegate.y(transit, enter, nextAnim);
    }
    
    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
    
    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        helper.p(savedInstanceState);
        // The view is whatever the base Fragment creates, which is null unless a layout id was
        // supplied.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Teardown runs lifecycleDelegate, then helper, then super, the reverse of onCreate.
        lifecycleDelegate.A();
        helper.q();
        // Tags do not outlive the fragment instance.
        tags.clear();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        lifecycleDelegate.B();
        helper.r();
        super.onDestroyView();
    }
    
    @CallSuper
    @Override
    public void onDetach() {
        helper.s();
        super.onDetach();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.E(hidden);
    }
    
    @Override
    public void onPause() {
        // helper runs before super and lifecycleDelegate after it, the mirror of onResume.
        helper.v();
        super.onPause();
        lifecycleDelegate.G();
    }
    
    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        helper.y(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onResume() {
        // Resume order is super, then lifecycleDelegate, then helper.
        super.onResume();
        lifecycleDelegate.H();
        helper.C();
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // lifecycleDelegate writes to outState before helper, both after super.
        lifecycleDelegate.I(outState);
        helper.D(outState);
    }
    
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        helper.F();
    }
    
    @CallSuper
    @Override
    public void onStop() {
        // helper stops before super, mirroring onStart where it runs after.
        helper.G();
        super.onStop();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        helper.H(view, savedInstanceState);
        // The root view is tagged with this fragment under R.id.id_fragment before
        // super.onViewCreated, so code reached from the view can find its fragment.
        view.setTag(R.id.id_fragment, this);
        super.onViewCreated(view, savedInstanceState);
    }
    
    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        helper.I(savedInstanceState);
    }
    
    
    /**
     * Cleared in onDestroy.
     */
    public ArrayMap<Object, Object> tags = new ArrayMap<>();
    
    public final ArrayList<FragmentListener> listeners = new ArrayList<>();
    
    /**
     * A listener already in the list, by equals, is not added again. Do not add listeners from
     * inside onEnter or onExit, since o() and p() iterate this list and would throw
     * ConcurrentModificationException.
     */
    public final void addListener(@NonNull FragmentListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public interface FragmentListener {
        
        void onEnter(@NonNull BaseFragment2 fragment);
        
        void onExit(@NonNull BaseFragment2 fragment);
    }
}
