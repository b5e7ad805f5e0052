/*
 * Stand-in for the desugar runtime's ThrowableExtension (a build tool's helper that the compiled
 * app carried): prints the stack trace, as the platform's own Throwable does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
