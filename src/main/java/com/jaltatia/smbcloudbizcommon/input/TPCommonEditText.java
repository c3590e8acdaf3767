/*
 * Extends the clear-button edit text with pluggable validation, input interception and copy/paste
 * blocking. Focus changes and text edits run the optional validator, store the result in
 * mSanityResult and report a state through the ChangeEditTextCombineState callback: focus, or
 * normal/error when focus is lost, plus a during-input state when the error rules ask for it. An
 * interceptor can reject an edit, and the text is then rolled back to the last accepted value.
 * Collaborators are injected through setters, and each optional one is null-checked before use;
 * interceptRules instead starts as an accept-all default.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltatia.smbcloudbizcommon.TPLog;

/**
 * TPCommonEditText
 * EditText with validation, input interception and copy/paste control.
 */
public class TPCommonEditText extends TPAbstractCommonEditText implements View.OnFocusChangeListener{
    private static final String logTag = TPCommonEditText.class.getSimpleName();

    protected TPEditTextValidator mValidator;
    /**
     * Result of the most recent validation; null until a validator has run, and left unchanged on
     * focus loss when no validator is set.
     */
    protected TPEditTextValidator.SanityCheckResult mSanityResult;
    private AfterTextChanger textChanger;
    private FocusChanger focusChanger;
    private ChangeEditTextCombineState combineStateListener;
    private TPEditTextIntercept interceptRules;
    private ShowErrorMsgRulesDuringInput showErrorMsgRules;
    /**
     * Text of the last edit the interceptor accepted; starts empty and is what a rejected edit is
     * rolled back to.
     */
    private String lastValidText;
    private boolean copyable = true;
    private boolean pastable = true;

    public TPCommonEditText(Context context) {
        this(context, null);
    }

