/*
 * Shows and dismisses a dialog fragment without the exception raised once the fragment manager has
 * saved state, and without re-adding an instance already shown under its tag; the tag-free show
 * funnels into the tag-based one.
 */
package com.jaltatia.smbcloudbizcommon.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltatia.smbcloudbizcommon.TPLog

open class SafeStateDialogFragment : DialogFragment() {

    /**
     * When true, a show after state is saved still commits, accepting state loss; when false that
     * show is skipped.
     */
    var showIgnoreStateIllegal: Boolean = false

    /*
    当Dialog包裹的Fragment已经添加时，为防止重复Add导致Exception，需要做此处理
     */

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            TPLog.i(simpleName, "isStateSaved:true")
            if (showIgnoreStateIllegal) {
                manager.beginTransaction().apply {
                    add(0, this@SafeStateDialogFragment, tag)
                    commitAllowingStateLoss()
                }
            } else {
                TPLog.i(simpleName, "isStateSaved:true but not show again")
            }
        } else {
            val fragment = manager.findFragmentByTag(tag)
            // Skips only when this very instance is already added under the tag.
            if (fragment == null || this != fragment || !fragment.isAdded) super.show(manager, tag)
        }
    }

    @JvmOverloads
    open fun show(manager: FragmentManager, reShow: Boolean = true) {
        // simpleName is the base class name, so all subclasses share this tag here.
        val fragment = manager.findFragmentByTag(simpleName)
        if (fragment == null) {
            show(manager, simpleName)
        } else {
            // A found but unadded fragment, or reShow false, is left alone.
            if (fragment.isAdded && reShow) {
                // The removal runs now, so the show below finds nothing under the tag, even when
                // this very instance was the one removed.
                manager.beginTransaction().apply {
                    remove(fragment)
                    commitNow()
                }
                show(manager, simpleName)
            }
        }
    }


    override fun dismiss() {
        // Without a fragment manager nothing happens.
        fragmentManager?.apply {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                super.dismiss()
            }
        }
    }
}
