/*
 * Defines the validation hook for TPCommonEditText and the result type that both it and the
 * combined field's checker return; callers treat a negative errorCode as an error, and any other
 * code or a null result as valid.
 */
package com.jaltatia.smbcloudbizcommon.input;

/**
 * TPEditTextValidator
 * 用于作为EditText校验使用
 */
public interface TPEditTextValidator {
    SanityCheckResult validate(TPCommonEditText editText, String inputText);

    class SanityCheckResult {
        public int errorCode;
        public String errorMsg;

        public SanityCheckResult(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "SanityCheckResult{" +
                    "errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }
}
