/*
 * A compound input view that inflates a layout holding a TPCommonEditText together with a left
 * label or icon, a right icon, an underline, an under-hint text and a three-bar password strength
 * row. The register* style methods store one callback per STATUS_* index in a SparseArray.
 * setState looks up the callback for an index and applies it with a validation result.
 * setShowRealTimeErrorMsg hands the inner edit text a forwarder that calls setState, so a style
 * must be registered before the edit text reports a status; for an unregistered index setState
 * logs and returns false. The right icon toggles password masking through the passwordVisible
 * flag.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaltatia.smbcloudbizcommon.R;
import com.jaltatia.smbcloudbizcommon.TPLog;
import com.jaltatia.smbcloudbizcommon.TPScreenUtil;
import com.jaltatia.smbcloudbizcommon.TPTransformUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.util.Locale;

/**
 * The combined views for edit text
 */
public class TPCommonEditTextCombine extends LinearLayout {

    /**
     * Log tag used by setState and registerState.
     */
    private static final String TAG = TPCommonEditTextCombine.class.getSimpleName();

    /**
     * All predefined port length.
     */
    public static final int PORT_LENGTH = 5;
    /**
     * Minimum port number
     */
    public static final int PORT_MIN_NUMBER = 1;
    /**
     * All predefined max port number
     */
    public static final int PORT_MAX_NUMBER = 65535;

    /**
     * All predefined name types.
     */
    public static final int NAME_EMAIL = 1;
    public static final int NAME_PHONE = 2;

    /**
     * Password strength levels
     */
    public static final int PASSWORD_STRENGTH_STRONG = 3;
    /**
     * Strength levels are positive, while the INPUT_EC_* codes below are negative;
     * setPasswordSecurityView relies on this split through its errorCode >= 0 check.
     */
    public static final int PASSWORD_STRENGTH_NORMAL = 4;
    public static final int PASSWORD_STRENGTH_WEAK = 5;

    /**
     * All predefined error codes of the errors occur on this view
     */
    public static final int INPUT_EC_INVALID_VALUE = -2;
    /**
     * Negative codes. setPasswordSecurityView and setPasswordInterceptRules treat -2 (invalid) and
     * -4 (too long) differently from the others.
     */
    public static final int INPUT_EC_VALUE_TOO_SHORT = -3;
    public static final int INPUT_EC_VALUE_TOO_LONG = -4;
    public static final int INPUT_EC_WRONG_TYPE = -5;
    public static final int INPUT_EC_INVALID_NAME = -6;
    public static final int INPUT_EC_STRING_EMPTY = -7;

