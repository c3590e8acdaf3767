package com.jaltatia.smbcloudbizcommon.base
