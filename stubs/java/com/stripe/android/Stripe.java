// Stand-in for the Stripe Android SDK, which is not served in a version whose
// Stripe(Context, String) throws the checked AuthenticationException the app catches. There is no
// card service here, so createToken answers unpaid: onError("Payment declined: card service
// unavailable"). Only tests may set answersPaid, to get a token for a valid card instead.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.exception.StripeException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Stripe {

    /** Only tests set this. When true, createToken gives a valid card a token. */
    public static volatile boolean answersPaid = false;

    private static int lastToken = 0;

    /** The cards of the tokens given out, as the card service keeps them for the backend. */
    private static final Map<String, Card> issued = new ConcurrentHashMap<>();

    public Stripe(Context context, String publishableKey) throws AuthenticationException {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new AuthenticationException("Invalid Publishable Key: an empty key was given.");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new AuthenticationException("Invalid Publishable Key: a secret key was given.");
        }
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!answersPaid) {
                    callback.onError(new StripeException("Payment declined: card service unavailable"));
                } else if (!card.validateCard()) {
                    callback.onError(new StripeException("Your card's details are invalid."));
                } else {
                    Token token = new Token("tok_" + nextTokenNumber());
                    issued.put(token.getId(), card);
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * The card a token was made from, or null for a token not given out here: what the backend
     * learns when it retrieves a token from the card service.
     */
    public static Card cardOfToken(String tokenId) {
        return tokenId == null ? null : issued.get(tokenId);
    }

    private static synchronized int nextTokenNumber() {
        return ++lastToken;
    }
}
