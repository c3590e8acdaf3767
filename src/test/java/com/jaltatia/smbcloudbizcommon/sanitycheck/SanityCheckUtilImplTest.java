package com.jaltatia.smbcloudbizcommon.sanitycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaltatia.smbcloudbizcommon.input.TPEditTextValidator.SanityCheckResult;

import org.junit.Test;

public class SanityCheckUtilImplTest {
    private final SanityCheckUtil util = SanityCheckUtilImpl.INSTANCE;

    private static void assertResult(int code, String message, SanityCheckResult result) {
        assertEquals(code, result.errorCode);
        assertEquals(message, result.errorMsg);
    }

    private static void assertCode(int code, SanityCheckResult result) {
        assertEquals(code, result.errorCode);
        if (code < 0) {
            assertFalse("an error carries a message", result.errorMsg.isEmpty());
        }
    }

    @Test
    public void emailOrPhoneAnswersWhichOrTheBrandedError() {
        assertCode(1, util.sanityCheckEmailOrPhone("user@example.com"));
        assertCode(2, util.sanityCheckEmailOrPhone("13800000000"));
        assertResult(-7, "请输入ACME ID", util.sanityCheckEmailOrPhone("", "acme"));
        assertResult(-4, "ACME ID最多为64位字符", util.sanityCheckEmailOrPhone("a".repeat(60) + "@b.com", "acme"));
        assertResult(-2, "请输入正确的手机号或邮箱地址", util.sanityCheckEmailOrPhone("用户@example.com", "acme"));
        assertResult(-6, "请填写正确的手机或邮箱作为ACME ID", util.sanityCheckEmailOrPhone("12345", "acme"));
        assertResult(-5, "请输入正确的ACME ID", util.sanityCheckEmailOrPhone("user@example", "acme"));
    }

    @Test
    public void passwordsTakePrintableAsciiWithinTheirLengths() {
        assertCode(0, util.sanityCheckDevicePassword("abc123"));
        assertCode(-3, util.sanityCheckDevicePassword("abc12"));
        assertCode(-4, util.sanityCheckDevicePassword("a".repeat(33)));
        assertCode(-2, util.sanityCheckDevicePassword("abc 123"));
        assertCode(-7, util.sanityCheckCloudPassword(""));
        assertCode(0, util.sanityCheckNewDevicePassword("abcd", 4, 4));
        assertCode(-4, util.sanityCheckSocialSharePassword("a".repeat(13)));
        assertResult(0, "", util.sanityCheckNewAffirmPassword("secret", "secret"));
        assertCode(-1, util.sanityCheckNewAffirmPassword("", "secret"));
        assertResult(-1, "密码不一致，请重新输入", util.sanityCheckNewAffirmPassword("secret1", "secret"));
    }

    @Test
    public void wifiPasswordAnswersItsStrength() {
        assertResult(5, "密码强度：弱", util.sanityCheckWlanDefaultAp("abcdefgh"));
        assertResult(4, "密码强度：中", util.sanityCheckWlanDefaultAp("abcdefg1"));
        assertResult(3, "密码强度：强", util.sanityCheckWlanDefaultAp("abcdeF1!"));
        assertResult(-3, "长度不足，请输入8-63位字符", util.sanityCheckWlanDefaultAp("abc"));
        assertResult(-4, "最多输入63个字符，1个中文字符算3个字符", util.sanityCheckWlanDefaultAp("密".repeat(22)));
        assertResult(-2, "输入的密码包含非法字符", util.sanityCheckWlanDefaultAp("abc中"));
        assertResult(-7, "请输入密码", util.sanityCheckWlanDefaultAp(""));
    }

    @Test
    public void namesCountChineseAsThreeAndRejectOnlySpaces() {
        assertCode(0, util.sanityCheckDeviceName("客厅摄像头"));
        assertCode(-4, util.sanityCheckDeviceName("摄".repeat(11)));
        assertCode(-8, util.sanityCheckGroupName("   "));
        assertCode(-2, util.sanityCheckSSidString("home\nwifi"));
        assertCode(0, util.sanityCheckFriendAlias(""));
        assertCode(0, util.sanityCheckModifyOSDContent(""));
        assertCode(-7, util.sanityCheckMusicPlayer(""));
        assertResult(-8, "名称不能全是空格", util.sanityCheckRegisterName("  "));
        assertResult(-7, "请输入姓名", util.sanityCheckRegisterName(""));
        assertResult(-4, "最多输入50个字符，一个中文字符算3个字符", util.sanityCheckRegisterCompany("公".repeat(17)));
        assertResult(0, "", util.sanityCheckRegisterCompany(""));
        assertResult(-2, "输入的地址包含非法字符", util.sanityCheckRegisterAddress("street\u0007"));
        assertResult(-4, "最多输入120个字符，一个中文字符算3个字符", util.sanityCheckRegisterAddress("a".repeat(121)));
    }

