package com.melrinex.audioeditor.util;

import android.support.annotation.NonNull;

/**
 * Exception thrown when something went wrong with in-app billing.
 */

public class IabException extends Exception {
    /**
     * The full result is kept so callers can read the response code through getResult(), not just
     * the text message.
     */
    IabResult mResult;

    public IabException(@NonNull IabResult r) {
        this(r, null);
    }

    public IabException(int r, String message) {
        this(new IabResult(r, message));
    }

    public IabException(@NonNull IabResult r, Exception cause) {
        // The exception message is taken from the result, so both always report the same text.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int r, String message, Exception cause) {
        this(new IabResult(r, message), cause);
    }

    /**
     * Returns the underlying IabResult that caused this exception to be thrown
     * @return {@link IabResult}
     */
    public IabResult getResult() { return mResult; }
}
