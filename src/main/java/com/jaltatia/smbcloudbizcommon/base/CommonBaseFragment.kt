/*
 * Turns the fragment lifecycle plus show/hide changes into one pair of callbacks, onMyResume and
 * onMyPause. These fire only while the fragment is both resumed and not hidden. Toast, loading and
 * orientation calls go to the host activity when it is a CommonBaseActivity; otherwise they do
 * nothing, and isLandscape returns false.
 */
package com.jaltatia.smbcloudbizcommon.base

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.jaltatia.smbcloudbizcommon.PermissionsUtils
import com.jaltatia.smbcloudbizcommon.TPScreenUtil

import kotlinx.coroutines.CoroutineScope

/**
 * Base fragment that forwards toast and loading calls to its [CommonBaseActivity]
 * and reports visible resume/pause through [onMyResume] and [onMyPause].
 */
open class CommonBaseFragment: Fragment(), PermissionsUtils.PermissionListener {

    private val className: String = this.javaClass.simpleName
    val TAG: String
        get() = className

    /**
     * Tied to the view lifecycle, so this works only while the view exists, and its coroutines are
     * cancelled when the view is destroyed.
     */
    fun getMainScope(): CoroutineScope = viewLifecycleOwner.lifecycleScope

    override fun onResume() {
        super.onResume()
        // A fragment hidden with FragmentTransaction.hide still gets onResume, so the callback is
        // skipped until it is shown.
        if (!isHidden) {
            onMyResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onMyPause()
        }
    }

    /**
     * Handles show/hide while already resumed: hiding sends onMyPause, showing sends onMyResume,
     * and neither fires when not resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                onMyPause()
            }
        } else {
            if (isResumed) {
                onMyResume()
            }
        }
    }

    open fun onMyResume() {}
    open fun onMyPause() {}

    override fun onPermissionGranted(permissions: List<String>?) {}

    override fun onPermissionDenied(permissions: List<String>?, alwaysDenied: Boolean) {}

    /**
     * The as? cast yields null when the fragment is detached or the host is another activity type,
     * so the call is skipped.
     */
    open fun showToast(toastText: String?) {
        (activity as? CommonBaseActivity)?.showToast(toastText)
    }

    open fun showToast(toastText: String?, duration: Int) {
        (activity as? CommonBaseActivity)?.showToast(toastText, duration)
    }

    open fun showToast(toastText: String?, duration: Int, parent: View?) {
        (activity as? CommonBaseActivity)?.showToast(toastText, duration, parent)
    }

    open fun showLoading(text: String?) {
        (activity as? CommonBaseActivity)?.showLoading(text)
    }

    open fun showLoading(text: String?, iResID: Int) {
        (activity as? CommonBaseActivity)?.showLoading(text, iResID)
    }

    open fun dismissLoading() {
        (activity as? CommonBaseActivity)?.dismissLoading()
    }

    /**
     * Returns false when the fragment has no activity attached.
     */
    open fun isLandscape() = activity?.let {
        TPScreenUtil.isLandscape(
            it
        )
    } ?: false
}
