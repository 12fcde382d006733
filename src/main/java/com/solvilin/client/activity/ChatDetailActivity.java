/*
 * Shows one chat conversation (a single contact or a group, taken from the MessageItem passed in
 * the launching intent), loads its messages from the server and lets the user send new ones.
 * onCreate sets up the views, then loads the conversation with getConversationDetailsRes, which
 * fills a shared list of date-header strings and message objects that the adapter displays.
 * Sending goes through postChat, which on success clears that list and reloads the whole
 * conversation, so the date headers are rebuilt from scratch. Several paths scroll the list to its
 * last entry so the newest message stays visible.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.ChatDetailListAdapter;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.MessageItem;
import com.solvilin.client.PojoClasses.Messages;
import com.solvilin.client.PojoClasses.MessagesTop;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomEditText;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatDetailActivity extends AppCompatActivity {
    private static final String TAG = ChatDetailActivity.class.getName();
    public static final String ARG_PARAMS = "params";
    private ChatDetailListAdapter chatListAdapter;
    /**
     * Backing list shared with the adapter; it holds String date headers mixed with Messages
     * objects, so entries are checked with instanceof rather than assumed to be one type.
     */
    private List<Object> messageItemList;
    /**
     * The conversation being shown, read from the intent extras; the name, thumbnail, time and
     * recipient id used across this screen all come from it.
     */
    private MessageItem messageItem;
    private CHelper cHelper;
    private RecyclerView chatListRecyclerView;
    private CustomEditText messageEdt;
    private ProgressDialog progressDialog;
    /**
     * Current user's customer id, sent as client_id in both requests; filled in by
     * initializeObject before the first fetch.
     */
    private String clientId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat_details);
        cHelper = new CHelper(this);
        cHelper.setStartAnimation(this);
        // Later code reads messageItem's fields, so the launching intent is expected to carry it
        // under ARG_PARAMS.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ARG_PARAMS))
            messageItem = (MessageItem) getIntent().getExtras().get(ARG_PARAMS);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Must run before getConversationDetailsRes, because it sets clientId and creates the list
        // and adapter that the fetch callback fills.
        initializeObject();
        getConversationDetailsRes();
    }

    private void initializeObject() {
        final UserSavedPreferences userSavedPreferences = new UserSavedPreferences(this);
        UserModel userData = userSavedPreferences.getUserData();
        clientId = userData.getCustomer_id();

        TextView profileName = (TextView) findViewById(R.id.profile_name);
        profileName.setText(messageItem.getName());

        chatListRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_chat_list);
        messageItemList = new ArrayList<>();
        chatListAdapter = new ChatDetailListAdapter(this, messageItemList, messageItem);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        chatListRecyclerView.setLayoutManager(mLayoutManager);
        chatListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatListRecyclerView.setAdapter(chatListAdapter);
        // The list was just created empty, so this scroll has nothing to do here; scrolling after
        // data arrives is done in the fetch callback.
        if (chatListAdapter.getItemCount() > 0)
            chatListRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
        TextView chatTime = (TextView) findViewById(R.id.chat_time_label);
        // Only the text before the first space of the time is used, and it is turned into a date
        // label such as "day, short month name, two-digit year".
        String[] timeParts = getSplitS(messageItem.getTime());
        chatTime.setText(getDateStringToCustom(timeParts[0]));
        messageEdt = (CustomEditText) findViewById(R.id.message);
        final TextView sendBtn = (TextView) findViewById(R.id.sendBtn);
        sendBtn.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        // The send button starts grey and disabled; the text watcher below turns it on only while
        // the input holds text.
        sendBtn.setEnabled(false);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check repeats the watcher's rule, so a click can't post an empty
                // message.
                if (!TextUtils.isEmpty(messageEdt.getText())) {
                    postChat(messageEdt.getText().toString());
                }
            }
        });
        cHelper.fontAwesomeTextView(chatTime);

        ImageView imageView = (ImageView) findViewById(R.id.profile_image);
        Picasso.with(this).load(messageItem.getThumb()).error(R.drawable.sb_placeholder).into(imageView);
        setFontAwesome((TextView) findViewById(R.id.txt_chat_details_back));
        ((TextView) findViewById(R.id.txt_chat_details_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the soft keyboard shrinks the visible area, keep the latest message in view.
        final View activityRootView = findViewById(R.id.chat_detail_root);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // The difference between the full root height and the visible frame is taken as
                // the keyboard height; for example a 1920 px root with 1100 px visible gives 820,
                // which is over the 100 px threshold, so the list scrolls to its last entry.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                // The threshold of 100 px keeps small changes, such as a status bar, from counting
                // as a keyboard.
                if (heightDiff > 100 && chatListRecyclerView != null && chatListAdapter != null && chatListAdapter.getItemCount() > 0) {
                    chatListRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            }
        });
        messageEdt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    sendBtn.setTextColor(ContextCompat.getColor(ChatDetailActivity.this, R.color.text_voiletdark));
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setTextColor(ContextCompat.getColor(ChatDetailActivity.this, R.color.text_grey));
                    sendBtn.setEnabled(false);
                }
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the newest entry in view when a configuration change is delivered to this
        // activity.
        if (chatListRecyclerView != null && chatListAdapter != null && chatListAdapter.getItemCount() > 0)
            chatListRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
    }

    private static void setFontAwesome(TextView textView) {
        final Typeface iconFont = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, iconFont);
    }

    private void postChat(String message) {
        String toId = "";
        String group = "";
        // A group conversation is addressed by its group id with group set to "true"; a one-to-one
        // conversation uses the contact's customer id and sends group as an empty string.
        if (messageItem.isGroup()) {
            toId = messageItem.getGroupId();
            group = "true";
        } else {
            toId = messageItem.getCustomerId();

        }
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(this);
        UserModel userData = userSavedPreferences.getUserData();
        // Reads the user id again from saved preferences right before sending, so the request uses
        // the currently stored user.
        clientId = userData.getCustomer_id();
        progressDialog = cHelper.loadProgressDialog();
        Log.v(TAG, WebServicesUrlHelper.SEND_MESSAGES);

        Ion.with(this).
                load(WebServicesUrlHelper.SEND_MESSAGES).
                basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("client_id", clientId)
                .setBodyParameter("to_id", toId)
                .setBodyParameter("message", message)
                .setBodyParameter("group", group)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // The progress dialog is dismissed first, on every outcome, before the
                        // result is examined.
                        cHelper.dismissProgressDialog(progressDialog);
                        // A network exception is only logged; no message reaches the user and the
                        // typed text stays in the input.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null && result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            if (result.getResult().get("success") != null && result.getResult().get("success").getAsBoolean()) {
                                // On success the list is emptied and the whole conversation
                                // fetched again instead of appending the sent message, so the
                                // server's ordering and the date headers stay consistent.
                                messageItemList.clear();
                                chatListAdapter.notifyDataSetChanged();
                                messageEdt.setText("");
                                getConversationDetailsRes();
                            } else {
                                // A reply whose success flag is missing or false shows the
                                // server's error value and closes the screen.
                                Toast.makeText(ChatDetailActivity.this, result.getResult().get("error").toString(), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        }
                    }
                });
    }

    private void getConversationDetailsRes() {
        String toId = "";
        String group = "";
        if (messageItem.isGroup()) {
            toId = messageItem.getGroupId();
            group = "true";
        } else {
            toId = messageItem.getCustomerId();

        }
        // The same recipient rules as postChat apply, so both requests address the same
        // conversation.
        progressDialog = cHelper.loadProgressDialog();
        Log.v(TAG, WebServicesUrlHelper.CONVERSATION_WITH_USER);

        Ion.with(this).
                load(WebServicesUrlHelper.CONVERSATION_WITH_USER).
                basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("client_id", clientId)
                .setBodyParameter("to_id", toId)
                .setBodyParameter("group", group)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        cHelper.dismissProgressDialog(progressDialog);
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null && result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            Gson gson = new Gson();
                            if (result.getResult().get("success") != null && result.getResult().get("success").getAsBoolean()) {
                                MessagesTop baseMessage = gson.fromJson(result.getResult().getAsJsonObject(), MessagesTop.class);
                                // Messages are added in the order the server returns them; a date
                                // header is inserted before the first message of each new day,
                                // giving for example header A, message, message, header B,
                                // message.
                                for (Messages message : baseMessage.getMessages()) {
                                    String date = getDateStringToCustom(getSplitS(message.getTime())[0]);
                                    // Headers are compared as formatted labels, so two messages on
                                    // the same calendar day share one header.
                                    if (!contains(messageItemList, date)) {
                                        messageItemList.add(date);
                                    }
                                    messageItemList.add(message);
                                }
                                // Scrolls to the last entry so the newest message is visible once
                                // the data has loaded.
                                if (chatListAdapter.getItemCount() > 0)
                                    chatListRecyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                            } else {
                                Toast.makeText(ChatDetailActivity.this, result.getResult().get("error").toString(), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                            // Runs after both the success and the error branch, so the adapter
                            // redraws whatever the list now holds.
                            chatListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Linear scan for an existing header: only String entries are compared and the first match
     * returns true, so the cost grows with the list size on every inserted message.
     */
    private boolean contains(List<Object> messageItemLists, String dateHeader) {
        boolean found = false;
        for (int i = 0; i < messageItemLists.size(); i++) {
            if (messageItemLists.get(i) instanceof String) {
                String date = (String) messageItemList.get(i);
                if (dateHeader.equals(date)) {
                    found = true;
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Parses a yyyy-MM-dd date and reformats it with English month names; when parsing fails the
     * exception is logged and null is returned.
     */
    private String getDateStringToCustom(String mytime) {
        Date myDate = null;
        String dateS = null;
        try {
            myDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(mytime);
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM' 'yy", Locale.ENGLISH);
            dateS = timeFormat.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateS;
    }

    /**
     * Splits on single spaces; a time with no space comes back as one element holding the whole
     * text.
     */
    private String[] getSplitS(String timeS) {
        return timeS.split(" ");
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The exit animation is set after super.onBackPressed so it applies to the closing
        // transition.
        cHelper.setStopAnimation(this);
    }

}
