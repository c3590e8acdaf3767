/*
 * Declares the input checks: each takes the entered text and reports a
 * TPEditTextValidator.SanityCheckResult. sanityCheckEx is the generic entry, choosing its rule
 * from a SanityCheckObject, while every other method is fixed to one kind of input named by the
 * method.
 */
package com.jaltatia.smbcloudbizcommon.sanitycheck

import com.jaltatia.smbcloudbizcommon.input.TPEditTextValidator

interface SanityCheckUtil {
    /**
     * The check kind comes from subType as an InputStringType ordinal, so reordering that enum
     * changes which check a stored value selects.
     */
    fun sanityCheckEx(value : String, sanityCheckObject: SanityCheckObject) : TPEditTextValidator.SanityCheckResult
    fun sanityCheckEmailOrPhone(value: String): TPEditTextValidator.SanityCheckResult

    /**
     * Shares its name with the single-argument check and is told apart only by the extra brand
     * argument.
     */
    fun sanityCheckEmailOrPhone(value: String, brand: String): TPEditTextValidator.SanityCheckResult

    fun sanityCheckDevicePassword(value: String): TPEditTextValidator.SanityCheckResult
    /**
     * Unlike the other password checks, the length limits are passed in by the caller.
     */
    fun sanityCheckNewDevicePassword(value: String, min: Int, max: Int): TPEditTextValidator.SanityCheckResult
    fun sanityCheckCloudPassword(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckGroupName(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckVerificationCode(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckSocialSharePassword(value: String): TPEditTextValidator.SanityCheckResult

    fun sanityCheckDeviceName(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckFriendAlias(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckSSidString(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckModifyOSDContent(value: String) : TPEditTextValidator.SanityCheckResult
    fun sanityCheckSecurityCode(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckRegisterName(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckRegisterCompany(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckRegisterAddress(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckWlanDefaultAp(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckMusicPlayer(value: String): TPEditTextValidator.SanityCheckResult
    /**
     * IP, gateway, DNS and port values arrive as strings, not parsed numbers.
     */
    fun sanityCheckIP(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckGateWay(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckDns(value: String): TPEditTextValidator.SanityCheckResult

    fun sanityCheckPort(value: String): TPEditTextValidator.SanityCheckResult

    fun sanityCheckAllPhoneNumber(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckMobilePhoneNumber(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckBankAccount(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckTaxPayer(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckWifiName(value: String): TPEditTextValidator.SanityCheckResult
    fun sanityCheckNetMask(value: String): TPEditTextValidator.SanityCheckResult
    /**
     * Takes the confirmation first and the new password second; swapping them at a call site still
     * compiles, since both are String.
     */
    fun sanityCheckNewAffirmPassword(newAffirmPwd: String, newPwd: String): TPEditTextValidator.SanityCheckResult

}