    @Test
    public void codesHaveTheirFormats() {
        assertResult(0, "", util.sanityCheckSecurityCode("A12345678"));
        assertResult(-7, "请输入A开头的9位安全码/密码恢复串", util.sanityCheckSecurityCode(""));
        assertResult(-5, "安全码/密码恢复串格式错误", util.sanityCheckSecurityCode("B12345678"));
        assertResult(-2, "安全码/密码恢复串格式错误", util.sanityCheckSecurityCode("A1234567-"));
        assertResult(-3, "安全码/密码恢复串格式错误", util.sanityCheckSecurityCode("A123"));
        assertCode(0, util.sanityCheckVerificationCode("123456"));
        assertCode(-2, util.sanityCheckVerificationCode("12345a"));
        assertCode(-3, util.sanityCheckVerificationCode("12345"));
        assertCode(0, util.sanityCheckEx("", new SanityCheckObject()));
        assertCode(0, util.sanityCheckEx("0755-1234567",
                new SanityCheckObject(InputStringType.EMAIL_LANDLINE_OR_PHONE_NUMBER.ordinal(), 1, 20)));
        assertCode(-5, util.sanityCheckEx("call me",
                new SanityCheckObject(InputStringType.EMAIL_LANDLINE_OR_PHONE_NUMBER.ordinal(), 1, 20)));
    }

    @Test
    public void networkChecks() {
        assertResult(0, "", util.sanityCheckIP("192.168.1.1"));
        assertResult(-1, "请输入IP地址", util.sanityCheckIP(""));
        assertResult(-1, "IP地址错误", util.sanityCheckIP("192.168.1.256"));
        assertResult(-1, "IP地址错误", util.sanityCheckIP("1.2.3."));
        assertResult(-1, "网关错误", util.sanityCheckGateWay("1.2.3"));
        assertResult(-1, "请输入DNS", util.sanityCheckDns(""));
        assertResult(-1, "端口错误", util.sanityCheckPort("65536"));
        assertResult(-1, "端口错误", util.sanityCheckPort("0"));
        assertResult(-1, "请输入端口号", util.sanityCheckPort(""));
        assertResult(0, "", util.sanityCheckNetMask("255.255.255.0"));
        assertResult(0, "", util.sanityCheckNetMask("255.255.240.0"));
        assertResult(-1, "子网掩码错误", util.sanityCheckNetMask("255.0.255.0"));
        assertResult(-1, "子网掩码错误", util.sanityCheckNetMask("255.255.256.0"));
        assertResult(-1, "请输入子网掩码", util.sanityCheckNetMask(""));
        assertResult(0, "", util.sanityCheckWifiName("家".repeat(10)));
        assertResult(-1, "最多输入32个字符，1个中文字符算3个字符", util.sanityCheckWifiName("家".repeat(11)));
        assertResult(-1, "请输入Wi-Fi名称", util.sanityCheckWifiName(""));
    }

    @Test
    public void phoneBankAndTaxpayerChecks() {
        assertResult(0, "", util.sanityCheckMobilePhoneNumber("13800000000"));
        assertResult(-1, "请输入正确的电话号码", util.sanityCheckMobilePhoneNumber("23800000000"));
        assertResult(0, "", util.sanityCheckAllPhoneNumber("0755-1234567"));
        assertResult(-1, "请输入正确的电话号码", util.sanityCheckAllPhoneNumber("1-2-3"));
        assertResult(-1, "请输入正确的电话号码", util.sanityCheckAllPhoneNumber("-123"));
        assertResult(-1, "请输入电话号码", util.sanityCheckAllPhoneNumber(""));
        assertResult(0, "", util.sanityCheckBankAccount("6222020000000000"));
        assertResult(-1, "请输入正确的银行账户", util.sanityCheckBankAccount("6222-0200"));
        assertResult(-1, "请输入银行账户", util.sanityCheckBankAccount(""));
        assertResult(0, "", util.sanityCheckTaxPayer("91350100M000100Y43".replace('Y', 'X')));
        assertResult(-1, "请输入正确的纳税人识别号", util.sanityCheckTaxPayer("91350100M000100I43"));
        assertResult(-1, "请输入15位、18位或20位的纳税人识别号", util.sanityCheckTaxPayer("123"));
        assertResult(-1, "请输入纳税人识别号", util.sanityCheckTaxPayer(""));
    }
}
