/*
 * Validates strings typed into form fields and returns a SanityCheckResult holding a code and a
 * display message. Most public checks build a SanityCheckObject from a type ordinal and a minimum
 * and maximum length. They pass it through sanityCheckEx to validateValue, which checks for empty
 * input, all-space names, length, illegal characters and then a format rule for each type. Several
 * of these checks then replace the message by mapping the returned code through a message function
 * for that field. The IP, port, phone, bank, tax, Wi-Fi name and net mask checks skip that path,
 * call their own private predicates and return 0 on success or -1 on failure, with separate
 * messages for empty and wrong input. The object holds no mutable state, so its checks can be
 * called in any order.
 */
package com.jaltatia.smbcloudbizcommon.sanitycheck

import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_INVALID_NAME
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_INVALID_VALUE
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_STRING_EMPTY
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_VALUE_TOO_LONG
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_VALUE_TOO_SHORT
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.INPUT_EC_WRONG_TYPE
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.NAME_EMAIL
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.NAME_PHONE
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.PASSWORD_STRENGTH_NORMAL
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.PASSWORD_STRENGTH_STRONG
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.PASSWORD_STRENGTH_WEAK
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.PORT_MAX_NUMBER
import com.jaltatia.smbcloudbizcommon.input.TPCommonEditTextCombine.PORT_MIN_NUMBER
import com.jaltatia.smbcloudbizcommon.input.TPEditTextValidator

/**
 * 字符串校验实现
 */
object SanityCheckUtilImpl : SanityCheckUtil {

    /**
     * 根据错误码获取注册用户名的错误信息
     */
    private fun registerNameMessage(code: Int): String {
        // Codes come from validateValue run with the SSID type and a display-length range of 1 to
        // 50. Any code without a case here, such as the control-character code, gets an empty
        // message.
        return when (code) {
            INPUT_EC_STRING_EMPTY -> "请输入姓名"
            -8 -> "名称不能全是空格"
            INPUT_EC_VALUE_TOO_LONG -> "最多输入50个字符，一个中文字符算3个字符"
            else -> ""
        }
    }


    /**
     * 根据错误码获取注册公司名的错误信息
     */
    private fun registerCompanyMessage(code: Int): String {
        // Run with ANY_TYPE_STRING and a range of 0 to 50, validateValue can only fail on length.
        // Empty input passes when the minimum is 0, and that type has no blank or character check,
        // so one case is enough.
        return when (code) {
            INPUT_EC_VALUE_TOO_LONG -> "最多输入50个字符，一个中文字符算3个字符"
            else -> ""
        }
    }

    /**
     * 根据错误码获取注册地址的错误信息
     */
    private fun registerAddressMessage(code: Int): String {
        // Covers every failure validateValue can give for the SSID type with a range of 1 to 120:
        // empty, the -8 all-space code, too long and control characters. A too-short result cannot
        // occur, because a non-empty string has a length of at least 1.
        return when (code) {
            INPUT_EC_STRING_EMPTY -> "请输入地址"
            -8 -> "地址不能全是空格"
            INPUT_EC_VALUE_TOO_LONG -> "最多输入120个字符，一个中文字符算3个字符"
            INPUT_EC_INVALID_VALUE -> "输入的地址包含非法字符"
            else -> ""
        }
    }

    /**
     * 根据错误码获取安全码的错误信息
     */
    private fun securityCodeMessage(code: Int): String {
        // Every format failure shares one message, and only the empty case prompts for input. A
        // code with no case here, including a pass, gets an empty message.
        return when (code) {
            -8, INPUT_EC_INVALID_NAME, INPUT_EC_WRONG_TYPE, INPUT_EC_VALUE_TOO_LONG,
            INPUT_EC_VALUE_TOO_SHORT, INPUT_EC_INVALID_VALUE -> "安全码/密码恢复串格式错误"
            INPUT_EC_STRING_EMPTY -> "请输入A开头的9位安全码/密码恢复串"
            else -> ""
        }
    }

