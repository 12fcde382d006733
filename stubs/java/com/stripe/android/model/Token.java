// Stand-in for the Stripe Android SDK, which is not served here: a card token, of which the app
// only sends the id to its server.
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
