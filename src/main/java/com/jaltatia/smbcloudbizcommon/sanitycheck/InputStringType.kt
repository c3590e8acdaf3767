package com.jaltatia.smbcloudbizcommon.sanitycheck

/**
 * Ordinal values are stored in SanityCheckObject.subType, so reordering or inserting entries
 * changes their meaning.
 */
enum class InputStringType {
    //不限
    ANY_TYPE_STRING,
    //密码
    WIRELESS_PASSWORD, //路由器无线认证
    DEVICE_PASSWORD, //设备密码
    DEVICE_NEW_PASSWORD, //设备新密码
    CONFIRM_PASSWORD, //确认设备密码
    CLOUD_PASSWORD,
    ANY_TYPE_NAME,

    //username
    EMAIL_OR_PHONE, //Email或手机号
    DHCP_HOSTNAME, //DHCP主机名
    NAS_SECURITY_NAME_OR_PWD, // NAS安全名称/密码
    SSID, // 路由器无线SSID
    DEVICE_NAME, //设备名称
    SECURITY_CODE, //设备安全码
    EMAIL_LANDLINE_OR_PHONE_NUMBER, //联系人的手机号或邮箱 || 座机或者固话
    UTF8_STRING, // utf-8格式
    VERIFICATION_CODE, // 激活验证码、验证码、短信验证码
    GROUP_NAME //组名
}