    /**
     * 根据错误码获取密码强度的错误信息
     */
    private fun passwordStrengthMessage(code: Int): String {
        // Covers both the error codes and the three strength codes returned for a wireless
        // password, so passwordStrength uses it for the label on success and
        // sanityCheckWlanDefaultAp uses it for the whole result.
        return when(code) {
            INPUT_EC_STRING_EMPTY -> "请输入密码"
            INPUT_EC_VALUE_TOO_LONG -> "最多输入63个字符，1个中文字符算3个字符"
            INPUT_EC_VALUE_TOO_SHORT -> "长度不足，请输入8-63位字符"
            INPUT_EC_INVALID_VALUE -> "输入的密码包含非法字符"
            PASSWORD_STRENGTH_WEAK -> "密码强度：弱"
            PASSWORD_STRENGTH_NORMAL -> "密码强度：中"
            PASSWORD_STRENGTH_STRONG -> "密码强度：强"
            else -> ""
        }
    }

    /**
     * 品牌化输入认证方式的错误信息
     */
    private fun brandedErrorMessage(code: Int, brand: String): String {
        // Each branded message embeds the brand upper-cased, so a brand of abc gives ABC ID. Codes
        // without a case get an empty message.
        return when(code) {
            INPUT_EC_WRONG_TYPE -> "请输入正确的${brand.uppercase()} ID"
            INPUT_EC_INVALID_NAME -> "请填写正确的手机或邮箱作为${brand.uppercase()} ID"
            INPUT_EC_INVALID_VALUE -> "请输入正确的手机号或邮箱地址"
            INPUT_EC_STRING_EMPTY -> "请输入${brand.uppercase()} ID"
            INPUT_EC_VALUE_TOO_SHORT -> "请输入${brand.uppercase()} ID"
            INPUT_EC_VALUE_TOO_LONG -> "${brand.uppercase()} ID最多为64位字符"
            else -> ""
        }
    }

    /*******************************************************************************************
     公有校验接口
    ********************************************************************************************/

    override fun sanityCheckEx(value: String, sanityCheckObject: SanityCheckObject
    ): TPEditTextValidator.SanityCheckResult = validateValue(value, sanityCheckObject)

    /**
     * 校验邮箱或手机号
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckEmailOrPhone(value: String): TPEditTextValidator.SanityCheckResult {
        // The range of 1 to 64 is counted in plain chars, because EMAIL_OR_PHONE is not a
        // display-length type. A passing value returns NAME_EMAIL or NAME_PHONE rather than 0, so
        // callers can tell which kind was entered.
        val sanityCheckObject = SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * Runs the same check as the one-argument overload, but the message from validateValue is then
     * always overwritten by brandedErrorMessage while the code is kept.
     */
    override fun sanityCheckEmailOrPhone(value: String, brand: String): TPEditTextValidator.SanityCheckResult {
        val sanityCheckObject = SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = brandedErrorMessage(result.errorCode, brand)
        return result
    }

