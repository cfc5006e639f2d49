package com.taptap.sdk.review.extensions;

import com.taptap.sdk.kit.internal.TapTapKit;

import r0.q_2;
import r0.r_2;

public final class SystemExtKt {
  public static final String PACKAGE_NAME_CN = "com.taptap";

  public static final boolean isTapInstalled() {
    // getPackageInfo throws NameNotFoundException when the package is absent, so any throwable
    // here yields false.
    try {
      q_2.a_2 companion = q_2.o;
      return TapTapKit.INSTANCE.getContext().getPackageManager().getPackageInfo(
        PACKAGE_NAME_CN, 0) != null;
    } catch (Throwable throwable) {
      q_2.a_2 companion = q_2.o;
      q_2.b(r_2.a(throwable));
      return false;
    }
  }
}
