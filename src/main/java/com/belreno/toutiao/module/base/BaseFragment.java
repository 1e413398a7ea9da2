/*
 * Template for screen fragments: a subclass supplies its layout id and three hooks, and
 * onCreateView runs them once each time the view is created.
 */
package com.belreno.toutiao.module.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getContentLayout(), then calls findViews, setListeners and process in order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getContentLayout();

    public abstract void findViews(View view);

    public abstract void setListeners();

    public abstract void process();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the fragment manager adds the view to container itself. The
        // hooks below run before the view is returned, so they cannot rely on it being attached
        // yet.
        View view = inflater.inflate(getContentLayout(), container, false);
        findViews(view);
        setListeners();
        process();
        return view;
    }
}
