/*
 * Builds a dialog with an optional title, image and help text, one text input and cancel/confirm
 * buttons, configured through the arguments Bundle that the newInstance factories fill. createView
 * reads those arguments and finds the views, then initEditText styles the input by dialog type and
 * installs a validator, a text watcher and an IME-action handler. The validator stores its latest
 * result in sanityCheckResult, which submitInput reads later: a negative error code shows the
 * message, anything else goes to the confirm listener. Callers attach listeners through chained
 * setters, and onDestroyView clears the confirm listener.
 */
package com.jaltatia.smbcloudbizcommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;
import com.jaltatia.smbcloudbizcommon.TPScreenUtil;
import com.jaltatia.smbcloudbizcommon.TPUtils;
import com.jaltatia.smbcloudbizcommon.TPViewUtils;
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditText;
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine;
import com.jaltatia.smbcloudbizcommon.input.TPEditTextValidator;
import com.jaltatia.smbcloudbizcommon.sanitycheck.SanityCheckUtil;
import com.jaltatia.smbcloudbizcommon.sanitycheck.SanityCheckUtilImpl;

import java.math.BigInteger;

/**
 * dialog with title, edittext, left and right button.
 */
public class CommonWithPicEditTextDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Log tag, used when onClick receives a click from a view it does not handle.
     */
    public static final String TAG = CommonWithPicEditTextDialog.class.getSimpleName();

    /**
     * Keys into the arguments Bundle. Each factory writes only some of them, and readers use
     * defaults for absent keys: false, 0 or DIALOG_TYPE_DEFAULT, or null for the title, which
     * hides the title view.
     */
    protected static final String BUNDLE_TITLE = "bundle_key_title";
    protected static final String BUNDLE_IMAGE = "bundle_key_image";
    protected static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    protected static final String BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE = "bundle_key_cancelable_on_touch_outside";
    protected static final String BUNDLE_KEY_EDIT_TEXT_CONTENT = "bundle_key_edit_text_content";
    protected static final String BUNDLE_KEY_DIALOG_TYPE = "bundle_key_dailog_type";

    protected static final String BUNDLE_KEY_HELP_TEXT = "bundle_key_help_text";
    protected static final String BUNDLE_KEY_SHOW_FORGOT_PWD = "bundle_key_show_forgot_pwd";

    /**
     * Read in createView with default false; when true, initEditText applies the edit field's
     * password intercept rules.
     */
    protected static final String BUNDLE_KEY_SET_INTERCEPT_RULES = "bundle_key_set_intercept_rules";

    protected ImageView mImageView;
    protected TPCommonEditTextCombine mEditText;
    private TextView confirmButton;
    private TextView titleView;
    private TextView helpTextView;
    private TextView forgotPwdButton;
    private TextView cancelButton;

    /**
     * Replaced in createView by the type stored in the arguments; initEditText and the validator
     * branch on it.
     */
    private int dialogType = DIALOG_TYPE_DEFAULT;
    /**
     * Shows the forgot-password button, but only when dialogType is DIALOG_TYPE_DEVICE_PASSWORD as
     * well.
     */
    private boolean showForgotPwd;
    private boolean interceptRules;

    /**
     * Cleared in onDestroyView, so a confirm after the view is rebuilt does nothing unless the
     * listener is set again.
     */
    @Nullable
    private ConfirmOnClickListener confirmListener;

    protected OnTextChangerListener mTextChangerListener;
    protected OnForgotPwdClickListener mForgotPwdListener;
    protected OnValidatorListener mValidatorListener;
    private OnDismissListener dismissListener;

    /**
     * Application context from setContext, used only to hide the soft keyboard. It stays null for
     * the factory that takes no Context, and every hideSoftInput call is then skipped.
     */
    private Context context;

    /**
     * Latest validator result, reset to null in createView. A null value counts as valid in
     * submitInput, so confirming before any validation passes through.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;

    /**
     * Type codes 0 to 6. They pick the hint, prefill, validation and confirm-button rules in
     * initEditText; for example, DIALOG_TYPE_PRESET is 3.
     */
    public static final int DIALOG_TYPE_DEFAULT = 0;
    public static final int DIALOG_TYPE_PORT = DIALOG_TYPE_DEFAULT + 1;
    public static final int DIALOG_TYPE_PASSWORD = DIALOG_TYPE_DEFAULT + 2;
    public static final int DIALOG_TYPE_PRESET = DIALOG_TYPE_DEFAULT + 3;
    public static final int DIALOG_TYPE_DEVICE_PASSWORD = DIALOG_TYPE_DEFAULT + 4;
    public static final int DIALOG_TYPE_RENAME_START_LENGTH_ZERO = DIALOG_TYPE_DEFAULT + 5;
    public static final int DIALOG_TYPE_RENAME = DIALOG_TYPE_DEFAULT + 6;

    /**
     * Every factory puts its parameters into a new arguments Bundle and attaches it before
     * returning. All but the last also store the application context. This overload sets no title
     * or image, so the title view is hidden and the image is gone.
     */
    public static CommonWithPicEditTextDialog newInstance(boolean cancelable, boolean cancelOnTouchOutside, Context context) {
        Bundle args = new Bundle();

        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * Image-only variant; with no title key the title view is hidden, and a 0 resource id hides
     * the image.
     */
    public static CommonWithPicEditTextDialog newInstance( @DrawableRes int src, boolean cancelable, boolean cancelOnTouchOutside, Context context) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_IMAGE, src);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * Adds the dialog type; without it, createView falls back to DIALOG_TYPE_DEFAULT.
     */
    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, int dialogType, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * The initial text is only placed in the field for the PRESET, RENAME and
     * RENAME_START_LENGTH_ZERO types; initEditText ignores it for the others.
     */
    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, int dialogType, String editText, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editText);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }


    /**
     * Help text appears only when it is non-empty and the layout has a help view.
     */
    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, int dialogType, String editText, String helpText, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editText);
        args.putString(BUNDLE_KEY_HELP_TEXT, helpText);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }


    /**
     * showForgotPwd only has an effect together with DIALOG_TYPE_DEVICE_PASSWORD.
     */
    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, int dialogType, String editText, String helpText, boolean showForgotPwd, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editText);
        args.putString(BUNDLE_KEY_HELP_TEXT, helpText);
        args.putBoolean(BUNDLE_KEY_SHOW_FORGOT_PWD, showForgotPwd);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, @DrawableRes int src, boolean cancelable, boolean cancelOnTouchOutside, Context context) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putInt(BUNDLE_IMAGE, src);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        dialog.setContext(context);
        return dialog;
    }

    /**
     * Sets no context, so cancel, submit and the IME action dismiss or submit without hiding the
     * keyboard through TPScreenUtil.
     */
    public static CommonWithPicEditTextDialog newInstance( @Nullable String title, boolean cancelable, boolean cancelOnTouchOutside, int dialogType) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);

        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Every view is looked up before initEditText runs, because it and the button wiring below
        // use confirmButton and mEditText.
        View rootView = inflater.inflate(R.layout.dialog_with_title_pic_edittext, container, false);
        Bundle args = getArguments();
        titleView = rootView.findViewById(R.id.dialog_with_elements_title_tv);
        helpTextView = rootView.findViewById(R.id.dialog_with_elements_help_tv);
        mEditText = rootView.findViewById(R.id.dialog_with_elements_edittext_iv);
        forgotPwdButton = rootView.findViewById(R.id.dialog_with_elements_forgot_password_btn);
        mImageView = rootView.findViewById(R.id.dialog_with_elements_pic_iv);
        cancelButton = rootView.findViewById(R.id.dialog_with_elements_cancel_btn);
        confirmButton = rootView.findViewById(R.id.dialog_with_elements_confirm_btn);

        // These must be read before initEditText, which branches on dialogType and interceptRules.
        dialogType = args.getInt(BUNDLE_KEY_DIALOG_TYPE, DIALOG_TYPE_DEFAULT);
        showForgotPwd = args.getBoolean(BUNDLE_KEY_SHOW_FORGOT_PWD, false);
        interceptRules = args.getBoolean(BUNDLE_KEY_SET_INTERCEPT_RULES, false);

        // Only a missing title hides the view; an empty string still leaves the title view
        // visible.
        if (args.getString(BUNDLE_TITLE) == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(args.getString(BUNDLE_TITLE));
        }
        String helpText = args.getString(BUNDLE_KEY_HELP_TEXT);
        // When the help text is empty, the help view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(helpText) && helpTextView != null) {
            helpTextView.setVisibility(View.VISIBLE);
            helpTextView.setText(helpText);
        }

        // Cleared so that a result left from an earlier view cannot block or pass the next submit.
        sanityCheckResult = null;
        initEditText();

        int imageSrcID = args.getInt(BUNDLE_IMAGE, 0);
        initImageView(imageSrcID);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Visible only for DIALOG_TYPE_DEVICE_PASSWORD with showForgotPwd set; otherwise GONE,
        // though the click listener is still attached.
        TPViewUtils.setVisibility(showForgotPwd && dialogType == DIALOG_TYPE_DEVICE_PASSWORD ? View.VISIBLE : View.GONE, forgotPwdButton);
        TPViewUtils.setOnClickListenerTo(this, forgotPwdButton);

        // Focus and the soft keyboard are requested 200 ms after creation. The guard skips this if
        // the fragment is detached, has no activity, or has no input view by then.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (!isDetached() && getActivity() != null && mEditText != null) {
                    mEditText.getClearEditText().requestFocus();
                    TPScreenUtil.showSoftInputForCurrentFocusedView(getActivity(), mEditText.getClearEditText());
                }
            }
        }, 200);
        return rootView;
    }

    /**
     * A non-zero id replaces the image source but leaves the layout's visibility unchanged.
     */
    protected void initImageView(int imageSrcID) {
        // A zero resource id hides the image; a non-zero id is shown as its source.
        if (imageSrcID == 0) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setImageResource(imageSrcID);
        }
    }

    /**
     * Overwrites the image's layout width and height and asks for a new layout pass. It needs
     * createView to have run first, because mImageView is set there.
     */
    protected void resizeImageView(int w,int h){
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mImageView.requestLayout();
    }

    @Override
    public void onDestroyView() {
        // Drops the confirm callback and forces the keyboard closed before the base class tears
        // the view down.
        confirmListener = null;
        TPScreenUtil.forceCloseSoftKeyboard(requireActivity());
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The optional dismiss callback runs after the base class has handled the dismiss, and it
        // receives no arguments.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Called from createView after the views are found and dialogType is read, since it uses
     * mEditText, confirmButton and dialogType without null checks.
     */
    public void initEditText() {
        // Initial field text from the factory, or an empty string when no factory put it.
        String editText = getArguments().getString(BUNDLE_KEY_EDIT_TEXT_CONTENT, "");
        mEditText.registerStyleWithUnderLine();
        if (dialogType == DIALOG_TYPE_PASSWORD) {
            // For passwords, confirm starts enabled only if the field already holds text, and the
            // hint asks for a password.
            confirmButton.setEnabled(mEditText.getText().length() != 0);
            mEditText.setClearEditTextForDeviceAddWifiPassword(null, R.string.onboarding_device_add_enter_password_hint);
        } else if (dialogType == DIALOG_TYPE_DEVICE_PASSWORD) {
            confirmButton.setEnabled(mEditText.getText().length() != 0);
            mEditText.setClearEdtForPasswordCommon(null, R.string.video_auth_dialog_title);
            // Shows the right-side password icon in its off state; the under-hint is hidden while
            // the field has focus and shown again when it loses focus.
            mEditText.getRightHintIv().setVisibility(View.VISIBLE);
            mEditText.getRightHintIv().setImageResource(R.drawable.device_add_password_show_off);

            mEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    TPViewUtils.setVisibility(hasFocus ? View.GONE : View.VISIBLE,
                            mEditText.getUnderHintTv());
                }
            });
        } else if (dialogType == DIALOG_TYPE_PORT) {
            // Ports start with the default port string. If the field loses focus while empty, that
            // default is written back, so a submitted port is rarely empty.
            mEditText.setClearEdtForPort(null, R.string.device_add_enter_port);
            mEditText.getClearEditText().setText(getString(R.string.device_add_detail_input_port_edt));
            mEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus&&mEditText.getText().isEmpty()) {
                        mEditText.setText(getString(R.string.device_add_detail_input_port_edt));
                    }
                }
            });
        } else if (dialogType == DIALOG_TYPE_PRESET || dialogType == DIALOG_TYPE_RENAME) {
            // The enabled state is worked out from the field's current text, and then the initial
            // content is set.
            confirmButton.setEnabled(mEditText.getText().length() != 0);
            mEditText.setTextOfClearEdt(editText, 0);
        } else if (dialogType == DIALOG_TYPE_RENAME_START_LENGTH_ZERO) {
            // This type writes no confirm-button state here, and the text watcher skips it too, so
            // confirm keeps the state set in the layout.
            mEditText.setTextOfClearEdt(editText, 0);
        } else {
            mEditText.setTextOfClearEdt(null, 0);
        }
        // Picks the under-field hint: a rename tip, the name-length hint for PRESET and RENAME, or
        // none.
        if(dialogType == DIALOG_TYPE_RENAME_START_LENGTH_ZERO){
            mEditText.setDialogStyle(getString(R.string.dialog_rename_tips));
        }else if (dialogType == DIALOG_TYPE_PRESET || dialogType == DIALOG_TYPE_RENAME) {
            mEditText.setDialogStyle(getString(R.string.setting_set_ringtone_name_length_hint));
        }else {
            mEditText.setDialogStyle(null);
        }

        //自定义校验方法的配置
        mEditText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(final TPCommonEditText editText, String s) {
                // The hint is set only for PRESET, which restores it as the normal hint when
                // validation passes.
                String hint = "";
                SanityCheckUtil sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
                // PRESET runs the device-name check and PASSWORD runs the wireless default-AP
                // check; every other type delegates to mValidatorListener. With no listener set,
                // sanityCheckResult keeps its previous value.
                if (dialogType == DIALOG_TYPE_PRESET) {
                    hint = getString(R.string.setting_set_ringtone_name_length_hint);
                    sanityCheckResult = sanityCheckUtil.sanityCheckDeviceName(s);
                } else if (dialogType == DIALOG_TYPE_PASSWORD) {
                    sanityCheckResult = sanityCheckUtil.sanityCheckWlanDefaultAp(s);
                } else {
                    if (mValidatorListener != null) {
                        sanityCheckResult = mValidatorListener.OnValidator(CommonWithPicEditTextDialog.this, editText, s);
                    }
                }

                // Only PRESET updates the error view and the confirm button at validation time;
                // for other types, a failing result is shown when the user submits.
                if (dialogType == DIALOG_TYPE_PRESET) {
                    if (sanityCheckResult != null && sanityCheckResult.errorCode < 0) {
                        mEditText.setErrorView(sanityCheckResult.errorMsg, R.color.white);
                        confirmButton.setEnabled(false);
                    } else {
                        mEditText.setNormalHintView(hint);
                        confirmButton.setEnabled(true);
                    }
                }

                // The result is also kept in sanityCheckResult, so submitInput can block on it.
                return sanityCheckResult;
            }
        });

        mEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (dialogType == DIALOG_TYPE_PORT) {
                    // Only digit-only input is parsed, so an empty or signed value never reaches
                    // BigInteger; anything above 65535, however long, is clamped, e.g. typing 70000
                    // leaves 65535 with the cursor moved to the end.
                    if (TPUtils.isNumberString(editable.toString()) && new BigInteger(editable.toString()).compareTo(BigInteger.valueOf(TPCommonEditTextCombine.PORT_MAX_NUMBER)) > 0) {
                        mEditText.setText(String.valueOf(TPCommonEditTextCombine.PORT_MAX_NUMBER));
                        mEditText.getClearEditText().setSelection(mEditText.getText().length());
                    }
                }
                // For every type except RENAME_START_LENGTH_ZERO, confirm is enabled exactly when
                // the field is non-empty; clearing the text disables it.
                if (dialogType != DIALOG_TYPE_RENAME_START_LENGTH_ZERO) {
                    confirmButton.setEnabled(editable.length() != 0);
                }
                // The text listener gets the current field text after each change, together with
                // this dialog.
                if (mTextChangerListener != null) {
                    mTextChangerListener.OnTextChanger(CommonWithPicEditTextDialog.this, editable.toString());
                }
            }
        });
        // The keyboard action works like the confirm button when confirm is enabled; otherwise it
        // only hides the keyboard.
        mEditText.setEditorActionListener((v, actionId, event) -> {
            if (!confirmButton.isEnabled()) {
                if (context != null) {
                    TPScreenUtil.hideSoftInput(context, mEditText);
                }
            } else {
                submitInput();
            }
        });
        // Applies the edit field's password intercept rules when the arguments ask for them.
        if (interceptRules) {
            mEditText.setPasswordInterceptRules();
        }
        ((LinearLayout.LayoutParams)mEditText.getUnderHintTv().getLayoutParams()).height=LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Stores the application context of the given one, not the context itself, and returns this
     * for chaining.
     */
    public CommonWithPicEditTextDialog setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    @Override
    protected boolean getCancelable() {
        // Defaults to false when the key is absent; every factory writes it.
        return getArguments().getBoolean(BUNDLE_KEY_CANCELABLE, false);
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return getArguments().getBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Cancel hides the keyboard and dismisses without calling any
        // confirm logic.
        int viewID = v.getId();
        if(viewID == R.id.dialog_with_elements_forgot_password_btn) {
            notifyForgotPwdClick();
        } else if (viewID == R.id.dialog_with_elements_cancel_btn) {
            if (context != null) {
                TPScreenUtil.hideSoftInput(context, mEditText);
            }
            dismiss();
        } else if (viewID == R.id.dialog_with_elements_confirm_btn) {
            submitInput();
        } else {
            TPLog.d(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    /**
     * Does nothing if no forgot-password listener was set.
     */
    private void notifyForgotPwdClick() {
        if (mForgotPwdListener != null) {
            mForgotPwdListener.OnForgotPwdClick(this);
        }
    }

    /**
     * Focus moves off the input onto the confirm button, so its focus-change handlers can run
     * before the check; this includes the port default restore.
     */
    private void submitInput() {
        confirmButton.setFocusable(true);
        confirmButton.requestFocusFromTouch();
        if (context != null) {
            TPScreenUtil.hideSoftInput(context, mEditText);
        }
        // A negative errorCode means failure: the message is shown and the dialog stays open. A
        // null or non-negative result calls the confirm listener. submitInput itself never
        // dismisses the dialog.
        if (sanityCheckResult != null && sanityCheckResult.errorCode < 0) {
            mEditText.setErrorView(sanityCheckResult.errorMsg, R.color.white);
        } else {
            if (confirmListener != null) {
                confirmListener.onConfirmButtonClickListener(this);
            }
        }
    }

    /**
     * Setters return this for chaining and should run before the dialog is shown, since the
     * handlers read these fields when events arrive.
     */
    public CommonWithPicEditTextDialog setOnClickListener(ConfirmOnClickListener l) {
        confirmListener = l;
        return this;
    }

    /**
     * Returns null until createView has run.
     */
    public TPCommonEditTextCombine getEditText() {
        return mEditText;
    }

    public CommonWithPicEditTextDialog setOnDismissListener(OnDismissListener l) {
        dismissListener = l;
        return this;
    }

    public CommonWithPicEditTextDialog setOnTextChangerListener(OnTextChangerListener l) {
        mTextChangerListener = l;
        return this;
    }

    public CommonWithPicEditTextDialog setOnForgotPwdClickListener(OnForgotPwdClickListener l) {
        mForgotPwdListener = l;
        return this;
    }

    public CommonWithPicEditTextDialog setOnValidatorListener(OnValidatorListener l) {
        mValidatorListener = l;
        return this;
    }

    //-----------------------------------
    //==========Listeners==============
    //-----------------------------------

    public interface ConfirmOnClickListener {
        void onConfirmButtonClickListener(CommonWithPicEditTextDialog dialog);
    }

    public interface OnTextChangerListener {
        void OnTextChanger(CommonWithPicEditTextDialog dialog, String s);
    }

    public interface OnForgotPwdClickListener {
        void OnForgotPwdClick(CommonWithPicEditTextDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * A returned result with a negative errorCode blocks confirm. Returning null leaves the
     * field's earlier null or listener result in place, and submitInput treats null as valid.
     */
    public interface OnValidatorListener {
        TPEditTextValidator.SanityCheckResult OnValidator(CommonWithPicEditTextDialog dialog, TPCommonEditText editText, String s);
    }

}
