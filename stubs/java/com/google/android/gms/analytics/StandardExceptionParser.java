/*
 * Stand-in for the StandardExceptionParser class of Google Analytics for Android, written for this
 * project: it turns a caught exception into a one-line description for an exception hit.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /** Neither argument is needed to describe an exception here. */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /**
     * The innermost cause's class and message, the frame it was thrown from, and the thread's name.
     */
    public String getDescription(String threadName, Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            description.append(": ").append(cause.getMessage());
        }
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace.length > 0) {
            description.append(" at ").append(trace[0].getClassName()).append('.')
                    .append(trace[0].getMethodName()).append(':').append(trace[0].getLineNumber());
        }
        description.append(" {").append(threadName).append('}');
        return description.toString();
    }
}
