// Stand-in for the Stripe Android SDK, which is not served in a version whose
// Stripe(Context, String) throws the checked AuthenticationException the app catches.
package com.stripe.android.exception;

public class StripeException extends Exception {

    public StripeException(String message) {
        super(message);
    }
}
