package com.jaltatia.smbcloudbizcommon.dialog;

/**
 * Fills a custom dialog layout once it is inflated.
 */
public interface CustomLayoutDialogConvertListener {
    void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);
}
