// Stand-in for the Stripe Android SDK (see StripeException): thrown by Stripe(Context, String)
// when the publishable key is rejected.
package com.stripe.android.exception;

public class AuthenticationException extends StripeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
