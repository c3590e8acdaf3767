package com.jaltatia.smbcloudbizcommon.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fills a custom dialog layout once it is inflated.
 * It is kept in the dialog's saved state, so a dialog recreated in the same process (after a
 * rotation, say) binds its views again. Nothing of it is written to a parcel: restored from one,
 * after the process was killed, it leaves the layout as it is.
 */
public interface CustomLayoutDialogConvertListener extends Parcelable {
    void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing. Changing one of them means
     * changing the other.
     */
    Creator<CustomLayoutDialogConvertListener> CREATOR = new Creator<CustomLayoutDialogConvertListener>() {
        @Override
        public CustomLayoutDialogConvertListener createFromParcel(Parcel source) {
            // A no-op listener, so a dialog restored from a parcel keeps its layout as it was
            // inflated.
            return (holder, dialog) -> {
            };
        }

        @Override
        public CustomLayoutDialogConvertListener[] newArray(int size) {
            return new CustomLayoutDialogConvertListener[size];
        }
    };
}
