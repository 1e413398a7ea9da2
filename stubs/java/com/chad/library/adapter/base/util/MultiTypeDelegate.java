// Stand-in for MultiTypeDelegate of list adapter library com.chad.library; written for this project from its callers, not the original.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    /** Used by the adapter, which cannot reach the protected getItemType. */
    public final int itemTypeOf(T item) {
        return getItemType(item);
    }

    public int getLayoutId(int type) {
        return mLayouts.get(type);
    }
}
