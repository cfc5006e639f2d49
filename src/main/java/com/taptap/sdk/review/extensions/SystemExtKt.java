/*
 * Reports whether the package com.taptap is installed. getPackageInfo throws when the package is
 * absent, and that or any other Throwable yields false.
 */
package com.taptap.sdk.review.extensions;

import com.taptap.sdk.kit.internal.TapTapKit;

public final class SystemExtKt {
  public static final String PACKAGE_NAME_CN = "com.taptap";

  public static final boolean isTapInstalled() {
    try {
      return TapTapKit.INSTANCE.getContext().getPackageManager().getPackageInfo(
        PACKAGE_NAME_CN, 0) != null;
    } catch (Throwable throwable) {
      return false;
    }
  }
}
