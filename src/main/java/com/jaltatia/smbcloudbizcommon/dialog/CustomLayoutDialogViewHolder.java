/*
 * Wraps one inflated view. getView stores each findViewById result by id in a SparseArray, so
 * repeated lookups skip the view tree walk.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Holds a custom dialog layout and finds its views by id, caching each lookup.
 */
public class CustomLayoutDialogViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private CustomLayoutDialogViewHolder(View view) {
        convertView = view;
    }

    public static CustomLayoutDialogViewHolder create(View view) {
        return new CustomLayoutDialogViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A stored null reads as absent, so an id missing from the layout is searched again on
        // every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller.
        return (T) view;
    }
}
