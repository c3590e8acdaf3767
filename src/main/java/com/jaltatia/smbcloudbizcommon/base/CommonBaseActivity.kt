/*
 * Sets up every screen's system bars through ImmersionBar and gives subclasses shared toast and
 * loading-dialog helpers. onCreate applies a default bar setup built from the overridable colour,
 * font and fit hooks, and fullScreen switches between hidden bars and that same default. The toast
 * and loading dialogs are created lazily on first use, reused while the activity lives, and
 * dismissed and cleared in onDestroy. Every showToast overload ends in the four-argument one,
 * which passes the text to the shared ToastDialog.
 */
package com.jaltatia.smbcloudbizcommon.base

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.jaltatia.smbcloudbizcommon.PermissionsUtils
import com.jaltatia.smbcloudbizcommon.R
import com.jaltatia.smbcloudbizcommon.TPLog
import com.jaltatia.smbcloudbizcommon.TPScreenUtil
import com.jaltatia.smbcloudbizcommon.dialog.BaseToast
import com.jaltatia.smbcloudbizcommon.dialog.LoadingDialog
import com.jaltatia.smbcloudbizcommon.dialog.ToastDialog

import kotlinx.coroutines.CoroutineScope

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads

/**
 * Base activity that sets up the immersion bar and offers toast and loading dialog helpers.
 */
abstract class CommonBaseActivity: AppCompatActivity(),
    PermissionsUtils.PermissionListener {

    /**
     * Read from the runtime class, so each subclass logs under its own simple name unless it
     * overrides TAG.
     */
    private val className: String = this.javaClass.simpleName
    open val TAG: String
        get() = className

    /**
     * lifecycleScope is cancelled when this activity is destroyed, so coroutines launched here
     * stop with it.
     */
    fun getMainScope(): CoroutineScope = lifecycleScope

    /**
     * Built on first access, only on the main thread since NONE skips locking.
     */
    val immersionBar: ImmersionBar by lazy(LazyThreadSafetyMode.NONE) { ImmersionBar.with(this) }
    /**
     * Nullable so onDestroy can drop it; getToastDialog rebuilds it on the next call.
     */
    private var toastDialog: ToastDialog? = null
    private var loadingDialog: LoadingDialog? = null

    private fun getToastDialog(): ToastDialog {
        // Built with applicationContext, not the activity, and cached for later calls.
        return toastDialog ?: ToastDialog(applicationContext, false).also { toastDialog = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so subclass hook overrides are read here, before the rest of
        // a subclass's onCreate runs.
        initDefaultImmersionBarConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the fields means a later call builds fresh dialogs instead of reusing dismissed
        // ones.
        toastDialog?.let {
            it.dismiss()
            toastDialog = null
        }
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    open fun fullScreen(enabled: Boolean) {
        if (enabled) {
            TPScreenUtil.setFitsSystemWindows(this,false)
            // barParams is null when ImmersionBar is not set up, so the bar is left as it is and
            // only an error is logged.
            if (immersionBar.barParams != null) {
                // hide the bars and stop fitting system windows
                immersionBar.reset()
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(false).init()
            } else {
                TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
            }
        } else {
            // Leaving full screen restores fitting from isFitSystemWindows and then rebuilds the
            // default bars.
            TPScreenUtil.setFitsSystemWindows(this,isFitSystemWindows())
            initDefaultImmersionBarConfig()
        }
    }

    fun isLandscape() = TPScreenUtil.isLandscape(this)

    open fun initDefaultImmersionBarConfig() {
        if (immersionBar.barParams != null) {
            // reset() clears earlier settings, such as the hidden bars from fullScreen(true),
            // before the defaults are applied.
            immersionBar.reset()
                .fullScreen(false)
                .statusBarColor(statusBarColor())
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(needDarkFont(), 0.4f)
                .flymeOSStatusBarFontColor(flymeOSStatusBarFontColor())
                .navigationBarColor(navigationBarColor())
                .fitsSystemWindows(isFitSystemWindows())
                .init()
        } else {
            TPLog.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
        }
    }

    /**
     * Colour hooks for subclasses; values are resource ids, not colour ints.
     */
    @ColorRes
    open fun statusBarColor() = R.color.white

    open fun needDarkFont() = true

    open fun flymeOSStatusBarFontColor() = R.color.black

    open fun isFitSystemWindows() = true

    open fun navigationBarColor() = R.color.white

    override fun onPermissionGranted(permissions: List<String>?) {}

    override fun onPermissionDenied(permissions: List<String>?, alwaysDenied: Boolean) {}

    fun showToast(toastText: String?) {
        // Only this overload returns early on null or empty text.
        if (toastText.isNullOrEmpty()) {
            return
        }
        val content = findViewById<ViewGroup>(android.R.id.content)
        // The first child of android.R.id.content is the view given to setContentView; it is null
        // when no content is set.
        val rootView = content.getChildAt(0)
        showToast(toastText, BaseToast.DEFAULT_DURATION, rootView)
    }

    fun showToast(toastText: String?, duration: Int) {
        val content = findViewById<ViewGroup>(android.R.id.content)
        val rootView = content.getChildAt(0)
        showToast(toastText, duration, rootView)
    }

    fun showToast(toastText: String?, extension: Boolean) {
        val content = findViewById<ViewGroup>(android.R.id.content)
        val rootView = content.getChildAt(0)
        showToast(toastText, BaseToast.DEFAULT_DURATION, rootView, extension)
    }

    fun showToast(toastText: String?, duration: Int, parent: View?) {
        showToast(toastText, duration, parent, false)
    }

    fun showToast(toastText: String?, duration: Int, parent: View?, extension: Boolean) {
        getToastDialog().showToast(toastText, duration, parent, extension)
    }

    @JvmOverloads
    open fun showLoading(text: String?, iResID: Int = 0) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(null)
        }
        loadingDialog!!.run {
            setLoadingTv(text)
            setLoadingIv(iResID)
            // isDialogShow stops a second show; a repeat call only updates the text and icon of
            // the dialog already on screen.
            if (!isDialogShow) {
                show(supportFragmentManager, LoadingDialog.TAG)
                isDialogShow = true
            }
        }

    }

    open fun dismissLoading() {
        loadingDialog?.let {
            // Nothing happens unless the dialog is showing, and after dismissing it the reference
            // is dropped, so the next showLoading creates a new instance.
            if (it.isDialogShow) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

}
