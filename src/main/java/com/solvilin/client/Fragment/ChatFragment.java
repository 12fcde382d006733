/*
 * Shows the signed-in client's recent chats, individual and group, in a RecyclerView and opens
 * ChatDetailActivity for a tapped row. onCreateView binds the views and, after splashTime
 * milliseconds, calls getLatestChatRes, which posts the client and trainer ids to the latest-chat
 * endpoint through Ion. Its callback turns the JSON reply into MessageItem rows appended to
 * messageItemList and sets the loader, error and no-content layouts. If a chat notification flag
 * is set in CHelper, it then opens the chat named by the screen-locator JSON passed to
 * newInstance. Both refresh buttons run the same fetch again.
 */
package com.solvilin.client.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.ChatListAdapter;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.PojoClasses.Group;
import com.solvilin.client.PojoClasses.Individual;
import com.solvilin.client.PojoClasses.MessageItem;
import com.solvilin.client.PojoClasses.MyMessagesResponse;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.ChatDetailActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment {
    private static final String TAG = ChatFragment.class.getName();

    /**
     * Argument key for the screen-locator JSON given as param1; the fetch callback reads it back
     * to pick a chat to open.
     */
    private static final String ARG_SCREEN_DIRECTION = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView chatListRecyclerView;
    private ChatListAdapter chatListAdapter;
    private CHelper cHelper;
    private ProgressDialog progressDialog;
    /**
     * Rows shown by the adapter, created empty in initializeObject; the fetch callback appends to
     * it, individuals before groups, then calls notifyDataSetChanged, and click handlers index
     * into it by position.
     */
    private List<MessageItem> messageItemList = null;
    /**
     * Set from the saved user's customer id just before each request and sent as client_id.
     */
    private String clientId = "";
    LinearLayout layoutError, layoutErrorMessage;
    CustomTextView txtErrorMsg, txtNoContentMsg;
    LinearLayout layoutNoContent;
    CustomButton btnRefresh;
    CustomTextViewBold mChatText;
    LinearLayout layoutProgressLoader;
    /**
     * Delay in milliseconds between view creation and the first fetch.
     */
    private int splashTime = 300;
    /**
     * Parsed from the ARG_SCREEN_DIRECTION argument and kept as a field, so a locator parsed by an
     * earlier callback is still used by later callbacks when no new one is parsed.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;
    /**
     * Kept so the response callback can look up btnRefresh1 after inflation.
     */
    View rootView;


    public ChatFragment() {

    }

    /**
     * param1 should be the JSON text of a MyNotificationScreenLocator, or null; it is only parsed
     * when the chat notification flag is set.
     */
    public static ChatFragment newInstance( String param1, String param2) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_DIRECTION, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        initializeObject(rootView);
        // The Handler is created on the thread running onCreateView, so the fetch runs there after
        // splashTime; any exception it throws is printed rather than propagated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getLatestChatRes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, splashTime);
        return rootView;
    }

    /**
     * Binds views, builds the adapter over an empty list and wires row clicks and the refresh
     * button; it must run before getLatestChatRes, which uses cHelper and these layouts.
     */
    private void initializeObject(View view) {
        cHelper = new CHelper(getActivity());
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        txtErrorMsg = (CustomTextView) view.findViewById(R.id.txtErrorMsg);
        btnRefresh = (CustomButton) view.findViewById(R.id.btnRefresh);
        chatListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_chat_list);
        mChatText = (CustomTextViewBold) view.findViewById(R.id.chat_activity_label);
        txtNoContentMsg = (CustomTextView) view.findViewById(R.id.txtNoContentMsg);
        layoutErrorMessage = (LinearLayout) view.findViewById(R.id.layoutErrorContent);
        layoutProgressLoader = (LinearLayout) view.findViewById(R.id.layoutProgressLoader);

        // layoutNoContent and layoutErrorMessage both look up R.id.layoutErrorContent, so they
        // refer to the same view.
        layoutNoContent = (LinearLayout) view.findViewById(R.id.layoutErrorContent);


        messageItemList = new ArrayList<>();
        chatListAdapter = new ChatListAdapter(getActivity(), messageItemList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        chatListRecyclerView.setLayoutManager(mLayoutManager);
        chatListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        chatListRecyclerView.setAdapter(chatListAdapter);

        chatListAdapter.setOnItemClickListener(new ChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                // position indexes the list the adapter shows. The extra needs MessageItem to be
                // Parcelable.
                intent.putExtra("params", messageItemList.get(position));
                startActivity(intent);

            }
        });

        // Runs the same fetch as the initial delayed call.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLatestChatRes();
            }
        });


    }

    /**
     * Checks connectivity first; offline it shows the internet error and sends nothing. Online it
     * shows the loader and sends client_id and trainer_id, the saved trainer's biztrainer_id, as
     * form body parameters with basic auth, the OFSAuth headers and device fields. It reads the
     * reply as a JsonObject together with its HTTP response so the status code can be checked.
     */
    private void getLatestChatRes() {
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
        UserModel userData = userSavedPreferences.getUserData();

        if (cHelper.isConnectingToInternet()) {
            clientId = userData.getCustomer_id();
            {
                layoutProgressLoader.setVisibility(View.VISIBLE);
                Log.v(TAG, WebServicesUrlHelper.LATEST_CHAT);
                Ion.with(this)
                        .load(WebServicesUrlHelper.LATEST_CHAT)
                        .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                        .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                        .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                        .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                        .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                        .setBodyParameter("client_id", clientId)
                        .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                        .asJsonObject()
                        .withResponse()
                        .setCallback(new FutureCallback<Response<JsonObject>>() {
                            @Override
                            public void onCompleted(Exception e, Response<JsonObject> result) {
                                // A transport or parse failure shows the generic error view; the
                                // loader is still hidden further down and the notification lookup
                                // still runs over the rows the list already holds.
                                if (e != null) {

                                    e.printStackTrace();

                                    showEmptyAlert(getResources().getString(R.string.error_msg));

                                } else if (result != null) {
                                    // Any other status code changes no view here; only the loader
                                    // is hidden below.
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        Gson gson = new Gson();
                                        // The body must carry a boolean success field; when it is
                                        // false, the error object is shown as raw JSON text in a
                                        // toast.
                                        if (result.getResult().get("success").getAsBoolean()) {
                                            Log.v(TAG + "_data", gson.toJson(result.getResult()));

                                            MyMessagesResponse myMessageResponse = gson.fromJson(result.getResult().getAsJsonObject(), MyMessagesResponse.class);
                                            Log.v(TAG, myMessageResponse.toString());

                                            // Individual rows carry the customer id, a null group
                                            // id and a false group flag.
                                            if (myMessageResponse.getIndividual() != null && !myMessageResponse.getIndividual().equals("")) {
                                                for (Individual individual : myMessageResponse.getIndividual()) {
                                                    MessageItem messageItem = new MessageItem(individual.getCustomerId(), null, individual.getThumb(), individual.getName(), individual.getMessage(), individual.getTime(), false);
                                                    messageItemList.add(messageItem);

                                                }
                                            }

                                            // Group rows carry the group id, a null customer id
                                            // and a true group flag, so both kinds share one list
                                            // with individuals first.
                                            if (myMessageResponse.getGroup() != null && !myMessageResponse.getGroup().equals("")) {
                                                for (Group group : myMessageResponse.getGroup()) {
                                                    MessageItem messageItem = new MessageItem(null, group.getGroupId(), group.getThumb(), group.getName(), group.getMessage(), group.getTime(), true);
                                                    messageItemList.add(messageItem);
                                                }
                                            }
                                            layoutProgressLoader.setVisibility(View.GONE);

                                           // With no rows, the no-content layout gets its text and
                                           // btnRefresh1 is wired to hide it and fetch again;
                                           // otherwise the error layout is hidden.
                                           if(messageItemList.size() == 0)
                                           {
                                               layoutErrorMessage.setVisibility(View.VISIBLE);
                                               txtNoContentMsg.setText("No Recent Chat");

                                               CustomButton btnRefresh1 = (CustomButton)rootView.findViewById(R.id.btnRefresh1);
                                               btnRefresh1.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       layoutNoContent.setVisibility(View.GONE);
                                                       getLatestChatRes();
                                                   }
                                               });
                                           }
                                           else
                                           {
                                               layoutError.setVisibility(View.GONE);
                                           }


                                            chatListAdapter.notifyDataSetChanged();


                                        } else {
                                            Toast.makeText(getActivity(), result.getResult().get("error").getAsJsonObject().toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // Runs after every outcome, including failures and non-success
                                // status codes.
                                hideProgressBar();
                                // Notification deep link: when the flag is set, the
                                // ARG_SCREEN_DIRECTION JSON is parsed and the flag is cleared so
                                // later fetches do not reopen the chat. The flag stays set when
                                // that argument is null.
                                if (cHelper.getBooleanData("notification_data_flag_chat")) {
                                    String mScreenLocator = getArguments().getString(ARG_SCREEN_DIRECTION);
                                    if (mScreenLocator != null) {
                                        Gson gson = new Gson();
                                        myNotificationScreenLocator = gson.fromJson(mScreenLocator, MyNotificationScreenLocator.class);
                                        cHelper.updateBooleanData("notification_data_flag_chat", false);
                                    }

                                    // Scans rows in order and opens the first whose kind matches
                                    // helpstring and whose id equals detail_id. For example,
                                    // helpstring group with detail_id 7 opens the first group row
                                    // whose group id is 7, and individual rows are skipped.
                                    if (myNotificationScreenLocator != null) {
                                        String detaildId = myNotificationScreenLocator.getDetail_id();
                                        String helper = myNotificationScreenLocator.getHelpstring();
                                        for (int i = 0; i < messageItemList.size(); i++) {
                                            if (messageItemList.get(i).isGroup()) {
                                                if (helper.equals("group"))
                                                    if (messageItemList.get(i).getGroupId().equals(detaildId)) {
                                                        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                                                        intent.putExtra("params", messageItemList.get(i));
                                                        startActivity(intent);
                                                        break;
                                                    }
                                            } else {
                                                if (helper.equals("individual"))
                                                    if (messageItemList.get(i).getCustomerId().equals(detaildId)) {
                                                        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                                                        intent.putExtra("params", messageItemList.get(i));
                                                        startActivity(intent);
                                                        break;
                                                    }
                                            }
                                        }
                                    }


                                }
                            }
                        });

            }


        } else {
            showEmptyAlert(getResources().getString(R.string.error_msg_internet));
        }
    }

    private void hideProgressBar() {
        layoutProgressLoader.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        layoutProgressLoader.setVisibility(View.VISIBLE);
    }

    //Empty Alert View Method
    private void showEmptyAlert(String mess) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);

    }

    private void hideEmptyAlert() {
        layoutError.setVisibility(View.GONE);
    }

}
