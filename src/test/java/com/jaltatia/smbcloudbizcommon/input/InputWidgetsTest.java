/*
 * Robolectric tests for the text input widgets. They cover a plain clear-button edit text, an edit
 * text with validator, intercept, paste and error-state hooks, two composite fields that recolour
 * their underline, hints and icons as focus and validity change, and a watcher that undoes
 * rejected edits. Each widget is attached to the test activity's root at a fixed 300×100, so
 * touches near the right edge can be placed exactly. A second edit text, other, takes focus away
 * so that blur handling runs. Colours are compared against resource colours resolved from the
 * activity.
 */
package com.jaltatia.smbcloudbizcommon.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TestActivity;
import com.jaltatia.smbcloudbizcommon.sanitycheck.SanityCheckUtilImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
    private TestActivity activity;
    /**
     * Plain field in the same root; requesting focus on it blurs whichever widget a test has
     * focused.
     */
    private EditText other;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        other = new EditText(activity);
        activity.root.addView(other);
    }

    /**
     * Measure and layout are done by hand so getWidth is already 300 when a test taps, and idle()
     * runs any work the widget has posted.
     */
    private <T extends View> T attach(T view) {
        activity.root.addView(view, 300, 100);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void tapRightEdge(View view) {
        // Sends only an ACTION_UP at x = 295 in a 300-wide view; the clear tests depend on the
        // widgets acting on that up event at the right edge.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() - 5, 20, 0));
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    private static int background(View view) {
        // Assumes the underline's background is a ColorDrawable; any other drawable would throw
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void clearEditTextShowsItsButtonWithTextAndClearsOnTap() {
        TPClearEditText edit = attach(new TPClearEditText(activity));
        // The theme's edit text style gives it its background.
        assertNotNull(edit.getBackground());
        // Index 2 of getCompoundDrawables is the right drawable; with empty text there is no clear
        // button.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);
        tapRightEdge(edit);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void commonEditTextClearsWhileFocusedInterceptsAndBlocksPaste() {
        TPCommonEditText edit = attach(new TPCommonEditText(activity));
        edit.setText("abc");
        // Unlike TPClearEditText, this widget shows the clear button only while it has focus, even
        // when it holds text.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
        tapRightEdge(edit);
        assertEquals("", edit.getText().toString());

        // Digits only: a rejected edit puts back the last valid text.
        edit.setValidator((e, s) -> new TPEditTextValidator.SanityCheckResult(s.matches("\\d*") ? 0 : -2, "digits"));
        // The rule intercepts any negative code, so appending "a" gives -2 and the edit is
        // reverted to "12".
        edit.setInterceptRules(result -> result.errorCode < 0);
        edit.setText("12");
        edit.getText().append("a");
        assertEquals("12", edit.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "34"));
        // With pasting off, the paste menu item reports false and the text stays "12" even though
        // the clipboard holds "34".
        edit.setIsPastable(false);
        assertFalse(edit.onTextContextMenuItem(android.R.id.paste));
        assertEquals("12", edit.getText().toString());

        // State 3 goes to the listener only when the show-while-typing rule answers true.
        List<Integer> states = new ArrayList<>();
        edit.setErrorTextRulesAndState(result -> result.errorCode == 0, (state, result) -> states.add(state));
        // "1a" fails the digits check, so the rule answers false and nothing is recorded; "34"
        // passes and produces the single state 3.
        edit.setText("1a");
        edit.setText("34");
        assertEquals(List.of(3), states);
    }

    @Test
    public void combineSwitchesStatesOnFocusBlurAndValidation() {
        TPCommonEditTextCombine combine = attach(new TPCommonEditTextCombine(activity));
        combine.registerStyleWithLineLeftHint("Name", true, 0);
        // Empty text gives -7 with "required"; any other text gives 0.
        combine.setValidator((e, s) -> s.isEmpty() ? new TPEditTextValidator.SanityCheckResult(-7, "required")
                : new TPEditTextValidator.SanityCheckResult(0, ""));
        assertEquals("Name", combine.getLeftHintTv().getText().toString());

        combine.getClearEditText().requestFocus();
        assertEquals(color(R.color.underline_edittext_underline_focus), background(combine.getUnderLine()));
        assertEquals(color(R.color.edittext_title_focus), combine.getLeftHintTv().getCurrentTextColor());

        // Blurring while the field is empty runs the validator: the error message shows under the
        // field and the underline turns to the alert colour.
        other.requestFocus();
        assertEquals(View.VISIBLE, combine.getUnderHintTv().getVisibility());
        assertEquals("required", combine.getUnderHintTv().getText().toString());
        assertEquals(color(R.color.underline_edittext_underline_alert), background(combine.getUnderLine()));

        // Once the text is valid, a focus followed by a blur returns both the underline and the
        // left hint to their normal colours.
        combine.setText("Bob");
        combine.getClearEditText().requestFocus();
        other.requestFocus();
        assertEquals(color(R.color.underline_edittext_underline_normal), background(combine.getUnderLine()));
        assertEquals(color(R.color.edittext_title_normal), combine.getLeftHintTv().getCurrentTextColor());

        // The under-hint shows plain text in black_54; setErrorViewWithoutLeftHint leaves the left
        // hint in its normal colour, while setErrorView also turns the left hint to the alert
        // colour.
        combine.setNormalHintView("hint");
        assertEquals("hint", combine.getUnderHintTv().getText().toString());
        assertEquals(color(R.color.text_black_54), combine.getUnderHintTv().getCurrentTextColor());
        combine.setErrorViewWithoutLeftHint("no left", R.color.white);
        assertEquals("no left", combine.getUnderHintTv().getText().toString());
        assertEquals(color(R.color.edittext_title_normal), combine.getLeftHintTv().getCurrentTextColor());
        combine.setErrorView("with left", R.color.white);
        assertEquals(color(R.color.edittext_title_alert), combine.getLeftHintTv().getCurrentTextColor());
    }

    @Test
    public void dialogStyleKeepsItsHintAndShowsTheErrorInRed() {
        TPCommonEditTextCombine combine = attach(new TPCommonEditTextCombine(activity));
        // In dialog style the hint stays while the field is focused; after a blur with 6
        // characters (more than 3) the validator returns -4 and the message shows in the alert
        // red.
        combine.setDialogStyle("up to 32");
        combine.setValidator((e, s) -> new TPEditTextValidator.SanityCheckResult(s.length() > 3 ? -4 : 0, "too long"));
        combine.getClearEditText().requestFocus();
        assertEquals("up to 32", combine.getUnderHintTv().getText().toString());
        combine.setText("abcdef");
        other.requestFocus();
        assertEquals("too long", combine.getUnderHintTv().getText().toString());
        assertEquals(color(R.color.edittext_alert), combine.getUnderHintTv().getCurrentTextColor());
    }

    @Test
    public void passwordFieldTogglesVisibilityShowsStrengthAndRejectsInvalidInput() {
        TPCommonEditTextCombine combine = attach(new TPCommonEditTextCombine(activity));
        combine.registerStyleWithUnderLine();
        // The field starts masked; the right icon switches it to HideReturnsTransformationMethod
        // with the show-on icon, and a second click masks it again.
        combine.setClearEditTextForDeviceAddWifiPassword(null, R.string.onboarding_device_add_enter_password_hint);
        TPCommonEditText edit = combine.getClearEditText();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        combine.getRightHintIv().performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), edit.getTransformationMethod());
        assertEquals(R.drawable.password_show_on, shadowOf(combine.getRightHintIv().getDrawable()).getCreatedFromResId());
        combine.getRightHintIv().performClick();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);

        combine.setValidator((e, s) -> SanityCheckUtilImpl.INSTANCE.sanityCheckWlanDefaultAp(s));
        // With the Wi-Fi validator and the password rules, lowercase only shows the weak bar, and
        // adding an uppercase letter and a digit shows the strong bar instead.
        combine.setPasswordInterceptRules();
        combine.setText("abcdefgh");
        assertEquals(View.VISIBLE, combine.getPwdHintLayout().getVisibility());
        assertEquals(View.VISIBLE, combine.findViewById(R.id.common_edit_text_pwd_weak).getVisibility());
        combine.setText("abcdefG1");
        assertEquals(View.VISIBLE, combine.findViewById(R.id.common_edit_text_pwd_strong).getVisibility());
        assertEquals(View.GONE, combine.findViewById(R.id.common_edit_text_pwd_weak).getVisibility());
        // The appended Chinese character is rejected by the password rules, so the previous text
        // is kept.
        combine.setText("abcdefG1中");
        assertEquals("abcdefG1", combine.getText());

        // NORMAL shows the middle bar, TOO_LONG leaves that bar showing, and STRING_EMPTY hides
        // the whole strength layout.
        combine.setPasswordSecurityView(TPCommonEditTextCombine.PASSWORD_STRENGTH_NORMAL);
        assertEquals(View.VISIBLE, combine.findViewById(R.id.common_edit_text_pwd_middle).getVisibility());
        combine.setPasswordSecurityView(TPCommonEditTextCombine.INPUT_EC_VALUE_TOO_LONG);
        assertEquals(View.VISIBLE, combine.findViewById(R.id.common_edit_text_pwd_middle).getVisibility());
        combine.setPasswordSecurityView(TPCommonEditTextCombine.INPUT_EC_STRING_EMPTY);
        assertEquals(View.GONE, combine.getPwdHintLayout().getVisibility());
    }

    @Test
    public void portFieldHoldsAtMost65535() {
        TPCommonEditTextCombine combine = attach(new TPCommonEditTextCombine(activity));
        combine.setClearEdtForPort(null, R.string.device_add_enter_port);
        combine.setText("8080");
        assertEquals("8080", combine.getText());
        // Values above the limit are replaced by 65535 with the cursor at its end (index 5), and
        // an 11-digit entry is capped the same way.
        combine.setText("70000");
        assertEquals("65535", combine.getText());
        assertEquals(5, combine.getClearEditText().getSelectionStart());
        combine.setText("80808080808");
        assertEquals("65535", combine.getText());
    }

    @Test
    public void combineExSwitchesLookOnFocusAndBlurAndChecksOnDemand() {
        TPCommonEditTextCombineEx combine = attach(new TPCommonEditTextCombineEx(activity));
        // The three colours are for the normal, focused and alert states; the device-name check
        // flags the empty text when the field loses focus.
        combine.setStatusChangeListener(new TPCommonEditTextCombineEx.SimpleETListener(
                R.color.underline_edittext_underline_normal, R.color.underline_edittext_underline_focus,
                R.color.underline_edittext_underline_alert));
        combine.setSanityChecker(s -> SanityCheckUtilImpl.INSTANCE.sanityCheckDeviceName(s));

        combine.getClearEditText().requestFocus();
        assertEquals(color(R.color.underline_edittext_underline_focus), background(combine.getUnderLine()));
        other.requestFocus();
        assertEquals(View.VISIBLE, combine.getUnderHintTv().getVisibility());
        assertEquals(color(R.color.underline_edittext_underline_alert), background(combine.getUnderLine()));
        assertTrue(combine.hasWarning());

        // Valid text clears the warning at once, without a blur: the hint is hidden and the
        // underline goes back to normal.
        combine.setText("Camera");
        assertFalse(combine.hasWarning());
        assertEquals(View.GONE, combine.getUnderHintTv().getVisibility());
        assertEquals(color(R.color.underline_edittext_underline_normal), background(combine.getUnderLine()));

        TPCommonEditTextCombineEx withImage = attach(new TPCommonEditTextCombineEx(activity));
        // Each state pairs a left icon with an underline colour; focus shows the focus icon, and
        // setErrorString shows the alert icon along with the message.
        withImage.setStatusChangeListener(new TPCommonEditTextCombineEx.SimpleImageETListener(
                R.drawable.infrared, R.color.underline_edittext_underline_normal,
                R.drawable.password_show_on, R.color.underline_edittext_underline_focus,
                R.drawable.password_show_off, R.color.underline_edittext_underline_alert));
        withImage.getClearEditText().requestFocus();
        assertEquals(R.drawable.password_show_on, shadowOf(withImage.getLeftHintIv().getDrawable()).getCreatedFromResId());
        withImage.setErrorString("bad");
        assertEquals(R.drawable.password_show_off, shadowOf(withImage.getLeftHintIv().getDrawable()).getCreatedFromResId());
        assertEquals("bad", withImage.getUnderHintTv().getText().toString());
    }

    @Test
    public void textWatcherPutsBackRejectedEdits() {
        EditText edit = new EditText(activity);
        edit.addTextChangedListener(new TPTextWatcher() {
            @Override
            public boolean isTextValid(CharSequence text) {
                // Returning false for text longer than 3 makes the watcher put back "abc" after
                // "d" is appended.
                return text.length() <= 3;
            }
        });
        edit.setText("abc");
        edit.getText().append("d");
        assertEquals("abc", edit.getText().toString());
    }
}
