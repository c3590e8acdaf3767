/*
 * Carries an InputStringType ordinal, default ANY_TYPE_STRING, and iMin and iMax, both default
 * zero.
 */
package com.jaltatia.smbcloudbizcommon.sanitycheck

data class SanityCheckObject(var subType: Int = InputStringType.ANY_TYPE_STRING.ordinal,
                             var iMin: Int = 0,
                             var iMax: Int = 0)