    public TPCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the base constructor has set up the clear button; registering this as the
        // focus listener is what makes onFocusChange below fire.
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        lastValidText = "";
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(new TPTextWatcher());
        // The default interceptor accepts everything, so without setInterceptRules every edit
        // becomes the new lastValidText.
        interceptRules = new TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(TPEditTextValidator.SanityCheckResult sanityResult) {
                return false;
            }
        };
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != focusChanger) {
            // The external focus callback runs before the clear button and validation state are
            // updated.
            focusChanger.onFocusChange(v, hasFocus);
        }

        TPLog.d(logTag, "onFocusChange" + Boolean.toString(hasFocus) + " " + this.toString());
        updateClearBtnDrawable();
        if (!hasFocus) {//失去焦点
            //有些edittext没有设置validator,默认是不需要校验的
            if (null != mValidator) {
                // A negative errorCode marks an error; a null result, or a zero or positive code,
                // is reported as normal.
                mSanityResult = mValidator.validate(this, this.getText().toString());
                if (mSanityResult != null && mSanityResult.errorCode < 0) {//错误信息
                    if (null != combineStateListener) {
                        combineStateListener.changeEditTextCombineState(TPCommonEditTextCombineEx.STATUS_ERROR, mSanityResult);
                    }
                }
                else {
                    if (null != combineStateListener) {
                        combineStateListener.changeEditTextCombineState(TPCommonEditTextCombineEx.STATUS_NORMAL, mSanityResult);
                    }
                }
            }
            else {//默认正常
                if (null != combineStateListener) {
                    combineStateListener.changeEditTextCombineState(TPCommonEditTextCombineEx.STATUS_NORMAL, mSanityResult);
                }
            }
        }
        else {//获取焦点
            if (null != combineStateListener) {
                combineStateListener.changeEditTextCombineState(TPCommonEditTextCombineEx.STATUS_FOCUS, mSanityResult);
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false without calling super leaves the paste or copy action undone when it is
        // disabled.
        if (!pastable && id == android.R.id.paste) {
            return false;
        }

        if (!copyable && id == android.R.id.copy) {
            return false;
        }

        return super.onTextContextMenuItem(id);
    }

    public TPEditTextValidator.SanityCheckResult doValidate() {
        if (null != mValidator) {
            // Returns null when no validator is set; the watcher then skips the during-input error
            // report.
            return mValidator.validate(this, this.getText().toString());
        }
        else {
            return null;
        }
    }

    /**
     * 注入拦截规则
     * @param rules
     */
    public void setInterceptRules(@NonNull TPEditTextIntercept rules) {
        interceptRules = rules;
    }

    /**
     * 注入校验规则
     */
    public void setValidator(@NonNull TPEditTextValidator validator){
        mValidator = validator;
    }

    /**
     * 注入错误提示规则，以及根据校验结果设定EditText状态的回调
     */
    public void setErrorTextRulesAndState(@NonNull ShowErrorMsgRulesDuringInput showErrorMsgRules,
                                          @NonNull ChangeEditTextCombineState changeEditTextCombineState){
        this.showErrorMsgRules = showErrorMsgRules;
        this.combineStateListener = changeEditTextCombineState;
    }

    public void setFocusChanger(@NonNull FocusChanger fc) {
        this.focusChanger = fc;
    }

    public void setTextChanger(@NonNull AfterTextChanger tc) {
        this.textChanger = tc;
    }

    /**
     * 设置是否可以使用复制
     * @param isCopyable
     */
    public void setIsCopyable(boolean isCopyable) {
        this.copyable = isCopyable;
    }

    /**
     * 设置是否可以使用粘贴
     * @param isPasteable
     */
    public void setIsPastable(boolean isPasteable) {
        this.pastable = isPasteable;
    }

    public TPEditTextValidator.SanityCheckResult getSanityResult() {
        return mSanityResult;
    }

    /**
     * 内置的TextWatcher
     */
    private class TPTextWatcher implements TextWatcher {
        /**
         * Set while the watcher rewrites the text, because Editable.replace fires this same
         * watcher again and the nested pass must not validate or move lastValidText.
         */
        private boolean suppressChange = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (suppressChange) {
                return;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            TPLog.d(logTag, "afterTextChanged s=" + s);
            if (null != textChanger) {
                // The external callback and the clear-button refresh run on every pass, including
                // the nested one caused by a rollback.
                textChanger.afterTextChanged(s);
            }
            updateClearBtnDrawable();

            if (suppressChange) {
                return;
            }

            // 校验
            mSanityResult = doValidate();

            // 文字拦截
            if (interceptRules.interceptInvalidValue(mSanityResult)) {
                suppressChange = true;
                // For example, with lastValidText "12", an edit to "12a" that the interceptor
                // rejects puts "12" back, while mSanityResult still holds the result computed for
                // "12a".
                s.replace(0, s.length(), lastValidText);
                suppressChange = false;
            }
            else {
                lastValidText = s.toString();
            }

            // 编辑时的错误提示信息更新
            if (null != mSanityResult && null != showErrorMsgRules &&
                    showErrorMsgRules.showErrorRulesDuringInput(mSanityResult) &&
                    null != combineStateListener) {
                // Reported only when a result exists, the error rules ask to show it during input
                // and a state callback is set; the state constant comes from
                // TPCommonEditTextCombine, not from the Ex class used in onFocusChange.
                combineStateListener.changeEditTextCombineState(TPCommonEditTextCombine.STATUS_PASSWORD, mSanityResult);
            }
        }
    }

    /**
     * 根据校验结果，设定EditText的状态.
     * 回调会在onFocusChange及afterTextChanged中执行
     */
    public interface ChangeEditTextCombineState {
        void changeEditTextCombineState(int state, TPEditTextValidator.SanityCheckResult sanityCheckResult);
    }

    public interface FocusChanger {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * 编辑时的错误提示信息规则
     * @see TPEditTextValidator
     */
    public interface ShowErrorMsgRulesDuringInput {
        boolean showErrorRulesDuringInput(TPEditTextValidator.SanityCheckResult sanityCheckResult);
    }

    /**
     * Returning true makes the watcher roll the text back; the result passed in is null when no
     * validator is set.
     */
    public interface TPEditTextIntercept {
        /**
         * 校验结果拦截
         * @param sanityResult
         * @return true:表示当前结果不通过
         */
        boolean interceptInvalidValue(TPEditTextValidator.SanityCheckResult sanityResult);
    }

    public interface AfterTextChanger {
        void afterTextChanged(Editable s);
    }
}
