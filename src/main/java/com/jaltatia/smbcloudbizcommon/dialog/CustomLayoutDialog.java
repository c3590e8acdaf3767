/*
 * Shows a dialog whose layout and view binding come from the caller. setLayoutId picks the layout
 * that intLayoutId returns, and convertView forwards to the callback set with setConvertViewHolder
 * so it can fill the inflated views. The callback is saved as a Parcelable in the instance state
 * and restored in onCreate. On dismiss, the hosting activity is notified if it implements
 * DialogInterface.OnDismissListener.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

// 自定义LayoutID布局的Dialog
// 可从外部指定布局文件LayoutID
public class CustomLayoutDialog extends BaseCustomLayoutDialog{
    protected CustomLayoutDialogConvertListener mConvertViewHolder;

    public static CustomLayoutDialog init() {
        return new CustomLayoutDialog();
    }

    @Override
    public int intLayoutId() {
        return mLayoutId;
    }

    @Override
    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        // Without a registered callback, the inflated layout is left as declared.
        if (mConvertViewHolder != null) {
            mConvertViewHolder.convertView(holder, dialog);
        }
    }

    public CustomLayoutDialog setLayoutId(@LayoutRes int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    public CustomLayoutDialog setConvertViewHolder(CustomLayoutDialogConvertListener listener) {
        this.mConvertViewHolder = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mConvertViewHolder = savedInstanceState.getParcelable("convert_listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("convert_listener", mConvertViewHolder);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //inform the activity  dialog dismiss
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