    /**
     * Source retention means only lint checks registerState's index; setState takes a plain int
     * and is checked only at run time against the registered keys.
     */
    @IntDef({STATUS_NORMAL, STATUS_FOCUS, STATUS_ERROR, STATUS_PASSWORD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ET_STATUS {
    }

    /**
     * For setState value
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * These values are the keys of the states array, so each one can hold at most one registered
     * callback.
     */
    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_PASSWORD = 3;

    /**
     * Label shown left of the input; its text colour changes with the state in the left-hint
     * styles.
     */
    private TextView leftHintTv;

    private ImageView leftHintIv;

    /**
     * The inner edit text; text, hint, input type, validation and listeners are all delegated to
     * it.
     */
    private TPCommonEditText clearEditText;

    private ImageView rightHintIv;

    /**
     * Shows fixed hints or error messages below the input, depending on the registered style.
     */
    private TextView underHintTv;

    private View underLine;

    /**
     * Container for the weak, middle and strong bars; hidden whenever an error view is shown.
     */
    private RelativeLayout pwdHintLayout;

    private TextView pwdWeakTv;

    private TextView pwdMiddleTv;

    private TextView pwdStrongTv;

    /**
     * False means the text is masked. It is flipped by the right icon and reset to false by
     * setClearEditTextForDeviceAddWifiPassword, so the first tap after that call reveals the text.
     */
    private boolean passwordVisible = false;

    private Context context;

    /**
     * May stay null; the editor action handler checks it before calling.
     */
    private TPEditorActionListener editorActionListener;

    /**
     * Maps a STATUS_* index to its callback. Registering again at the same index replaces the
     * earlier callback.
     */
    private SparseArray<TPEditTextCombineState> states;

    private TPEditTextCombineState currentState;

    /* Left icon shown in the error state */
    private int leftErrorDrawableId;

    /**
     * Both constructors share initView, so layout inflation and listener setup are the same for
     * code and XML creation.
     */
    public TPCommonEditTextCombine(Context context) {
        super(context);
        initView(context);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated before any findViewById call, because the children only exist
     * once they are attached to this view.
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this LinearLayout. A
        // subclass that overrides getInflateID must provide the same view ids.
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        this.context = context;
        leftErrorDrawableId = 0;
        // Starts empty, so no state exists until a register* method runs.
        states = new SparseArray<>();

        leftHintTv = findViewById(R.id.common_edit_text_left_hint_tv);
        leftHintIv = findViewById(R.id.common_edit_text_left_hint_iv);
        clearEditText = findViewById(R.id.common_edit_text_commonedit);
        rightHintIv = findViewById(R.id.common_edit_text_right_hint_iv);
        underLine = findViewById(R.id.common_edit_text_underline);
        pwdHintLayout = findViewById(R.id.common_edit_text_pwd_progress);
        pwdWeakTv = findViewById(R.id.common_edit_text_pwd_weak);
        pwdMiddleTv = findViewById(R.id.common_edit_text_pwd_middle);
        pwdStrongTv = findViewById(R.id.common_edit_text_pwd_strong);
        underHintTv = findViewById(R.id.common_edit_text_bottom_tv);

        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // True for the DONE action from a soft keyboard, or for a key-down event whose
                // action is IME_NULL or DONE (the Enter key). Example: a hardware Enter key-up
                // arrives with IME_NULL and ACTION_UP, fails both branches, and returns false.
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (null != editorActionListener) {
                        editorActionListener.onEditorActionDone(v, actionId, event);
                    }
                    // Returning true consumes the action even when no listener is set.
                    return true;
                }
                return false;
            }
        });

        // Swaps between the show-text and password transformations and updates the icon to match.
        rightHintIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordVisible) {
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation
                    // changes.
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.password_show_on);
                    passwordVisible = true;
                } else {
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.password_show_off);
                    passwordVisible = false;
                }
            }
        });

        // Single-line input, which also fits the DONE action set above.
        clearEditText.setSingleLine();

        // Real-time error display is on by default; setDialogStyle turns it off.
        setShowRealTimeErrorMsg(true);
    }

    /**
     * Always makes the container visible, then sets each bar separately, so exactly one bar can be
     * shown.
     */
    private void setPwdProgressVisibility(int pwdWeakVisibility, int pwdMiddleVisibility, int pwdStrongVisibility) {
        pwdHintLayout.setVisibility(VISIBLE);
        pwdWeakTv.setVisibility(pwdWeakVisibility);
        pwdMiddleTv.setVisibility(pwdMiddleVisibility);
        pwdStrongTv.setVisibility(pwdStrongVisibility);
    }

    /**
     * Layout resource inflated by initView; subclasses may return another layout with the same
     * ids.
     */
    protected int getInflateID() {
        return R.layout.view_common_edit_text;
    }

    /**
     * Registers normal, focus and error states that keep the under-hint visible on a white
     * background with the given text. No password state is registered here.
     */
    public void setDialogStyle(final String underHint) {
        // The state forwarder is still installed, so status changes still reach setState; only the
        // during-input error rule becomes null.
        setShowRealTimeErrorMsg(false);
        underHintTv.setVisibility(VISIBLE);
        this.underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                // A null hint is shown as an empty string.
                underHintTv.setText(underHint == null ? "" : underHint);
                underHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_NORMAL);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setText(underHint == null ? "" : underHint);
                // Focus also moves the cursor to the end of the current text.
                clearEditText.setSelection(clearEditText.getText().length());
                underHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
            }
        }, STATUS_FOCUS);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                // Reads the result stored on the edit text rather than the passed result. Nothing
                // changes when the edit text has no stored result.
                if (clearEditText.getSanityResult() != null) {
                    underHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_alert));
                    underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.edittext_alert));
                    underHintTv.setText(clearEditText.getSanityResult().errorMsg);
                }
            }
        }, STATUS_ERROR);
    }

    /**
     * Registers only focus, normal and password states. setState(STATUS_ERROR) therefore logs and
     * returns false unless another style registers an error state.
     */
    public void registerStyleWithUnderLine() {
        underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                clearEditText.setSelection(clearEditText.getText().toString().length());
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                // Focus hides the under-hint; the normal state does not show it again.
                underHintTv.setVisibility(GONE);
            }
        }, STATUS_FOCUS);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_NORMAL);

        registerPasswordStatus();
    }

    /**
     * Same as the four-argument form, with the label colour changing on focus.
     */
    public void registerStyleWithLineLeftHint(String leftString, final boolean showUnderLine, @DrawableRes int rightDrawableID) {
        registerStyleWithLineLeftHint(leftString, showUnderLine, true, rightDrawableID);
    }

    /**
     * Label-plus-underline style. showUnderLine false uses INVISIBLE, so the underline still takes
     * up its space.
     */
    public void registerStyleWithLineLeftHint(String leftString, final boolean showUnderLine, final boolean changeLeftStringColor, @DrawableRes int rightDrawableID) {
        if (showUnderLine) {
            underLine.setVisibility(VISIBLE);
        } else {
            underLine.setVisibility(INVISIBLE);
        }

        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));

        leftHintTv.setText(leftString);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        // The label width is fixed at 96 dp, converted to pixels for the current screen.
        leftHintTv.getLayoutParams().width = TPScreenUtil.dp2px(96, context);
        // Zero means no right icon; the icon's visibility is then left as it was.
        if (rightDrawableID != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightDrawableID);
        }

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_NORMAL);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                // When false, the label keeps the colour set by the normal state.
                if (changeLeftStringColor) {
                    leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_focus));
                }
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
            }
        }, STATUS_FOCUS);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    // Shows the error text on a white background, recolours the label and
                    // underline, and swaps in the error icon if one is set.
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, STATUS_ERROR);

        registerPasswordStatus();
    }

    /**
     * Applies the focus look directly, without going through the states array.
     */
    public void setStatusFocusView() {
        dismissTPCommonEditTextHint();
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_focus));
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
    }

    /**
     * Applies the normal look directly and hides the under-hint.
     */
    public void setNormalStatusView() {
        underHintTv.setVisibility(GONE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
    }

    /**
     * Label-left, value-right style: the input text is aligned to the end. Focus and normal look
     * the same, and no password state is registered.
     */
    public void registerStyleWithLineLeftHintRightEnt(String leftString, final boolean showUnderLine) {
        if (showUnderLine) {
            underLine.setVisibility(VISIBLE);
        } else {
            underLine.setVisibility(INVISIBLE);
        }

        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));

        leftHintTv.setText(leftString);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black_80));
        // Label size is 16 in dip units.
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        clearEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_NORMAL);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_FOCUS);


        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    // Error variant that leaves the label colour unchanged.
                    setErrorViewWithoutLeftHint(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, STATUS_ERROR);
    }

    /**
     * Left-icon style that swaps the icon for normal, focus and error. It stores the error icon id
     * so that setErrorView can use it.
     */
    public void registerStyleWithLineLeftImage(@DrawableRes int leftDrawableID, @DrawableRes int leftFocusDrawableID, @DrawableRes int leftErrorDrawableID, @DrawableRes int rightDrawableID) {
        underLine.setVisibility(VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        // Stored in the field because setErrorView reads it rather than taking it as an argument.
        leftErrorDrawableId = leftErrorDrawableID;
        leftHintIv.setImageResource(leftDrawableID);
        leftHintIv.setVisibility(VISIBLE);
        if (rightDrawableID != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightDrawableID);
        }

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                // Restores the normal icon captured from the parameter, undoing the focus or error
                // icon.
                getLeftHintIv().setImageResource(leftDrawableID);
            }
        }, STATUS_NORMAL);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                dismissTPCommonEditTextHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                getLeftHintIv().setImageResource(leftFocusDrawableID);
            }
        }, STATUS_FOCUS);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, STATUS_ERROR);

        registerPasswordStatus();
    }

    /**
     * Under-hint style. A null underHintStr leaves the hint view as it was here, and the normal
     * and focus states then hide it.
     */
    public void registerStyleWithChooseableUnder(boolean showUnderLine, final String underHintStr, @DrawableRes int rightDrawableID) {
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        underLine.setVisibility(showUnderLine ? VISIBLE : GONE);
        if (underHintStr != null) {
            underHintTv.setVisibility(VISIBLE);
            underHintTv.setText(underHintStr);
        }
        if (rightDrawableID != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightDrawableID);
        }

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(underHintStr == null ? GONE : VISIBLE);
                underHintTv.setText(underHintStr);
                underHintTv.setTextColor(getResources().getColor(R.color.edittext_under_hint_tv_normal));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, STATUS_NORMAL);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(underHintStr == null ? GONE : VISIBLE);
                underHintTv.setText(underHintStr);
                underHintTv.setTextColor(getResources().getColor(R.color.edittext_under_hint_tv_focus));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
            }
        }, STATUS_FOCUS);

        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(VISIBLE);
                // Unlike the other error states, this one uses the passed result. A null result
                // clears the text but still shows the alert colours.
                underHintTv.setText(result == null ? "" : result.errorMsg);
                underHintTv.setTextColor(getResources().getColor(R.color.edittext_under_hint_tv_alert));
                underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
            }
        }, STATUS_ERROR);
    }

    /**
     * Same as registerStyleWithChooseableUnder, plus the password strength state.
     */
    public void registerStyleWithPasswordHintAndChoosableUnder(boolean showUnderLine, final String underHintStr, @DrawableRes int rightDrawableID) {
        registerStyleWithChooseableUnder(showUnderLine, underHintStr, rightDrawableID);
        registerPasswordStatus();
    }

    /**
     * The password state maps the result's errorCode to the strength bars through
     * setPasswordSecurityView.
     */
    public void registerPasswordStatus() {
        registerState(new TPEditTextCombineState() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult result) {
                // The result must not be null here, because errorCode is read directly.
                setPasswordSecurityView(result.errorCode);
            }
        }, STATUS_PASSWORD);
    }

    /**
     * Sets the text even when it is null. The hint and its colour are set only when the id is
     * non-zero.
     */
    public void setTextOfClearEdt(@Nullable String text, @StringRes int hintTextID) {
        clearEditText.setText(text);
        if (hintTextID != 0) {
            getClearEditText().setHint(hintTextID);
            getClearEditText().setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
        }
    }

    /**
     * Port entry: text and hint are optional, and the validator clamps values above
     * PORT_MAX_NUMBER.
     */
    public void setClearEdtForPort(@Nullable String text, @StringRes int hintTextID) {
        if (text != null) {
            clearEditText.setText(text);
        }
        if (hintTextID != 0) {
            clearEditText.setHint(hintTextID);
        }
        clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
        clearEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String value) {
                // Example: "70000" parses to 70000, which is greater than 65535, so the text is
                // replaced with the port_max string and the cursor moves to position 5. "65535"
                // compares as equal and is kept. Non-digit text is ignored.
                if (TPTransformUtil.isNumberString(value)) {
                    // isNumberString is checked first so that only digit strings are parsed;
                    // BigInteger takes a digit string of any length, such as a pasted one.
                    if (new BigInteger(value).compareTo(BigInteger.valueOf(PORT_MAX_NUMBER)) > 0) {
                        clearEditText.setText(getContext().getString(R.string.port_max));
                        clearEditText.setSelection(PORT_LENGTH);
                    }
                }
                // Always returns null, so this validator never reports an error result.
                return null;
            }
        });
    }

    /**
     * Common password setup, plus a visible eye icon in the masked state.
     */
    public void setClearEditTextForDeviceAddWifiPassword(@Nullable String text, @StringRes int hintID) {
        setClearEdtForPasswordCommon(text, hintID);

        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        rightHintIv.setVisibility(VISIBLE);
        rightHintIv.setImageResource(R.drawable.password_show_off);
        // Keeps the flag in step with the masked text, so the next tap on the icon reveals it.
        passwordVisible = false;
    }

    /**
     * Sets text and hint only when given, then masks the input and sets the password input type.
     */
    public void setClearEdtForPasswordCommon(@Nullable String text, @StringRes int hintID) {
        if (text != null) {
            clearEditText.setText(text);
        }
        if (hintID != 0) {
            clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
            clearEditText.setHint(hintID);
        }

        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The input type is set after the transformation.
        clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Shows a neutral grey hint under the input with the focus underline, and hides the strength
     * row.
     */
    public void setNormalHintView(String hintMsg) {
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
        underHintTv.setText(hintMsg);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
    }

    /**
     * The cursor is placed at the end of the old text; the new text is set afterwards by the
     * delegated call.
     */
    public void setClearEdtForPassword(@Nullable String text, @StringRes int hintID) {
        clearEditText.setSelection(clearEditText.getText().length());

        setClearEditTextForDeviceAddWifiPassword(text, hintID);
    }

    /**
     * colorID is the background of the under-hint. The strength row is hidden so that the error
     * text replaces it.
     */
    public void setErrorView(String errorMsg, int colorID) {
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, colorID));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        underHintTv.setText(errorMsg);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_alert));
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
        // The left icon is swapped only in the left-image style, which is where
        // leftErrorDrawableId is set.
        if (leftErrorDrawableId != 0) {
            leftHintIv.setImageResource(leftErrorDrawableId);
        }
    }

    public void setErrorViewWithoutLeftHint(String errorMsg, int colorID) {
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, colorID));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        underHintTv.setText(errorMsg);
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
    }

    /**
     * Example: code 5 shows only the weak bar and, since 5 >= 0, hides the under-hint. Code -3
     * hides the strength row but keeps the under-hint. Code 0 hides both. Codes -4 and -2 return
     * before any change.
     */
    public void setPasswordSecurityView(int errorCode) {
        if (errorCode == PASSWORD_STRENGTH_WEAK) {
            setPwdProgressVisibility(VISIBLE, GONE, GONE);
        } else if (errorCode == PASSWORD_STRENGTH_NORMAL) {
            setPwdProgressVisibility(GONE, VISIBLE, GONE);
        } else if (errorCode == PASSWORD_STRENGTH_STRONG) {
            setPwdProgressVisibility(GONE, GONE, VISIBLE);
        } else if (errorCode != INPUT_EC_VALUE_TOO_LONG
                && errorCode != INPUT_EC_INVALID_VALUE) {
            pwdHintLayout.setVisibility(View.GONE);
        } else {
            // Keep the current views for invalid or too long values
            return;
        }

        // Only non-negative codes, meaning the strength levels or other non-error values, hide the
        // under-hint.
        if (errorCode >= 0) {
            dismissTPCommonEditTextHint();
        }
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    public View getUnderLine() {
        return this.underLine;
    }

    public RelativeLayout getPwdHintLayout() {
        return pwdHintLayout;
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public void setImeOptions(int imeOptions) {
        clearEditText.setImeOptions(imeOptions);
    }

    /**
     * Setting an image also makes the icon visible.
     */
    public void setLeftHintIv(@DrawableRes int resId) {
        this.leftHintIv.setImageResource(resId);
        leftHintIv.setVisibility(VISIBLE);
    }

    public void setLeftHintTv(boolean visible) {
        if (visible) {
            leftHintTv.setVisibility(VISIBLE);
        } else {
            leftHintTv.setVisibility(GONE);
        }
    }

    public void setHintText(@StringRes int hintID) {
        this.clearEditText.setHint(hintID);
    }

    /**
     * Hides only the under-hint; the strength row is separate.
     */
    public void dismissTPCommonEditTextHint() {
        underHintTv.setVisibility(GONE);
    }

    /**
     * Returns the current text as a String, never the masked form.
     */
    public String getText() {
        return clearEditText.getText().toString();
    }

    public void setText(String text) {
        clearEditText.setText(text);
    }

    /**
     * Called on a DONE or Enter action from the editor handler in initView.
     */
    public void setEditorActionListener(TPEditorActionListener listener) {
        this.editorActionListener = listener;
    }

    public void setInputType(int inputType) {
        this.clearEditText.setInputType(inputType);
    }

    public void setInterceptRules(@NonNull TPCommonEditText.TPEditTextIntercept interceptRules) {
        clearEditText.setInterceptRules(interceptRules);
    }

    /**
     * Intercepts only the invalid (-2) and too-long (-4) codes, which are the same two codes that
     * setPasswordSecurityView leaves untouched.
     */
    public void setPasswordInterceptRules() {
        setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(TPEditTextValidator.SanityCheckResult result) {
                return result != null && (result.errorCode == INPUT_EC_INVALID_VALUE || result.errorCode == INPUT_EC_VALUE_TOO_LONG);
            }
        });
    }

    public void setValidator(@NonNull TPEditTextValidator validator) {
        clearEditText.setValidator(validator);
    }

    public void setTextChanger(@NonNull TPCommonEditText.AfterTextChanger afterTextChanger) {
        clearEditText.setTextChanger(afterTextChanger);
    }

    public void setFocusChanger(@NonNull TPCommonEditText.FocusChanger focusChanger) {
        clearEditText.setFocusChanger(focusChanger);
    }

    public TPEditTextValidator.SanityCheckResult doValidate() {
        return clearEditText.doValidate();
    }

    /**
     * A fresh forwarder is always installed, so status changes reach setState either way. The
     * error rule is null when false.
     */
    public void setShowRealTimeErrorMsg(boolean shouldShowError){
        clearEditText.setErrorTextRulesAndState(
                shouldShowError ? new TPShowErrorMsgRule() : null,
                new TPChangeEditTextCombineState()
        );
    }

    /**
     * Both are null, so status changes from the edit text no longer reach setState.
     */
    public void setNoFocusDefaultHandler() {
        clearEditText.setErrorTextRulesAndState(null, null);
    }

    /**
     * Update component state
     *
     * @param index  registered state index
     * @param result validation result passed to the state
     */
    public boolean setState(int index, TPEditTextValidator.SanityCheckResult result) {
        // Only callbacks stored by registerState are found; unknown indexes log at error level and
        // return false without changing currentState.
        TPEditTextCombineState state = states.get(index);
        if (null == state) {
            TPLog.e(TAG, String.format(Locale.getDefault(), "State with index : %d does not exists", index));
            return false;
        }
        // currentState is set before apply, so it points to this state even if apply throws.
        currentState = state;
        state.apply(result);
        return true;
    }

    /**
     * Always returns true. A duplicate index is logged at debug level and then replaced.
     */
    public boolean registerState(TPEditTextCombineState state, @ET_STATUS int index) {
        if (states.get(index) != null) {
            TPLog.d(TAG, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", index));
        }
        states.put(index, state);
        return true;
    }

    public interface TPEditorActionListener {
        void onEditorActionDone(TextView v, int actionId, KeyEvent event);
    }

    public interface TPEditTextCombineState {
        void apply(TPEditTextValidator.SanityCheckResult result);
    }

    /**
     * Bridges the edit text's status callback to setState, passing the status through as the
     * index.
     */
    private class TPChangeEditTextCombineState implements TPCommonEditText.ChangeEditTextCombineState {
        @Override
        public void changeEditTextCombineState(int status, TPEditTextValidator.SanityCheckResult result) {
            TPCommonEditTextCombine.this.setState(status, result);
        }
    }

    /**
     * Returns true only for the three strength codes (3, 4, 5), so the only results this rule
     * accepts during input are strength levels.
     */
    private class TPShowErrorMsgRule implements TPCommonEditText.ShowErrorMsgRulesDuringInput {
        @Override
        public boolean showErrorRulesDuringInput(TPEditTextValidator.SanityCheckResult result) {
            return result != null
                && (result.errorCode == PASSWORD_STRENGTH_STRONG
                || result.errorCode == PASSWORD_STRENGTH_NORMAL
                || result.errorCode == PASSWORD_STRENGTH_WEAK);
        }
    }
}
