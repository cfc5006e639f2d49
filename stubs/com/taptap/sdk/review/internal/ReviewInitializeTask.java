// Stand-in for the TapTap SDK, which no registry serves.
package com.taptap.sdk.review.internal;

public class ReviewInitializeTask {
    public static boolean ready;

    public ReviewInitializeTask() {
        ready = true;
    }
}
