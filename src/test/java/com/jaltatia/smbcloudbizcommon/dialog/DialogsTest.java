/*
 * Exercises four of the library's dialogs against a test host activity: the tips dialog, the edit
 * dialog with a picture, the custom-layout dialog and the state-safe dialog fragment. Each test
 * builds a dialog and shows it through a fragment manager. It then idles the main looper so the
 * transaction and dialog creation finish, and reads the dialog's views, window attributes or the
 * manager's fragments. Listener callbacks go into lists or counters, so the order and number of
 * events can be asserted after clicks, text changes, recreation and saved state.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPUtils;
import com.jaltatia.smbcloudbizcommon.TestActivity;
import com.jaltatia.smbcloudbizcommon.input.TPEditTextValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private TestActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    /**
     * Runs every task queued on the main looper; show and dismiss commit fragment transactions
     * that only take effect after this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generic findViewById casts to TextView at the return, so an id of another view type
     * fails with a ClassCastException.
     */
    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void tipsDialogShowsTextsAndButtonsAndReportsTheClickedIndex() {
        // Buttons are added by index constant, and that index is what the click listener receives.
        TipsDialog tips = TipsDialog.newInstance("Title", "Content", false, true)
                .addButton(TipsDialog.BUTTON_CANCEL, "Cancel")
                .addButton(TipsDialog.BUTTON_CONFIRM, "OK");
        List<Integer> clicks = new ArrayList<>();
        tips.setOnClickListener((index, dialog) -> clicks.add(index));
        tips.show(fm, TipsDialog.TAG);
        idle();

        Dialog dialog = tips.getDialog();
        assertEquals("Title", text(dialog, R.id.dialog_tips_title_tv).getText().toString());
        assertEquals("Content", text(dialog, R.id.dialog_tips_content_tv).getText().toString());
        // No neutral button was added, so its view is hidden; confirm gets the blue colour and
        // cancel the black one by default.
        assertEquals(View.GONE, text(dialog, R.id.dialog_select_neutral_tv).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.dialog_tips_button_blue),
                text(dialog, R.id.dialog_select_confirm_tv).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.dialog_tips_button_black),
                text(dialog, R.id.dialog_select_cancel_tv).getCurrentTextColor());
        // With these two flags the dialog cannot be cancelled.
        assertFalse(tips.isCancelable());

        // Clicks on confirm and then cancel must reach the listener in that order, and
        // updateContent afterwards still changes the text in the same dialog view.
        text(dialog, R.id.dialog_select_confirm_tv).performClick();
        text(dialog, R.id.dialog_select_cancel_tv).performClick();
        assertEquals(List.of(TipsDialog.BUTTON_CONFIRM, TipsDialog.BUTTON_CANCEL), clicks);
        tips.updateContent("Updated");
        assertEquals("Updated", text(dialog, R.id.dialog_tips_content_tv).getText().toString());
    }

    @Test
    public void tipsDialogWithoutListenerDismissesAndTheVerticalStyleUsesItsLayout() {
        // A null title hides the title view, and the three-argument addButton sets that button's
        // text colour.
        TipsDialog tips = TipsDialog.newInstance(null, "Only content", true, true)
                .addButton(TipsDialog.BUTTON_NEUTRAL, "Later", R.color.dialog_tips_button_blue)
                .setButtonStyle(TipsDialog.BUTTON_STYLE_RIGHT_VERTICAL);
        tips.show(fm, TipsDialog.TAG);
        idle();
        Dialog dialog = tips.getDialog();
        assertEquals(View.GONE, text(dialog, R.id.dialog_tips_title_tv).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.dialog_tips_button_blue),
                text(dialog, R.id.dialog_select_neutral_tv).getCurrentTextColor());
        // With no click listener set, a click dismisses the dialog, so the fragment is gone once
        // the looper runs.
        text(dialog, R.id.dialog_select_neutral_tv).performClick();
        idle();
        assertNull(fm.findFragmentByTag(TipsDialog.TAG));
    }

    @Test
    public void editDialogConfirmsOnlyAfterItsCheckPasses() {
        List<String> events = new ArrayList<>();
        // The validator fails any text starting with bad, using -2 as its result code and bad name
        // as its message. Every text change and the dismissal are logged into events.
        CommonWithPicEditTextDialog edit = CommonWithPicEditTextDialog.newInstance("Name", true, true,
                        CommonWithPicEditTextDialog.DIALOG_TYPE_DEFAULT, null, "Help", activity)
                .setOnValidatorListener((d, e, s) -> new TPEditTextValidator.SanityCheckResult(
                        s.startsWith("bad") ? -2 : 0, "bad name"))
                .setOnTextChangerListener((d, s) -> events.add("text " + s))
                .setOnDismissListener(() -> events.add("dismissed"));
        edit.setOnClickListener(d -> events.add("confirm " + d.getEditText().getText()));
        edit.show(fm, CommonWithPicEditTextDialog.TAG);
        idle();

        Dialog dialog = edit.getDialog();
        assertEquals("Name", text(dialog, R.id.dialog_with_elements_title_tv).getText().toString());
        assertEquals(View.VISIBLE, text(dialog, R.id.dialog_with_elements_help_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_with_elements_pic_iv).getVisibility());
        TextView confirm = text(dialog, R.id.dialog_with_elements_confirm_btn);

        // Confirm stays enabled for non-empty text; the check only runs on the click, which then
        // shows the message under the field and keeps the dialog added.
        edit.getEditText().setText("bad");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("bad name", edit.getEditText().getUnderHintTv().getText().toString());
        assertEquals(View.VISIBLE, edit.getEditText().getUnderHintTv().getVisibility());
        assertTrue(edit.isAdded());

        edit.getEditText().setText("good");
        // The IME done action confirms like the button, and since good passes the check, the
        // confirm listener logs it.
        edit.getEditText().getClearEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Emptying the field disables confirm.
        edit.getEditText().setText("");
        assertFalse(confirm.isEnabled());

        text(dialog, R.id.dialog_with_elements_cancel_btn).performClick();
        idle();
        assertNull(fm.findFragmentByTag(CommonWithPicEditTextDialog.TAG));
        // The expected order shows one entry per text change and the one passing confirm. It ends
        // with a single dismiss entry, which the cancel click produced.
        assertEquals(List.of("text bad", "text good", "confirm good", "text ", "dismissed"), events);
    }

    @Test
    public void editDialogTypesSetUpTheirField() {
        // The port type prefills a default from a string resource and clamps numbers above 65535
        // to 65535. This includes 80808080808, a digit string larger than an int can hold.
        CommonWithPicEditTextDialog port = CommonWithPicEditTextDialog.newInstance("Port", true, true,
                CommonWithPicEditTextDialog.DIALOG_TYPE_PORT, activity);
        port.show(fm, "port");
        idle();
        assertEquals(activity.getString(R.string.device_add_detail_input_port_edt), port.getEditText().getText());
        port.getEditText().setText("70000");
        assertEquals("65535", port.getEditText().getText());
        port.getEditText().setText("80808080808");
        assertEquals("65535", port.getEditText().getText());
        port.dismiss();

        int[] forgot = {0};
        // The device-password type with the last flag true shows the forgot-password button, whose
        // clicks go to their own listener; confirm starts disabled.
        CommonWithPicEditTextDialog password = CommonWithPicEditTextDialog.newInstance("Password", true, true,
                        CommonWithPicEditTextDialog.DIALOG_TYPE_DEVICE_PASSWORD, null, null, true, activity)
                .setOnForgotPwdClickListener(d -> forgot[0]++);
        password.show(fm, "password");
        idle();
        TextView forgotButton = text(password.getDialog(), R.id.dialog_with_elements_forgot_password_btn);
        assertEquals(View.VISIBLE, forgotButton.getVisibility());
        forgotButton.performClick();
        assertEquals(1, forgot[0]);
        assertFalse(text(password.getDialog(), R.id.dialog_with_elements_confirm_btn).isEnabled());
        password.dismiss();

        List<String> confirmed = new ArrayList<>();
        // The preset type opens with the given name; text of only spaces disables confirm and
        // shows the hint under the field.
        CommonWithPicEditTextDialog preset = CommonWithPicEditTextDialog.newInstance("Preset", true, true,
                CommonWithPicEditTextDialog.DIALOG_TYPE_PRESET, "Door", activity);
        preset.setOnClickListener(d -> confirmed.add(d.getEditText().getText()));
        preset.show(fm, "preset");
        idle();
        assertEquals("Door", preset.getEditText().getText());
        TextView presetConfirm = text(preset.getDialog(), R.id.dialog_with_elements_confirm_btn);
        preset.getEditText().setText("   ");
        assertFalse(presetConfirm.isEnabled());
        assertEquals("名称不能全是空格", preset.getEditText().getUnderHintTv().getText().toString());
        preset.getEditText().setText("Gate");
        presetConfirm.performClick();
        assertEquals(List.of("Gate"), confirmed);

        // The picture overload puts the given drawable in the picture view, which the earlier
        // dialog without a picture hid.
        CommonWithPicEditTextDialog pictured = CommonWithPicEditTextDialog.newInstance("Name the sensor",
                R.drawable.infrared, true, true, activity);
        pictured.show(fm, "pictured");
        idle();
        ImageView picture = pictured.getDialog().findViewById(R.id.dialog_with_elements_pic_iv);
        assertEquals(R.drawable.infrared, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /**
     * A host activity that also listens for dismissals; the custom-layout test expects the dialog
     * to report its dismissal here.
     */
    public static class DismissActivity extends TestActivity implements DialogInterface.OnDismissListener {
        int dismissed;

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismissed++;
        }
    }

    /**
     * CustomLayoutDialog is shown without a tag, so it is found by type; the first match wins, and
     * null means none is added.
     */
    private static CustomLayoutDialog findCustomDialog(FragmentManager fm) {
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof CustomLayoutDialog) {
                return (CustomLayoutDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void customLayoutDialogAppliesItsSettingsKeepsThemAndTellsTheHost() {
        ActivityController<DismissActivity> controller = Robolectric.buildActivity(DismissActivity.class).setup();
        DismissActivity host = controller.get();
        // The convert-view callback fills the inflated layout, and the chained setters fix width,
        // dim, bottom placement and cancelability before show.
        CustomLayoutDialog.init().setLayoutId(R.layout.dialog_toast)
                .setConvertViewHolder((holder, dialog) -> holder.<TextView>getView(R.id.dialog_toast_tv).setText("custom"))
                .setWidthInDp(200).setDimAmount(0.3f).setShowBottom(true).setOutCancel(false)
                .show(host.getSupportFragmentManager());
        idle();

        CustomLayoutDialog dialog = findCustomDialog(host.getSupportFragmentManager());
        assertEquals("custom", text(dialog.getDialog(), R.id.dialog_toast_tv).getText().toString());
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        // 200 dp becomes pixels through TPUtils.dp2px, and bottom placement brings bottom gravity
        // and the SharePopDialogAnimation window animation.
        assertEquals(TPUtils.dp2px(200, host), params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(0.3f, params.dimAmount, 0.001f);
        assertEquals(R.style.SharePopDialogAnimation, params.windowAnimations);
        assertFalse(dialog.isCancelable());
        // The dialog's own showToast surfaces as a system toast with the same custom text view the
        // activity uses.
        dialog.showToast("over the dialog");
        assertEquals("over the dialog", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.dialog_toast_tv)).getText().toString());

        // Recreation builds a new host and restores the dialog fragment. The filled text, width,
        // gravity and cancelability must all come back, so these settings survive the round trip.
        controller.recreate();
        idle();
        host = controller.get();
        dialog = findCustomDialog(host.getSupportFragmentManager());
        assertEquals("custom", text(dialog.getDialog(), R.id.dialog_toast_tv).getText().toString());
        params = dialog.getDialog().getWindow().getAttributes();
        assertEquals(TPUtils.dp2px(200, host), params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertFalse(dialog.isCancelable());

        // The dismissal is reported once, to the recreated host.
        dialog.dismiss();
        idle();
        assertEquals(1, host.dismissed);

        // With a 30 dp margin the width is the screen width minus 30 dp on each side.
        BaseCustomLayoutDialog margined = CustomLayoutDialog.init().setLayoutId(R.layout.dialog_toast)
                .setMargin(30).show(host.getSupportFragmentManager());
        idle();
        assertEquals(host.getResources().getDisplayMetrics().widthPixels - 2 * TPUtils.dp2px(30, host),
                margined.getDialog().getWindow().getAttributes().width);
    }

    @Test
    public void safeStateDialogShowsOnceReShowsAndSurvivesASavedState() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // show with only a manager uses the class's simple name as the tag.
        String tag = SafeStateDialogFragment.class.getSimpleName();

        SafeStateDialogFragment first = new SafeStateDialogFragment();
        first.show(manager);
        idle();
        assertSame(first, manager.findFragmentByTag(tag));
        int added = manager.getFragments().size();
        // Showing the same instance again under its tag adds no second fragment.
        first.show(manager, tag);
        idle();
        assertEquals(added, manager.getFragments().size());

        SafeStateDialogFragment second = new SafeStateDialogFragment();
        // With false, a new dialog does not replace the one already under the tag. The plain show
        // does replace it, and repeating that on a showing dialog keeps it showing.
        second.show(manager, false);
        idle();
        assertSame(first, manager.findFragmentByTag(tag));
        second.show(manager);
        idle();
        assertSame(second, manager.findFragmentByTag(tag));
        second.show(manager);
        idle();
        assertTrue(second.getDialog().isShowing());

        // Stopping the activity saves the manager's state. A normal show is then dropped without
        // throwing, and only after setShowIgnoreStateIllegal(true) does it add the fragment.
        controller.pause().stop();
        assertTrue(manager.isStateSaved());
        SafeStateDialogFragment late = new SafeStateDialogFragment();
        late.show(manager, "late");
        idle();
        assertNull(manager.findFragmentByTag("late"));
        late.setShowIgnoreStateIllegal(true);
        late.show(manager, "late");
        idle();
        assertSame(late, manager.findFragmentByTag("late"));

        second.dismiss();
        idle();
        assertNull(manager.findFragmentByTag(tag));
    }
}