    /**
     * 校验登录设备的密码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckDevicePassword(value: String): TPEditTextValidator.SanityCheckResult {
        // Device passwords are counted in chars, not display length. validateValue rejects any
        // char outside printable ASCII 0x21 to 0x7E, so spaces and Chinese characters fail with
        // the invalid-value code.
        val sanityCheckObject = SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 32)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * The caller chooses the length range, and the type shares the printable-ASCII rule with the
     * other password types.
     */
    override fun sanityCheckNewDevicePassword(value: String, min: Int, max: Int): TPEditTextValidator.SanityCheckResult {
        val sanityCheckObject = SanityCheckObject(InputStringType.DEVICE_NEW_PASSWORD.ordinal, min, max)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验云密码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckCloudPassword(value: String): TPEditTextValidator.SanityCheckResult {
        // The range is 8 to 64 chars. The strength rating in validateValue applies only to
        // WIRELESS_PASSWORD, so a valid cloud password returns 0.
        val sanityCheckObject = SanityCheckObject(InputStringType.CLOUD_PASSWORD.ordinal, 8, 64)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验群组名
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckGroupName(value: String): TPEditTextValidator.SanityCheckResult {
        // GROUP_NAME is a name type, so an all-space value fails with -8 and length is display
        // length; for example, two Chinese characters count as 6 of the 32.
        val sanityCheckObject = SanityCheckObject(InputStringType.GROUP_NAME.ordinal, 1, 32)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验验证码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckVerificationCode(value: String): TPEditTextValidator.SanityCheckResult {
        // Min and max are both 6, so only exactly six ASCII digits pass. Five digits give the
        // too-short code before the digit check runs.
        val sanityCheckObject = SanityCheckObject(InputStringType.VERIFICATION_CODE.ordinal, 6, 6)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验SocialShare的密码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckSocialSharePassword(value: String): TPEditTextValidator.SanityCheckResult {
        // Reuses the device-password type and its character rule with a narrower range of 6 to 12
        // chars.
        val sanityCheckObject = SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 12)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验设备名称
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckDeviceName(value: String): TPEditTextValidator.SanityCheckResult {
        val sanityCheckObject = SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 1, 32)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验好友别名
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckFriendAlias(value: String): TPEditTextValidator.SanityCheckResult {
        // Uses the device-name rules with a minimum of 0, so an empty alias passes, while a
        // non-empty all-space alias still fails with -8.
        val sanityCheckObject = SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 0, 32)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验SSID
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckSSidString(value: String): TPEditTextValidator.SanityCheckResult {
        // SSID counts by display length, so the limit is 31 units; for example, ten Chinese
        // characters (30) plus one letter just fit.
        val sanityCheckObject = SanityCheckObject(InputStringType.SSID.ordinal, 1, 31)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验修改OSD内容
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckModifyOSDContent(value: String): TPEditTextValidator.SanityCheckResult {
        // A minimum of 0 lets empty OSD text pass, while the SSID type still rejects all-space
        // text and control characters, up to 16 display units.
        val sanityCheckObject = SanityCheckObject(InputStringType.SSID.ordinal, 0, 16)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验安全码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckSecurityCode(value: String): TPEditTextValidator.SanityCheckResult {
        // Length is counted in chars and must be exactly 9. After validateValue, the message is
        // replaced from securityCodeMessage and the code is kept.
        val sanityCheckObject = SanityCheckObject(InputStringType.SECURITY_CODE.ordinal, 9, 9)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = securityCodeMessage(result.errorCode)
        return result
    }

    /**
     * 校验注册Name
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckRegisterName(value: String): TPEditTextValidator.SanityCheckResult {
        // Validated as SSID with display length, so 17 Chinese characters (51 units) exceed the
        // limit of 50. The message then comes from registerNameMessage.
        val sanityCheckObject = SanityCheckObject(InputStringType.SSID.ordinal, 1, 50)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = registerNameMessage(result.errorCode)
        return result
    }

    /**
     * 校验注册公司名称
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckRegisterCompany(value: String): TPEditTextValidator.SanityCheckResult {
        // A minimum of 0 makes the company optional, so only the length code can come back as an
        // error.
        val sanityCheckObject = SanityCheckObject(InputStringType.ANY_TYPE_STRING.ordinal, 0, 50)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = registerCompanyMessage(result.errorCode)
        return result
    }


    /**
     * 校验注册地址
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckRegisterAddress(value: String): TPEditTextValidator.SanityCheckResult {
        val sanityCheckObject = SanityCheckObject(InputStringType.SSID.ordinal, 1, 120)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = registerAddressMessage(result.errorCode)
        return result
    }

    /**
     * 校验默认Wlan密码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckWlanDefaultAp(value: String): TPEditTextValidator.SanityCheckResult {
        // A passing password returns one of the three strength codes instead of 0.
        // passwordStrengthMessage maps those as well as the error codes, so the caller gets a
        // strength label on success.
        val sanityCheckObject = SanityCheckObject(InputStringType.WIRELESS_PASSWORD.ordinal, 8, 63)
        val result = sanityCheckEx(value, sanityCheckObject)
        result.errorMsg = passwordStrengthMessage(result.errorCode)
        return result
    }

    /**
     * 校验播放器名字
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckMusicPlayer(value: String): TPEditTextValidator.SanityCheckResult {
        // ANY_TYPE_NAME is both a name type and a display-length type, so it allows up to 63 units
        // and applies the all-space and control-character checks.
        val sanityCheckObject = SanityCheckObject(InputStringType.ANY_TYPE_NAME.ordinal, 1, 63)
        return sanityCheckEx(value, sanityCheckObject)
    }

    /**
     * 校验IP地址
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckIP(value: String): TPEditTextValidator.SanityCheckResult {
        // The success test comes first. The empty string splits into one field and fails
        // isValidIpv4, so the emptiness test below only picks which failure message is shown.
        if (isValidIpv4(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入IP地址")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "IP地址错误")
        }
    }

    /**
     * 校验网关
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckGateWay(value: String): TPEditTextValidator.SanityCheckResult {
        if (isValidIpv4(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入网关")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "网关错误")
        }
    }

    /**
     * 校验DNS
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckDns(value: String): TPEditTextValidator.SanityCheckResult {
        if (isValidIpv4(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入DNS")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "DNS错误")
        }
    }

    /**
     * 校验端口号
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckPort(value: String): TPEditTextValidator.SanityCheckResult {
        // isValidPort already rejects empty input, so the emptiness test only selects the prompt
        // message.
        if (isValidPort(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入端口号")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "端口错误")
        }
    }



    /**
     * 校验电话号码
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckAllPhoneNumber(value: String): TPEditTextValidator.SanityCheckResult {
        // Accepts either an 11-digit mobile number or the landline form with at most one inner
        // dash, such as 010-12345678.
        if (isValidMobilePhone(value) || isValidPhoneNumber(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入电话号码")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的电话号码")
        }
    }

    override fun sanityCheckMobilePhoneNumber(value: String): TPEditTextValidator.SanityCheckResult {
        // Only the mobile rule applies, so a landline such as 010-12345678 fails here with the
        // same message the combined check would give for bad input.
        if (isValidMobilePhone(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入电话号码")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的电话号码")
        }
    }

    /**
     * 校验银行账户
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckBankAccount(value: String): TPEditTextValidator.SanityCheckResult {
        // Only 1 to 40 digits pass, and both empty and wrong input return -1.
        if (isValidBankAccount(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入银行账户")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的银行账户")
        }
    }

    /**
     * 校验纳税人识别号
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckTaxPayer(value: String): TPEditTextValidator.SanityCheckResult {
        // When the id fails, its length picks the message. A correct length of 15, 18 or 20 means
        // a bad character, while any other length asks for the allowed lengths.
        if (isValidTaxpayerId(value)) {
            return TPEditTextValidator.SanityCheckResult(0, "")
        }
        val n = value.length
        return if (value.isEmpty()) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入纳税人识别号")
        } else if (n == 15 || n == 18 || n == 20) {
            TPEditTextValidator.SanityCheckResult(-1, "请输入正确的纳税人识别号")
        } else {
            TPEditTextValidator.SanityCheckResult(-1, "请输入15位、18位或20位的纳税人识别号")
        }
    }

    /**
     * 校验wifi的name
     * @param value 待校验的字符串
     * @return 校验的结果
     */
    override fun sanityCheckWifiName(value: String): TPEditTextValidator.SanityCheckResult {
        // Checks only for empty input and display length, without the character rules of
        // validateValue; for example, 11 Chinese characters measure 33 and fail.
        if (value.isEmpty()) {
            return TPEditTextValidator.SanityCheckResult(-1, "请输入Wi-Fi名称")
        }
        if (getDisplayLength(value) > 32) {
            return TPEditTextValidator.SanityCheckResult(-1, "最多输入32个字符，1个中文字符算3个字符")
        }
        return TPEditTextValidator.SanityCheckResult(0, "")
    }

    override fun sanityCheckNetMask(value: String): TPEditTextValidator.SanityCheckResult =
        validateNetMask(value)

    /**
     * 校验新确认密码
     * @param newAffirmPwd 新确认密码
     * @param newPwd 新密码
     * @return 校验的结果
     */
    override fun sanityCheckNewAffirmPassword(newAffirmPwd: String, newPwd: String): TPEditTextValidator.SanityCheckResult {
        // Empty is tested before equality, so an empty confirmation is reported as missing even
        // when the new password is also empty. The password content itself is not checked again
        // here.
        if (newAffirmPwd.isEmpty()) {
            return TPEditTextValidator.SanityCheckResult(-1, "请输入新密码")
        } else if (newAffirmPwd != newPwd) {
            return TPEditTextValidator.SanityCheckResult(-1, "密码不一致，请重新输入")
        }
        return TPEditTextValidator.SanityCheckResult(0, "")
    }

    /*******************************************************************************************
     私有校验函数
    ********************************************************************************************/

    private val passwordTypes = setOf(InputStringType.WIRELESS_PASSWORD, InputStringType.DEVICE_PASSWORD,
        InputStringType.DEVICE_NEW_PASSWORD, InputStringType.CONFIRM_PASSWORD, InputStringType.CLOUD_PASSWORD)

    /**
     * passwordTypes and nameTypes drive the character checks in validateValue. nameTypes also
     * enables the all-space check and, together with WIRELESS_PASSWORD and ANY_TYPE_STRING, forms
     * displayLengthTypes.
     */
    private val nameTypes = setOf(InputStringType.ANY_TYPE_NAME, InputStringType.SSID,
        InputStringType.DEVICE_NAME, InputStringType.GROUP_NAME)

    /**
     * 长度按显示长度计算（一个中文字符算3个字符）的类型
     */
    private val displayLengthTypes = nameTypes + InputStringType.WIRELESS_PASSWORD + InputStringType.ANY_TYPE_STRING

    private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    /**
     * 按类型校验：先判空与全空格，再校验长度与字符，最后校验各类型的格式。
     * 错误码为负数；通过时为0，邮箱或手机号返回1或2，无线密码返回强度3、4或5。
     */
    private fun validateValue(value: String, sanityCheckObject: SanityCheckObject): TPEditTextValidator.SanityCheckResult{
        // subType is an ordinal, and a value outside the enum range falls back to ANY_TYPE_STRING,
        // which gets only the empty and length checks.
        val type = InputStringType.values().getOrElse(sanityCheckObject.subType) { InputStringType.ANY_TYPE_STRING }
        val min = sanityCheckObject.iMin
        val max = sanityCheckObject.iMax
        if (value.isEmpty()) {
            // Every type returns here on empty input, so later steps such as value[0] can rely on
            // at least one char. With a minimum of 0, empty input passes.
            return if (min > 0) result(INPUT_EC_STRING_EMPTY, "输入不能为空") else result(0, "")
        }
        // isBlank treats any whitespace as blank, so a name made only of tabs also gets -8.
        if (type in nameTypes && value.isBlank()) {
            return result(-8, "名称不能全是空格")
        }
        // For a display-length type, ab plus one Chinese character measures 5, whereas
        // value.length would give 3.
        val length = if (type in displayLengthTypes) getDisplayLength(value) else value.length
        if (length > max) {
            return result(INPUT_EC_VALUE_TOO_LONG, if (type in displayLengthTypes) "最多输入${max}个字符，1个中文字符算3个字符" else "最多输入${max}个字符")
        }
        // 非法字符先于长度不足判断，输入过程中即可拦截
        if (type in passwordTypes && value.any { it.code !in 0x21..0x7E }) {
            return result(INPUT_EC_INVALID_VALUE, "输入的密码包含非法字符")
        }
        // Character.isISOControl rejects chars such as a newline or a tab inside an otherwise
        // normal name.
        if (type in nameTypes && value.any { Character.isISOControl(it) }) {
            return result(INPUT_EC_INVALID_VALUE, "输入的内容包含非法字符")
        }
        // The minimum is checked in the same unit as the maximum, so for display-length types a
        // single Chinese character already meets a minimum of 3.
        if (length < min) {
            return result(INPUT_EC_VALUE_TOO_SHORT, "长度不足，请输入$min-${max}位字符")
        }
        return when (type) {
            // The order of the branches decides the code. A valid email or mobile number passes
            // with its kind. Next, input with a char outside printable ASCII, such as a space,
            // gives the invalid-value code. All digits that are not a mobile number, such as
            // 12345, give the invalid-name code. Anything else, such as abc, gives the wrong-type
            // code.
            InputStringType.EMAIL_OR_PHONE -> when {
                emailRegex.matches(value) -> result(NAME_EMAIL, "")
                isValidMobilePhone(value) -> result(NAME_PHONE, "")
                value.any { it.code !in 0x21..0x7E } -> result(INPUT_EC_INVALID_VALUE, "请输入正确的手机号或邮箱地址")
                value.all { Character.isDigit(it) } -> result(INPUT_EC_INVALID_NAME, "请输入正确的手机号")
                else -> result(INPUT_EC_WRONG_TYPE, "请输入正确的邮箱地址")
            }
            // Passes with 0, not a kind code, when any of the email, mobile or landline rules
            // matches.
            InputStringType.EMAIL_LANDLINE_OR_PHONE_NUMBER ->
                if (emailRegex.matches(value) || isValidMobilePhone(value) || isValidPhoneNumber(value)) {
                    result(0, "")
                } else {
                    result(INPUT_EC_WRONG_TYPE, "请输入正确的手机号、座机号或邮箱地址")
                }
            // value[0] is safe because empty input returned earlier, and the length already fits
            // the range, so only the A prefix and the ASCII letters or digits are left to check.
            // For example, A12345678 passes and a12345678 fails with the wrong-type code.
            InputStringType.SECURITY_CODE -> when {
                value[0] != 'A' -> result(INPUT_EC_WRONG_TYPE, "安全码须以A开头")
                !value.all { Character.isLetterOrDigit(it) && it.code < 0x80 } -> result(INPUT_EC_INVALID_VALUE, "安全码包含非法字符")
                else -> result(0, "")
            }
            // Compares against ASCII 0 to 9, so other Unicode digits are rejected.
            InputStringType.VERIFICATION_CODE ->
                if (value.all { it in '0'..'9' }) result(0, "") else result(INPUT_EC_INVALID_VALUE, "验证码只能是数字")
            InputStringType.WIRELESS_PASSWORD -> passwordStrength(value)
            else -> result(0, "")
        }
    }

    /**
     * 按包含的字符种类（小写字母、大写字母、数字、其它符号）判断强度：一种为弱，两种为中，三种及以上为强
     */
    private fun passwordStrength(password: String): TPEditTextValidator.SanityCheckResult {
        // Each predicate counts once if any char matches it. For example, abc12345 has lowercase
        // letters and digits, 2 kinds, so it is normal, and Abc123!@ has 4 kinds, so it is strong.
        // Input reaching here is printable ASCII, so every char fits at least one kind.
        val kinds = listOf<(Char) -> Boolean>({ it in 'a'..'z' }, { it in 'A'..'Z' }, { it in '0'..'9' },
            { !it.isLetterOrDigit() }).count { kind -> password.any(kind) }
        val code = when {
            kinds >= 3 -> PASSWORD_STRENGTH_STRONG
            kinds == 2 -> PASSWORD_STRENGTH_NORMAL
            else -> PASSWORD_STRENGTH_WEAK
        }
        return result(code, passwordStrengthMessage(code))
    }

    /**
     * 子网掩码校验：合法的IPv4地址，且二进制的1连续在高位
     */
    private fun validateNetMask(netMask: String): TPEditTextValidator.SanityCheckResult {
        if (netMask.isEmpty()) {
            return result(-1, "请输入子网掩码")
        }
        if (isValidIpv4(netMask)) {
            val mask = netMask.split(".").fold(0L) { acc, field -> (acc shl 8) or field.toLong() }
            val hostBits = mask.inv() and 0xFFFFFFFFL
            if (hostBits and (hostBits + 1) == 0L) {
                return result(0, "")
            }
        }
        return result(-1, "子网掩码错误")
    }

    private fun result(code: Int, message: String) = TPEditTextValidator.SanityCheckResult(code, message)

    /**
     * IPv4地址校验：四段，每段为0-255的数字
     */
    private fun isValidIpv4(ipv4: String): Boolean {
        val fields = ipv4.split(".")
        if (fields.size != 4) {
            return false
        }
        for (field in fields) {
            val n = try {
                field.toInt()
            } catch (e: NumberFormatException) {
                return false
            }
            if (n !in 0..255) {
                return false
            }
        }
        return true
    }

    /**
     * 端口校验
     */
    private fun isValidPort(port: String): Boolean {
        if (port.isEmpty()) {
            return false
        }
        val n: Int
        try {
            // toInt also throws for numbers too large for Int, so such input is rejected instead
            // of overflowing.
            n = port.toInt()
        } catch (e: NumberFormatException) {
            return false
        }
        return n in PORT_MIN_NUMBER..PORT_MAX_NUMBER
    }

    /**
     * 以1开头的11位数字均可以判证通过
     */
    private fun isValidMobilePhone(phone: String): Boolean {
        // Only the first char is fixed to 1, and the other ten must each pass Character.isDigit.
        if (phone.length != 11) {
            return false
        }
        if (phone[0] != '1') {
            return false
        }
        for (i in 1 until phone.length) {
            if (!Character.isDigit(phone[i])) {
                return false
            }
        }
        return true
    }

    /**
     * 采用简单的判证通过策略，允许多个数字之间有一个且只有一个'-'，其余不允许出现非数字的字符
     */
    private fun isValidPhoneNumber(phone: String): Boolean {
        // A dash must sit between other chars and may appear only once. 010-12345678 passes, while
        // -123, 123- and 1-2-3 fail; the whole value may be at most 20 chars.
        if (phone.isEmpty() || phone.length > 20) {
            return false
        }
        var countDash = 0
        for (i in phone.indices) {
            val c = phone[i]
            if (!Character.isDigit(c) && c != '-') {
                return false
            }
            if (c == '-') {
                if (i == 0 || i == phone.length - 1) {
                    return false
                }
                ++countDash
                if (countDash > 1) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 银行账户数字校验，长度不能大于40
     */
    private fun isValidBankAccount(bankAccount: String): Boolean {
        if (bankAccount.isEmpty() || bankAccount.length > 40) {
            return false
        }
        for (element in bankAccount) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII.
            if (!Character.isDigit(element)) {
                return false
            }
        }
        return true
    }

    /**
     * 纳税人识别号校验，可识别15位，18位和20位的大写字母和数字。
     */
    private fun isValidTaxpayerId(taxpayerId: String): Boolean {
        val n = taxpayerId.length
        if (n != 15 && n != 18 && n != 20) {
            return false
        }
        for (c in taxpayerId) {
            // && binds tighter than ||, so a char fails if it is neither upper case nor a digit,
            // or if it is I, O, Z, S or V, even though those letters are upper case.
            if (!Character.isUpperCase(c) && !Character.isDigit(c) ||
                c == 'I' || c == 'O' || c == 'Z' || c == 'S' || c == 'V'
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 返回显示字符串的长度：汉字长度为3，其它均为1
     */
    private fun getDisplayLength(name: String?): Int {
        var count = 0
        // The !! throws on null, though every caller here passes a non-null String. Each char in
        // 0x0391..0xFFE5 counts 3, so Wi-Fi plus two such chars gives 11.
        for (c in name!!) {
            count += if (c.code in 0x0391..0xFFE5) { //中文字符
                3
            } else { //非中文字符
                1
            }
        }
        return count
    }

}
