/*
 * Screen that loads the feedback questions for the user's saved trainer from a web service, shows
 * one rating row per question, and posts the ratings with a typed comment. onCreate must run
 * initComponents first, because the fetch and the submit listener use the helper, views and lists
 * it assigns. A successful fetch fills smileyArrayList with one Smiley per question and saves the
 * client, request and trainer ids in UserSavedPreferences. The adapter reports rating changes
 * through OnClickCompleted into that same list. Submit checks isRated and the comment, then
 * postFeedBack sends the ratings with the saved ids.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Adapters.FeedbackListAdapter;
import com.solvilin.client.Adapters.OnRatingBarClickListener;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.Smiley;
import com.solvilin.client.PojoClasses.Trainer;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomEditText;
import com.solvilin.client.utility.CustomTextViewBold;
import com.solvilin.client.utility.NullUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Trainer feedback screen
 */


public class FeedbackActivity extends AppCompatActivity implements OnRatingBarClickListener {

    /**
     * Used only for the connectivity check before the question list is requested.
     */
    private CHelper cHelper;
    private UserSavedPreferences userSavedPreferences;

    /**
     * Made visible while the question list is loading and hidden once questions arrive.
     */
    private LinearLayout showErrorLayout;
    /**
     * Container for the question list and submit controls, kept hidden until questions are parsed.
     */
    private RelativeLayout showListView;

    private LinearLayout layoutProgressLoader;
    /**
     * Shown when the response holds no questions or cannot be parsed.
     */
    private LinearLayout layoutErrorMessage;
    /**
     * Replaced by the parsed "data" array of the fetch response; only its first element is read.
     */
    private List<Trainer> trainerArrayList;

    /**
     * One entry per feedback question; its index is both the adapter position and the number in
     * the posted "r" parameter name.
     */
    private List<Smiley> smileyArrayList;
    private ListView listView;

    private FeedbackListAdapter feedbackListAdapter;
    private CustomEditText commentsEditText;

    private Button btnSubmit;

