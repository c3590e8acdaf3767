/*
 * Drives a test host activity through the shared base behaviour: system-bar styling, toasts, the
 * loading dialog and the visible resume and pause hooks of hosted fragments. Each test starts from
 * a fresh activity that setUp has taken through create, start and resume. Each then checks results
 * through Robolectric shadows, the fragment manager and the immersion bar's parameters. Where work
 * is posted to the main looper, the test idles that looper before asserting.
 */
package com.jaltatia.smbcloudbizcommon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.BarHide;
import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TestActivity;
import com.jaltatia.smbcloudbizcommon.dialog.LoadingDialog;
import com.jaltatia.smbcloudbizcommon.dialog.ToastDialog;
import com.jaltatia.smbcloudbizcommon.dialog.ToastDialogAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityTest {
    /**
     * Kept so a test can pause or resume the same activity it inspects, and the fragment hooks see
     * those lifecycle steps.
     */
    private ActivityController<TestActivity> controller;
    private TestActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void barsAreStyledOnCreateAndFullScreenTogglesThem() {
        // Right after creation the bars are white, the status-bar text is dark and the content
        // fits the system windows.
        assertEquals(Color.WHITE, activity.getImmersionBar().getBarParams().statusBarColor);
        assertEquals(Color.WHITE, activity.getImmersionBar().getBarParams().navigationBarColor);
        assertTrue(activity.getImmersionBar().getBarParams().statusBarDarkFont);
        assertTrue(activity.getImmersionBar().getBarParams().fits);

        activity.fullScreen(true);
        assertTrue(activity.getImmersionBar().getBarParams().fullScreen);
        assertEquals(BarHide.FLAG_HIDE_BAR, activity.getImmersionBar().getBarParams().barHide);
        // Full screen also turns off the root view's fitting of system windows, and leaving full
        // screen turns it back on.
        assertFalse(activity.root.getFitsSystemWindows());

        activity.fullScreen(false);
        assertFalse(activity.getImmersionBar().getBarParams().fullScreen);
        assertEquals(BarHide.FLAG_SHOW_BAR, activity.getImmersionBar().getBarParams().barHide);
        // Leaving full screen must give back the white status-bar colour, not just show the bars
        // again.
        assertEquals(Color.WHITE, activity.getImmersionBar().getBarParams().statusBarColor);
        assertTrue(activity.root.getFitsSystemWindows());
    }

    @Test
    public void toastIsASystemToastWhileNotificationsAreEnabled() {
        activity.showToast("hello");
        // With notifications enabled the message goes out as a system toast whose custom view
        // holds the text in dialog_toast_tv.
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("hello", ((TextView) toast.getView().findViewById(R.id.dialog_toast_tv)).getText().toString());

        // Resetting the shadow first means a null latest toast proves that the empty message
        // showed nothing at all.
        ShadowToast.reset();
        activity.showToast("");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void toastFallsBackToThePopupAndGoesAfterItsDuration() throws Exception {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning notifications off is what makes showToast use the popup instead of a system
        // toast.
        shadowOf(nm).setNotificationsEnabled(false);

        activity.showToast("popup", 1000);
        // Idles the main looper so any posted showing work has run before the popup is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The ToastDialog sits in a private field of the base class, so reflection reads it, and
        // ToastDialogAccess then reaches its popup.
        Field field = CommonBaseActivity.class.getDeclaredField("toastDialog");
        field.setAccessible(true);
        ToastDialog toastDialog = (ToastDialog) field.get(activity);
        assertTrue(ToastDialogAccess.popup(toastDialog).isShowing());
        assertEquals("popup", ((TextView) ToastDialogAccess.popup(toastDialog).getContentView()).getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // Advancing the clock by exactly the 1000 ms passed to showToast must hide the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ToastDialogAccess.popup(toastDialog).isShowing());
    }

    @Test
    public void loadingShowsUpdatesAndDismisses() {
        // Passing a drawable id shows that icon next to the text, in the dialog fragment found
        // under LoadingDialog.TAG.
        activity.showLoading("Loading", R.drawable.password_show_on);
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog dialog = (LoadingDialog) activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
        assertNotNull(dialog);
        assertTrue(dialog.isDialogShow());
        TextView text = dialog.getDialog().findViewById(R.id.dialog_loading_tv);
        ImageView icon = dialog.getDialog().findViewById(R.id.dialog_loading_iv);
        assertEquals("Loading", text.getText().toString());
        assertEquals(R.drawable.password_show_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second call must reuse the same dialog fragment and only update its views; without an
        // icon argument the icon goes back to loading_grey.
        activity.showLoading("Still loading");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));
        assertEquals("Still loading", text.getText().toString());
        assertEquals(R.drawable.loading_grey, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Dismissing removes the fragment, and the dialog then reports itself as not shown.
        activity.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));
        assertFalse(dialog.isDialogShow());
    }

    @Test
    public void fragmentForwardsToastAndLoadingAndReportsVisibleResumeAndPause() {
        CountingFragment fragment = new CountingFragment();
        // Adding the fragment while the activity is resumed counts as one visible resume. Hide,
        // show and the activity's own pause and resume each add one more call, giving resumed and
        // paused counts of 1, 1, 2, 2, 3.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        assertEquals(1, fragment.resumed);

        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertEquals(1, fragment.paused);
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(2, fragment.resumed);

        controller.pause();
        assertEquals(2, fragment.paused);
        controller.resume();
        assertEquals(3, fragment.resumed);

        // Toast calls from the fragment are forwarded to its CommonBaseActivity host, so the
        // latest system toast carries the fragment's text.
        fragment.showToast("from fragment");
        assertEquals("from fragment", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_toast_tv)).getText().toString());

        CountingFragment elsewhere = new CountingFragment();
        FragmentActivity plainHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        plainHost.getSupportFragmentManager().beginTransaction().add(elsewhere, "plain").commitNow();
        // A host that is not a CommonBaseActivity shows nothing, and nothing throws.
        elsewhere.showToast("no common host");
        assertEquals("from fragment", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_toast_tv)).getText().toString());

        // Loading calls are forwarded too, so the dialog appears in the activity's fragment
        // manager and then leaves it.
        fragment.showLoading("wait");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));
        fragment.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));
    }

    /**
     * Counts calls to the visible resume and pause hooks, so the lifecycle test can compare totals
     * after each step.
     */
    public static class CountingFragment extends CommonBaseFragment {
        int resumed;
        int paused;

        @Override
        public void onMyResume() {
            resumed++;
        }

        @Override
        public void onMyPause() {
            paused++;
        }
    }
}
