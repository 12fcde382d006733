// Stand-in for the Stripe Android SDK, which is not served here: the answer to Stripe.createToken,
// delivered on the main thread.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
