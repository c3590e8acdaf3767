/*
 * Holds the base dialog class name, used as log and fragment tag.
 */
@file:JvmName("SafeStateDialogFragmentKt")

package com.jaltatia.smbcloudbizcommon.dialog

internal val simpleName = SafeStateDialogFragment::class.java.simpleName
