/*
 * Robolectric tests of the feedback screen, each using the backend from AppHost.backend(). The
 * first test walks the submit checks in order. With no star rating it shows one toast, with a
 * rating but no comment it shows another, and with both it posts, finishes the activity and thanks
 * the user. It then checks the stored answer and that a second opening finds nothing left to ask.
 * The second test makes the feedback-requests route fail with status 500 and checks that the error
 * is toasted and the loader hidden.
 */
package com.solvilin.client.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    @Test
    public void feedbackNeedsAStarAndACommentThenIsPostedAndNoLongerAsked() throws Exception {
        AppHost.home();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView questions = feedback.findViewById(R.id.feedbackListView);
        // The wait covers both the adapter and three laid-out child views, because getChildAt
        // below reads rows directly.
        assertTrue(AppHost.waitFor(() -> questions.getAdapter() != null && questions.getChildCount() == 3));
        assertEquals("Sample Fitness Studio", ((TextView) feedback.findViewById(R.id.businessName)).getText().toString());
        assertEquals("How clean was the studio?", ((TextView) questions.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

        View submit = feedback.findViewById(R.id.btn_Feedback_Submit);
        submit.performClick();
        // The rating is checked before the comment, so an empty form reports the missing rating
        // first.
        assertEquals("Please give your rating.", AppHost.lastToast());
        ((RatingBar) questions.getChildAt(1).findViewById(R.id.mRatingBar)).setRating(4);
        // A rating on one question, here the second, is enough to pass the rating check.
        submit.performClick();
        assertEquals("Please enter your comments.", AppHost.lastToast());
        ((TextView) feedback.findViewById(R.id.feed_msg)).setText("Lovely place, the showers could be warmer.");
        submit.performClick();
        // The activity finishing is the sign that the post went through.
        assertTrue(AppHost.waitFor(feedback::isFinishing));
        assertEquals("Thank you for your feedback!", AppHost.lastToast());
        JsonObject answer = backend.data().getAsJsonArray("feedback_answers").get(0).getAsJsonObject();
        // 7001 is the id of the seeded feedback request this screen answered.
        assertEquals("7001", answer.get("reqid").getAsString());
        // Ratings are stored as one entry per question in list order, with 0 for unrated ones. A 4
        // on index 1 of three questions gives [0,4,0].
        assertEquals("[0,4,0]", answer.get("ratings").toString());
        assertEquals("Lovely place, the showers could be warmer.", answer.get("feedback").getAsString());

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Opening the screen again shows its error layout, since the answered request is no longer
        // offered.
        assertTrue(AppHost.waitFor(() -> again.findViewById(R.id.layoutErrorMessage).getVisibility() == View.VISIBLE));
    }

    @Test
    public void feedbackThatFailsToLoadEndsTheLoader() throws Exception {
        AppHost.home();
        // Replaces the handler for the "clientreg/feedbackrequests" route with a reply of status
        // 500 and an empty JSON body.
        backend.on("clientreg/feedbackrequests", request -> new Backend.Reply(500, new JsonObject()));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The toast text is the standard reason phrase for status 500.
        assertTrue(AppHost.waitFor(() -> "Internal Server Error".equals(AppHost.lastToast())));
        // Even on failure, the progress loader must be hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.layoutProgressLoader).getVisibility());
    }
}