    private CustomTextViewBold businessName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup steps share one try, so an exception in any step prints its trace and skips
        // the steps after it, e.g. a failure in initComponents means no request is made.
        try {
            setContentView(R.layout.activity_feedback);

            initComponents();
            setActionbarFile();
            setFontAwesome();
            getFeedbackListFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set action bar background from cache offline
     **/
    public void setActionbarFile() {
        // The image path comes from shared preferences; when no file exists at that path, the
        // layout's own action bar background stays.
        File fileTopActionBar = new File(new CustomAppSharedPreference(this).getFilePathHistoryActionTop());
        if (fileTopActionBar != null && fileTopActionBar.exists()) {
            LinearLayout actionBar = (LinearLayout) findViewById(R.id.customActionBar);
            Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
            BitmapDrawable background = new BitmapDrawable(bitmap);
            actionBar.setBackgroundDrawable(background);
        }
    }

    /* Get feedback list from server*/
    private void getFeedbackListFromServer() {
        try {
            // When offline, only a toast is shown: the loader never appears, the list stays hidden
            // and nothing retries the request.
            if (cHelper.isConnectingToInternet()) {
                showErrorLayout.setVisibility(View.VISIBLE);
                layoutProgressLoader.setVisibility(View.VISIBLE);
                requestFeedbackList();
            } else {
                Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Initialize widgets and variables */
    private void initComponents() {
        cHelper = new CHelper(FeedbackActivity.this);
        smileyArrayList = new ArrayList<>();
        trainerArrayList = new ArrayList<>();
        userSavedPreferences = new UserSavedPreferences(this);

        businessName = (CustomTextViewBold) findViewById(R.id.businessName);
        // The business name is set only when trainer data is saved; otherwise the layout's text
        // stays.
        if (!NullUtility.isNull(userSavedPreferences.getTrainerData())) {
            businessName.setText(userSavedPreferences.getTrainerData().getBusiness_name());
        }


        listView = (ListView) findViewById(R.id.feedbackListView);
        btnSubmit = (Button) findViewById(R.id.btn_Feedback_Submit);
        commentsEditText = (CustomEditText) findViewById(R.id.feed_msg);

        showErrorLayout = (LinearLayout) findViewById(R.id.layoutError);
        layoutProgressLoader = (LinearLayout) findViewById(R.id.layoutProgressLoader);
        layoutErrorMessage = (LinearLayout) findViewById(R.id.layoutErrorMessage);
        showListView = (RelativeLayout) findViewById(R.id.showListView);
        // Hidden here so that only a successful fetch reveals the list and submit button.
        showListView.setVisibility(View.GONE);

        //submit button click listener
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is checked before the comment, so with neither given the user sees
                // only the rating prompt.
                if (isRated()) {
                    // isEmpty does not trim, so a comment made only of spaces passes this check.
                    if (!commentsEditText.getText().toString().isEmpty()) {
                        postFeedBack();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "Please enter your comments.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackActivity.this, "Please give your rating.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * It returns true when rating is given by the user.
     *
     * @return true or false
     */
    public boolean isRated() {
        // True as soon as any one question has a nonzero rating; not every question must be rated.
        // Ratings 0, 3, 0 give true. An empty list gives false, so submit never posts when no
        // questions were loaded.
        boolean flagIsRated = false;
        for (int j = 0; j < smileyArrayList.size(); j++) {
            if (smileyArrayList.get(j).mRating != 0) {
                flagIsRated = true;
                break;
            }
        }
        return flagIsRated;
    }

    /* SetFont to focus menu and action bar*/
    private void setFontAwesome() {
        try {
            // The icon font is loaded from the assets path and applied to the back-icon container,
            // whose click then acts as the system back action.
            Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "FontAwesome/font_a.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.homeBackIcons), iconFont);

            // action bar layout BACK Click listener
            findViewById(R.id.homeBackIcons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* call api to get feedback list */
    private void requestFeedbackList() {
        try {

            // The body carries the device type and id plus the customer id and trainer id from
            // saved preferences. If either saved object is missing, the dereference throws before
            // any request is sent, and the outer catch shows the error message.
            Ion.with(this).load(WebServicesUrlHelper.GET_FEEEDBAK_)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                    .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            try {
                                // A transport failure shows only a toast with the exception text;
                                // the error message layout is not shown.
                                if (e != null) {
                                    Toast.makeText(FeedbackActivity.this, "Error :" + e.toString(), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                } else if (result != null) {
                                    // Only the success code is parsed; the four listed error codes
                                    // are passed to CustomAlerts, and any other code just hides
                                    // the loader.
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        try {

                                            Gson gson = new Gson();
                                            // Gson maps the "data" member into Trainer objects;
                                            // only the first trainer's questions and ids are used.
                                            trainerArrayList = gson.fromJson(result.getResult().get("data"),
                                                    new TypeToken<ArrayList<Trainer>>() {
                                                    }.getType());
                                            // An empty array shows the error message while the
                                            // list container stays hidden.
                                            if (trainerArrayList.size() != 0) {
                                                String[] feedbackQuestions = trainerArrayList.get(0).getFeedback_questions();
                                                // These ids are what postFeedBack later sends, so a
                                                // post is tied to the first trainer of the last
                                                // successful fetch.
                                                userSavedPreferences.setFeedBackID(trainerArrayList.get(0).getClient_id(), trainerArrayList.get(0).getReqid(), trainerArrayList.get(0).getTrainer_id());
                                                // A missing questions array makes this loop throw,
                                                // and the generic catch below shows the error
                                                // message.
                                                for (String question : feedbackQuestions) {
                                                    Smiley smiley = new Smiley();
                                                    // String concatenation turns a null question into
                                                    // the text "null" instead of failing.
                                                    smiley.mTitle = "" + question;
                                                    smileyArrayList.add(smiley);
                                                }
                                                showListView.setVisibility(View.VISIBLE);
                                                showErrorLayout.setVisibility(View.GONE);
                                                layoutProgressLoader.setVisibility(View.GONE);
                                                // The adapter gets the same list object that
                                                // OnClickCompleted writes to, so rating changes land
                                                // directly in the data that postFeedBack reads.
                                                feedbackListAdapter = new FeedbackListAdapter(FeedbackActivity.this, smileyArrayList, FeedbackActivity.this);
                                                listView.setAdapter(feedbackListAdapter);
                                            } else {
                                                layoutErrorMessage.setVisibility(View.VISIBLE);
                                            }


                                        } catch (JsonSyntaxException je) {
                                            je.printStackTrace();
                                            // Malformed JSON shows the error message; the list
                                            // stays hidden.
                                            layoutErrorMessage.setVisibility(View.VISIBLE);
                                        } catch (Exception ex) {
                                            layoutErrorMessage.setVisibility(View.VISIBLE);
                                        }
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                        CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                        CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                        CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                        CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Whatever the answer, the loader ends.
                            layoutProgressLoader.setVisibility(View.GONE);
                        }
                    });

        } catch (Exception e) {
            // Reached only when building or starting the request throws, e.g. from missing saved
            // user data.
            e.printStackTrace();
            layoutProgressLoader.setVisibility(View.GONE);
            layoutErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    /* Feedback parameters posting */
    private void postFeedBack() {
        try {
            // The dialog stays up until the response callback dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            // The builder is kept in a variable so the rating parameters can be added in a loop
            // before the fixed parameters are chained.
            Builders.Any.B builder = Ion.with(this).load(WebServicesUrlHelper.POST_FEEEDBAK_);

            for (int i = 0; i < smileyArrayList.size(); i++) {
                // Names are numbered from 1 in list order. Three questions rated 4, unrated and 5
                // send r1=4, r2=0, r3=5, since an unrated question keeps a rating of 0.
                builder.setBodyParameter("r" + (i + 1), "" + smileyArrayList.get(i).mRating);

            }

            builder.basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter("trainer_id", userSavedPreferences.getFeedTrainerID())
                    .setBodyParameter("client_id", userSavedPreferences.getFeedClientID())
                    .setBodyParameter("reqid", userSavedPreferences.getFeedReqID())
                    .setBodyParameter("title", "")
                    .setBodyParameter("feedback", commentsEditText.getText().toString())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // Dismissed first, so the dialog closes on every outcome, including
                            // errors.
                            progressDialog.dismiss();
                            if (e != null) {
                                Toast.makeText(FeedbackActivity.this, "Bad network connection..", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            } else if (result != null) {
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    try {
                                        // The server's "data" text is shown with its quote marks
                                        // stripped, e.g. "Thanks" shows as Thanks. finish then
                                        // closes the screen.
                                        Toast.makeText(getApplicationContext(), result.getResult().getAsJsonObject().get("data").toString().replace("\"", ""), Toast.LENGTH_LONG).show();
                                        finish();
                                    } catch (Exception ex) {
                                        // If "data" is missing, the toast and finish are skipped
                                        // and the screen stays open with the user's input.
                                        ex.printStackTrace();
                                    }
                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    // Non-success codes behave as in the fetch: the four listed
                                    // codes go to CustomAlerts and others are ignored.
                                    CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    CustomAlerts.requestMessages(FeedbackActivity.this, result.getHeaders().code());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Get a changed rating */
    @Override
    public void OnClickCompleted(int position, int rating) {

        // The position is used directly as the list index, which holds because the adapter was
        // built over this same list in the same order.
        this.smileyArrayList.get(position).mRating = rating;

    }
}
