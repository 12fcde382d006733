/*
 * Shows a screen where the user picks an instructor from a spinner, then taps a session type to
 * open DaySlotSelectionActivity with both choices. On start it shows the instructor and session
 * type lists cached in SharedPreferences and refreshes them silently, or, with no cache, loads
 * them behind a visible progress layout. Loading is a chain: fetchInstructorList posts to the
 * instructors endpoint and hands the parsed list to fetchSessionType, which fetches session types,
 * prepends a placeholder instructor, caches both lists and calls populateData. Both lists live in
 * static fields shared by every instance of the fragment; failures show an error layout with a
 * retry button, or a toast.
 */
package com.solvilin.client.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.SessionTypeBO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.DaySlotSelectionActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RequestSessionFragment extends Fragment {


    /**
     * Label of the placeholder entry that fetchSessionType inserts at index 0 of the instructor
     * list, so the spinner starts on a non-choice.
     */
    private static final String SELECT_INSTRUCTOR = "Select Instructor";
    private Spinner mSprInstructor;
    private RecyclerView mReCycSessionType;
    /**
     * Static, so these lists outlive a single fragment instance and are shared by all of them;
     * they are replaced only by a successful fetchSessionType or by reading the cache.
     */
    private static ArrayList<SessionTypeBO> mSessionTypeList;
    private static ArrayList<InstructorsBO> mInstructorList;
    ScrollView mScrollView;

    /**
     * Used only for the connectivity check before each network request.
     */
    CHelper cHelper;
    /**
     * Progress and error layouts toggle between loading, failed and loaded states; showErrorLayout
     * and the request callbacks switch them.
     */
    RelativeLayout layoutProgress;
    LinearLayout layoutError;
    CustomTextView txtErrorMsg;
    CustomButton btnRefresh;
    /**
     * Holds the cached lists under the keys "instructorList" and "sessionTypeList", written
     * together in fetchSessionType.
     */
    SharedPreferences sharedPreferences;

    private ProgressDialog mProgressDialog;

    public RequestSessionFragment() {
    }

    public static RequestSessionFragment newInstance() {
        return new RequestSessionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onActivityCreated because the fetch methods need it as soon as
        // the views are ready.
        cHelper = new CHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_session, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here because getView() is non-null only after onCreateView has
        // returned the inflated layout.
        mScrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        mSprInstructor = (Spinner) getView().findViewById(R.id.spr_requestSession_trainer);
        mReCycSessionType = (RecyclerView) getView().findViewById(R.id.reCycVw_requestSession_session_type);

        layoutProgress = (RelativeLayout) getView().findViewById(R.id.layoutProgress);
        layoutError = (LinearLayout) getView().findViewById(R.id.layoutError);
        txtErrorMsg = (CustomTextView) getView().findViewById(R.id.txtErrorMsg);
        btnRefresh = (CustomButton) getView().findViewById(R.id.btnRefresh);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReCycSessionType.setLayoutManager(mLayoutManager);

        // The same preferences object is used later to write the cache, so reads and writes go to
        // one file.
        sharedPreferences = getActivity().getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry always uses the normal request type, so the user sees the progress
                // layout and any error again.
                fetchInstructorList(Constants.NETWORK_REQUEST_NORMAL);
            }
        });


        // Only the instructor key is checked; the session type list is written in the same edit,
        // so both are present or both are absent.
        if (sharedPreferences.getString("instructorList", null) != null) {
            Log.d("instructorList", "instructorList");
            Gson gson = new Gson();
            String json = sharedPreferences.getString("instructorList", null);
            // Gson needs the full generic type through a TypeToken, because
            // List<InstructorsBO>.class cannot express it; without it the elements would not be
            // built as InstructorsBO.
            Type type = new TypeToken<List<InstructorsBO>>() {
            }.getType();
            // The cached instructor list already holds the placeholder at index 0, because it was
            // saved after the insert in fetchSessionType.
            mInstructorList = gson.fromJson(json, type);
            json = sharedPreferences.getString("sessionTypeList", null);
            type = new TypeToken<List<SessionTypeBO>>() {
            }.getType();
            mSessionTypeList = gson.fromJson(json, type);
            populateData();
            // Show the cached data and refresh it in the background
            fetchInstructorList(Constants.NETWORK_REQUEST_REFRESH);
        } else {
            // No cache yet, so the first load is visible and its errors are shown.
            Log.d("instructorList", "null");
            fetchInstructorList(Constants.NETWORK_REQUEST_NORMAL);
        }


        // The user icon text is drawn with the icon font, so its characters render as glyphs.
        setFontAwesome((CustomTextView) getView().findViewById(R.id.txt_requestSession_user));
    }

    @Override
    public void onResume() {
        // Resets the scroll to the top each time the fragment returns to the foreground.
        mScrollView.scrollTo(0, 0);
        super.onResume();
    }

    /**
     * Binds whatever the two static lists hold; a null instructor list leaves the spinner
     * unchanged, and an empty session list leaves the RecyclerView without a new adapter.
     */
    private void populateData() {
        if (mInstructorList != null) {
            // ArrayAdapter labels each row with the item's toString(), so the spinner text comes
            // from InstructorsBO.
            mSprInstructor.setAdapter(new ArrayAdapter<InstructorsBO>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                    mInstructorList));
        }
        if (mSessionTypeList != null && mSessionTypeList.size() > 0) {
            mReCycSessionType.setAdapter(new SessionTypeAdapter(mSessionTypeList));
        }
        mScrollView.scrollTo(0, 0);
    }

    /**
     * Static so it holds no fragment reference; it can call setFontAwesome because that helper is
     * static too.
     */
    public static class SessionTypeViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private CustomTextView txtName;
        private MaterialRippleLayout rippleLayout;

        public SessionTypeViewHolder(View v) {
            super(v);
            view = v;
            txtName = (CustomTextView) v.findViewById(R.id.txt_name);
            rippleLayout = (MaterialRippleLayout) v.findViewById(R.id.ripple);
            // Applies the icon font to each row's arrow glyph.
            setFontAwesome((CustomTextView) v.findViewById(R.id.txt_arrow));
        }
    }

    /**
     * An inner class, so its click handler can read the spinner and the instructor list and call
     * the fragment's startActivity helper.
     */
    class SessionTypeAdapter extends RecyclerView.Adapter<SessionTypeViewHolder> {
        private ArrayList<SessionTypeBO> sessionTypeList;

        public SessionTypeAdapter(ArrayList<SessionTypeBO> sessionTypes) {
            sessionTypeList = sessionTypes;
        }

        @Override
        public SessionTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SessionTypeViewHolder(getActivity().getLayoutInflater().inflate(R.layout.list_row_single_text, parent, false));
        }

        @Override
        public void onBindViewHolder(SessionTypeViewHolder holder, final int position) {
            holder.txtName.setText(sessionTypeList.get(position).getTitle());
            holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the placeholder and -1 means nothing is selected, so both are
                    // rejected.
                    if (mSprInstructor.getSelectedItemPosition() <= 0) {
                        Toast.makeText(getActivity(), "Please select instructor!", Toast.LENGTH_LONG).show();
                    } else {
                        // The spinner adapter was built from mInstructorList, so the selected
                        // position indexes the same object; for example, position 2 gives the
                        // second real instructor after the placeholder.
                        startActivity(sessionTypeList.get(position).getTitle(), sessionTypeList.get(position), mInstructorList.get(mSprInstructor.getSelectedItemPosition()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Never zero here in practice, because populateData only creates this adapter for a
            // non-empty list.
            return sessionTypeList.size();
        }
    }

    /**
     * Loads the icon font through FontManager and applies it to the given text view.
     */
    private static void setFontAwesome(TextView textView) {
        Typeface iconFont = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, iconFont);
    }

    /**
     * An overload of Fragment.startActivity that builds the intent; the one-argument call inside
     * resolves to the framework method.
     */
    private void startActivity(String title, SessionTypeBO sessionTypeBO, InstructorsBO instructorsBO) {
        try {
            Intent intent = new Intent(getActivity(), DaySlotSelectionActivity.class);
            // DaySlotSelectionActivity reads the title and both chosen objects under these three
            // extra keys.
            intent.putExtra("page_header", title);
            intent.putExtra("package", sessionTypeBO);
            intent.putExtra("package1", instructorsBO);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure while building or launching the intent is logged and the user stays on
            // this screen.
            e.printStackTrace();
        }

    }


    /**
     * Fetch instructor list
     *
     * @param requestType 1 shows progress and errors, 2 refreshes silently
     */
    private void fetchInstructorList(final int requestType) {
        // Offline, no request is sent; only a normal request tells the user, while a silent
        // refresh keeps the cached data on screen.
        if (cHelper.isConnectingToInternet()) {
            // A silent refresh leaves the progress and error layouts untouched so the cached lists
            // stay visible.
            if (requestType == Constants.NETWORK_REQUEST_NORMAL) {
                layoutError.setVisibility(View.GONE);
                layoutProgress.setVisibility(View.VISIBLE);
            }
            final UserSavedPreferences preferences = new UserSavedPreferences(getActivity());
            // The trainer id sent in the body comes from the trainer data saved in user
            // preferences.
            final BussinessList bussinessList = preferences.getTrainerData();

            // Posts form parameters with basic authentication and fixed headers; the callback
            // receives the parsed JSON body together with the HTTP response.
            Ion.with(this)
                    .load(WebServicesUrlHelper.POST_GET_INSTRUCTORS)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("trainer_id", bussinessList.getBiztrainer_id())
                    .setBodyParameter("request_session", "1")
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // A transport failure shows the error layout for request type 1 only.
                            // A null result falls through and only hides the progress.
                            if (e != null) {
                                if (requestType == Constants.NETWORK_REQUEST_NORMAL) {
                                    showErrorLayout(getResources().getString(R.string.error_msg));
                                }
                                e.printStackTrace();
                            } else {
                                if (result != null) {
                                    // Needs both an HTTP status equal to CONNECTION_SUCCESS and a
                                    // true "success" flag in the body before "data" is parsed.
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        if (result.getResult().get("success").getAsBoolean()) {
                                            try {
                                                Gson gson = new Gson();
                                                Type collectionType = new TypeToken<ArrayList<InstructorsBO>>() {
                                                }.getType();
                                                // "data" must be a JSON array of instructor objects;
                                                // any parse failure falls into the catch below and
                                                // shows a toast.
                                                ArrayList<InstructorsBO> instructors = gson.fromJson(result.getResult().get("data"), collectionType);
                                                // Progress stays visible until the session types are loaded
                                                fetchSessionType(instructors, requestType);
                                                // Returning skips hiding the progress layout here,
                                                // because fetchSessionType hides it when its own
                                                // request completes.
                                                return;
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                                Toast.makeText(getActivity(), "Unable fetch instructor list!", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Unable fetch instructor list!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Unable fetch instructor list!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            // Reached on every path that does not chain to fetchSessionType, so
                            // the progress layout never stays up after a failure.
                            layoutProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The silent refresh stays quiet offline, as it does on errors.
            if (requestType == Constants.NETWORK_REQUEST_NORMAL) {
                showErrorLayout(getResources().getString(R.string.error_msg_internet));
            }
        }
    }

    /**
     * Fetch session types and store them together with the provided instructor list
     *
     * @param instructorLists
     * @param requestFrom 1 shows progress and errors, 2 refreshes silently
     */
    private void fetchSessionType(final ArrayList<InstructorsBO> instructorLists, final int requestFrom) {
        final UserSavedPreferences preferences = new UserSavedPreferences(getActivity());
        final BussinessList bussinessList = preferences.getTrainerData();

        if (cHelper.isConnectingToInternet()) {
            // Shows the progress layout again in case this call is reached on its own, while a
            // silent refresh stays invisible.
            if (requestFrom == Constants.NETWORK_REQUEST_NORMAL) {
                layoutProgress.setVisibility(View.VISIBLE);
            }
            Ion.with(RequestSessionFragment.this)
                    .load(WebServicesUrlHelper.POST_SESSION_TYPE)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("trainer_id", bussinessList.getBiztrainer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            if (e != null) {
                                if (requestFrom == Constants.NETWORK_REQUEST_NORMAL) {
                                    showErrorLayout(getResources().getString(R.string.error_msg));
                                }
                                e.printStackTrace();
                            } else {
                                if (result != null) {
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        if (result.getResult().get("success").getAsBoolean()) {
                                            try {
                                                Gson gson = new Gson();
                                                ArrayList<SessionTypeBO> sessionTypes = new ArrayList<SessionTypeBO>();

                                                // Converts the Gson element to text, reads it as an
                                                // org.json array, and parses each object back into
                                                // SessionTypeBO; a "data" array of three objects
                                                // yields three session types.
                                                JSONArray array = new JSONArray(gson.toJson(result.getResult().get("data")));
                                                for (int i = 0; i < array.length(); i++) {
                                                    SessionTypeBO sessionTypeBO = gson.fromJson(array.getJSONObject(i).toString(), SessionTypeBO.class);
                                                    sessionTypes.add(sessionTypeBO);
                                                }
                                                // Both lists must be non-empty before anything is
                                                // stored, so a partial answer never overwrites the
                                                // cache or the lists on screen.
                                                if (instructorLists.size() > 0 && sessionTypes.size() > 0) {
                                                    mSessionTypeList = sessionTypes;
                                                    // Builds the placeholder with id "-1"; inserted at
                                                    // index 0, it turns two fetched instructors into a
                                                    // three-item spinner whose first row is the
                                                    // placeholder.
                                                    InstructorsBO instructorsBO = new InstructorsBO();
                                                    instructorsBO.setName(SELECT_INSTRUCTOR);
                                                    instructorsBO.setId("-1");
                                                    instructorLists.add(0, instructorsBO);
                                                    mInstructorList = instructorLists;

                                                    // Both lists are cached after the insert, so a later
                                                    // cache read gets the placeholder and indexes match
                                                    // the spinner.
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("instructorList", gson.toJson(instructorLists));
                                                    editor.putString("sessionTypeList", gson.toJson(sessionTypes));
                                                    // commit() writes synchronously, so the cache is on
                                                    // disk before the screen is rebound.
                                                    editor.commit();

                                                    // Rebinds the spinner and the session type list from
                                                    // the new static lists.
                                                    populateData();
                                                } else {
                                                    // One empty list leaves the previous data, cached or
                                                    // shown, unchanged.
                                                    Toast.makeText(getActivity(), "Required data unavailable!", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                                Toast.makeText(getActivity(), "Unable fetch session type data!", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Unable fetch session type data!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Unable fetch session type data!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            // Hides the progress layout on every path, ending the load that
                            // fetchInstructorList began.
                            layoutProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // As in fetchInstructorList, only a normal request reports being offline.
            if (requestFrom == Constants.NETWORK_REQUEST_NORMAL) {
                showErrorLayout(getResources().getString(R.string.error_msg_internet));
            }
        }
    }

    /**
     * Show Error Message layout
     *
     * @param errorMsg
     */
    public void showErrorLayout(String errorMsg) {
        // Shows the message in the error layout and hides the progress, so the retry button is
        // reachable; any exception here is only logged.
        try {
            layoutError.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(errorMsg);
            layoutProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
