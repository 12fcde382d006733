/*
 * Shows a client's billing screen by posting the saved client and trainer ids to the billing web
 * service with Ion, parsing the response's "data" object into BillingData with Gson, and filling
 * three RecyclerViews: outstanding single and recurring payment requests merged into one list,
 * active memberships, and failed payments. Each section's header is hidden and its adapter cleared
 * when its list is empty, and when all four lists are empty a no-content panel replaces the scroll
 * view. A JSON screen locator handed to newInstance is parsed in onActivityCreated; after the
 * first load that has data it may open BillingDetailsActivity for the matching item, and is then
 * cleared. Row taps open the details screen, and a failed payment's retry control opens
 * PaymentTabsActivity with a card-only payment model. onActivityCreated must run before
 * fetchBillingData, because the fetch and its callback use the helper and views found there.
 */
package com.solvilin.client.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.PojoClasses.ActiveMembership;
import com.solvilin.client.PojoClasses.BillingData;
import com.solvilin.client.PojoClasses.BillingHistory;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.FailedPayments;
import com.solvilin.client.PojoClasses.OutstandingRecurringBO;
import com.solvilin.client.PojoClasses.OutstandingSinglePaymentBO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.solvilin.client.model.PaymentModel;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.NullUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are looked up in onActivityCreated, so both populateData overloads and fetchBillingData
 * depend on that having run. The public populateData() starts a load; populateData(BillingData)
 * renders a parsed response and is also called from the fetch callback.
 */
public class BillingFragment extends Fragment {
    private ScrollView mBillingScrollView;

    /***********************Recycler view*******************/
    private RecyclerView mReCycSinglePackage, mRreCycCurrentMembership, mReCycFailedPayment;
    View rootView;
    CHelper cHelper;
    LinearLayout reProgressBar, layoutError, layoutNoContent;
    CustomTextView txtErrorMsg;
    CustomButton btnRefresh;
    UserSavedPreferences userSavedPreferences;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so a value set by newInstance is shared by every instance of this fragment rather
     * than read back from its arguments. populateData sets it to null once the locator has been
     * acted on.
     */
    static String mScreenLocation;
    private ProgressDialog mProgressDialog;
    /**
     * Parsed from mScreenLocation in onActivityCreated and set back to null after the first
     * populateData that has billing data, so it only steers the first successful load.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;

    /**
     * Writes the locator string both to the static field and to the arguments bundle under
     * "screen_location"; onActivityCreated parses the static field, not the bundle.
     */
    public static BillingFragment newInstance(String screenLocation) {
        mScreenLocation = screenLocation;
        BillingFragment fragment = new BillingFragment();
        Bundle args = new Bundle();
        args.putString("screen_location", mScreenLocation);
        fragment.setArguments(args);
        return fragment;
    }

    public BillingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. userSavedPreferences is created here, and fetchBillingData returns
        // early while it is still null, so no request can be made before the view exists.
        rootView = inflater.inflate(R.layout.fragment_billing, container, false);
        userSavedPreferences = new UserSavedPreferences(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // cHelper supplies the connectivity check used at the start of every fetchBillingData
            // call.
            cHelper = new CHelper(getActivity());
            reProgressBar = (LinearLayout) getView().findViewById(R.id.layoutProgressLoader);
            layoutError = (LinearLayout) getView().findViewById(R.id.layoutError);
            txtErrorMsg = (CustomTextView) getView().findViewById(R.id.txtErrorMsg);
            btnRefresh = (CustomButton) getView().findViewById(R.id.btnRefresh);
            layoutNoContent = (LinearLayout) getView().findViewById(R.id.layoutErrorContent);
            mBillingScrollView = (ScrollView) getView().findViewById(R.id.mBillingScrollView);
            // Starts the billing content at the top; populateData scrolls back to the top again
            // after each render.
            mBillingScrollView.scrollTo(0, 0);
            // Found through rootView, which is the same view getView() returns after onCreateView.
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            /***********************Recycler view*******************/
            mReCycSinglePackage = (RecyclerView) getView().findViewById(R.id.reCycVw_billing_single_package_list);
            // Each RecyclerView gets its own LinearLayoutManager, because one layout manager
            // cannot be attached to more than one RecyclerView at a time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mReCycSinglePackage.setLayoutManager(linearLayoutManager);


            mRreCycCurrentMembership = (RecyclerView) getView().findViewById(R.id.reCycVw_billing_current_member_list);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
            linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            mRreCycCurrentMembership.setLayoutManager(linearLayoutManager1);


            mReCycFailedPayment = (RecyclerView) getView().findViewById(R.id.reCycVw_billing_failed_payment_list);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            mReCycFailedPayment.setLayoutManager(linearLayoutManager2);

            // The retry button in the error panel reloads with the normal loader, so the
            // full-screen progress layout is shown again while waiting.
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchBillingData(Constants.NETWORK_REQUEST_NORMAL);
                }
            });
            // A swipe reloads with NETWORK_REQUEST_REFRESH, which leaves the full-screen loader
            // hidden and relies on the swipe spinner; the request callback stops that spinner on
            // every completion.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchBillingData(Constants.NETWORK_REQUEST_REFRESH);
                }

            });
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            Log.d("billing_screen", "" + mScreenLocation);
            Gson gson = new Gson();
            // Runs last in the setup, so a malformed locator string only throws here, after every
            // view and listener is already set, and the catch logs it. A null string yields a null
            // locator, which populateData treats as no pending deep link.
            myNotificationScreenLocator = gson.fromJson(mScreenLocation, MyNotificationScreenLocator.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "refresh_u" broadcast through the activity and resets the saved billing-refresh
     * flag to 0, so a later load sees 0 until something sets the flag again.
     */
    private void sendBroadCastReceiver() {
        Intent intent = new Intent("refresh_u");
        getActivity().sendBroadcast(intent);
        new UserSavedPreferences(getActivity()).saveBillingRefresh(0);
    }

    /**
     * Starts a load with the full-screen loader; the rendering happens later in the request
     * callback through the overload below.
     */
    public void populateData() {
        fetchBillingData(Constants.NETWORK_REQUEST_NORMAL);
    }

    /**
     * Any exception while rendering or handling the locator is caught and only logged, leaving the
     * views as they were at that point.
     */
    public void populateData(BillingData mBillingData) {
        try {

            // Content is shown if any one of the four lists has entries. For example, 0
            // memberships, 1 failed payment, 0 single and 0 recurring requests shows the scroll
            // view with only the failed-payment section and its header visible.
            if (mBillingData.getActiveMembershipsList().size() > 0 || mBillingData.getFailedPaymentsList().size() > 0
                    || mBillingData.getOutstandingSinglePaymentBOArrayList().size() > 0 || mBillingData.getRecurringPaymentList().size() > 0) {
                layoutNoContent.setVisibility(View.GONE);
                mBillingScrollView.setVisibility(View.VISIBLE);
                if (mBillingData.getOutstandingSinglePaymentBOArrayList().size() > 0 || mBillingData.getRecurringPaymentList().size() > 0) {
                    // Single payments are added first, then recurring ones, into one untyped list;
                    // SimplePackageAdapter picks the binding per row by runtime type. With 2
                    // singles and 1 recurring, positions 0 and 1 bind as single and position 2 as
                    // recurring.
                    ArrayList<Object> mObjectArrayList = new ArrayList<Object>();
                    mObjectArrayList.addAll(mBillingData.getOutstandingSinglePaymentBOArrayList());
                    mObjectArrayList.addAll(mBillingData.getRecurringPaymentList());
                    /*****************Simple package recycler view**************/
                    mReCycSinglePackage.removeAllViews();
                    mReCycSinglePackage.setAdapter(new SimplePackageAdapter(mObjectArrayList));
                    getView().findViewById(R.id.txt_billing_outstanding_pay_req_header).setVisibility(View.VISIBLE);
                } else {
                    TextView txt_billing_outstanding_pay_req_header = (TextView) getView().findViewById(R.id.txt_billing_outstanding_pay_req_header);
                    txt_billing_outstanding_pay_req_header.setVisibility(View.GONE);
                    // Setting a null adapter drops rows left from an earlier load, so a section
                    // that has become empty shows nothing under its hidden header.
                    mReCycSinglePackage.setAdapter(null);
                }


                /*******************Current membership**********************/
                if (mBillingData.getActiveMembershipsList().size() > 0) {
                    mRreCycCurrentMembership.setAdapter(new CurrentMemberAdapter(mBillingData.getActiveMembershipsList()));
                    getView().findViewById(R.id.txt_billing_current_membership).setVisibility(View.VISIBLE);
                } else {
                    TextView txt_billing_current_membership = (TextView) getView().findViewById(R.id.txt_billing_current_membership);
                    txt_billing_current_membership.setVisibility(View.GONE);
                    mRreCycCurrentMembership.setAdapter(null);
                }

                /*************************Failed payment*******************/
                if (mBillingData.getFailedPaymentsList() != null && mBillingData.getFailedPaymentsList().size() > 0) {
                    mReCycFailedPayment.setAdapter(new FailedPaymentAdapter(mBillingData.getFailedPaymentsList()));
                    getView().findViewById(R.id.txt_billing_failed_payment).setVisibility(View.VISIBLE);
                } else {
                    TextView txt_billing_failed_payment = (TextView) getView().findViewById(R.id.txt_billing_failed_payment);
                    txt_billing_failed_payment.setVisibility(View.GONE);
                    mReCycFailedPayment.setAdapter(null);
                }

                mBillingScrollView.scrollTo(0, 0);

                // The locator's helpstring picks which list is searched and its detail_id is
                // compared with that list's id field; the first match opens BillingDetailsActivity
                // with the matching item and the loop stops. Nothing is searched unless both
                // strings are non-empty.
                if (myNotificationScreenLocator != null) {
                    String strTap = myNotificationScreenLocator.getHelpstring();
                    String strDetailId = myNotificationScreenLocator.getDetail_id();
                    if (!strTap.equals("") && !strDetailId.equals("")) {
                        if (strTap.equals("outstandingSinglePayments")) {
                            if (mBillingData.getOutstandingSinglePaymentBOArrayList().size() > 0) {
                                for (int i = 0; i < mBillingData.getOutstandingSinglePaymentBOArrayList().size(); i++) {
                                    if (mBillingData.getOutstandingSinglePaymentBOArrayList().get(i).getSingle_pay_id().equals(strDetailId)) {
                                        Intent mIntent = new Intent(getActivity(), BillingDetailsActivity.class);
                                        // Outstanding requests, single or recurring, open the
                                        // details screen under the same page header the list rows
                                        // use.
                                        mIntent.putExtra("page_header", getString(R.string.outstanding_pay_requests));
                                        mIntent.putExtra("package", mBillingData.getOutstandingSinglePaymentBOArrayList().get(i));
                                        startActivity(mIntent);
                                        break;
                                    }
                                }
                            }
                        } else if (myNotificationScreenLocator.getHelpstring().equals("outstandingRecurringPayments")) {
                            if (mBillingData.getRecurringPaymentList().size() > 0) {
                                for (int i = 0; i < mBillingData.getRecurringPaymentList().size(); i++) {
                                    if (mBillingData.getRecurringPaymentList().get(i).getRecuuring_pay_id().equals(strDetailId)) {
                                        Intent mIntent = new Intent(getActivity(), BillingDetailsActivity.class);
                                        mIntent.putExtra("page_header", getString(R.string.outstanding_pay_requests));
                                        mIntent.putExtra("package", mBillingData.getRecurringPaymentList().get(i));
                                        startActivity(mIntent);
                                        break;
                                    }
                                }
                            }
                        } else if (myNotificationScreenLocator.getHelpstring().equals("failedPayments")) {
                            if (mBillingData.getFailedPaymentsList().size() > 0) {
                                for (int i = 0; i < mBillingData.getFailedPaymentsList().size(); i++) {
                                    if (mBillingData.getFailedPaymentsList().get(i).getRec_payment_id().equals(strDetailId)) {
                                        break;
                                    }
                                }
                            }
                        } else if (myNotificationScreenLocator.getHelpstring().equals("activemembership")) {
                            if (mBillingData.getActiveMembershipsList().size() > 0) {
                                for (int i = 0; i < mBillingData.getActiveMembershipsList().size(); i++) {
                                    if (mBillingData.getActiveMembershipsList().get(i).getSession_payment_id().equals(strDetailId)) {
                                        Intent mIntent = new Intent(getActivity(), BillingDetailsActivity.class);
                                        // Memberships use the current-membership header, matching
                                        // what CurrentMemberAdapter passes when a row is tapped.
                                        mIntent.putExtra("page_header", getString(R.string.current_membership));
                                        mIntent.putExtra("package", mBillingData.getActiveMembershipsList().get(i));
                                        startActivity(mIntent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Both the string and the parsed locator are cleared whether or not an item
                    // matched, so a later refresh or retry does not open the details screen again.
                    mScreenLocation = null;
                    myNotificationScreenLocator = null;
                }

            } else {
                // Reached only when all four lists are empty; the no-content panel takes the
                // scroll view's place and offers its own retry.
                mBillingScrollView.setVisibility(View.GONE);
                showNoContentAlert("No Billing Details Available");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds a mixed list of OutstandingSinglePaymentBO and OutstandingRecurringBO items; every row
     * uses the same layout and the type check inside onBindViewHolder chooses which getters to
     * read.
     */
    private class SimplePackageAdapter extends RecyclerView.Adapter<SimplePackageViewHolder> {
        private ArrayList<Object> paymentsList;

        public SimplePackageAdapter(ArrayList<Object> paymentsList) {
            this.paymentsList = paymentsList;
        }

        @Override
        public SimplePackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimplePackageViewHolder(getActivity().getLayoutInflater().inflate(R.layout.list_row_billing_single_package, parent, false));
        }


        @Override
        public void onBindViewHolder(SimplePackageViewHolder holder, final int position) {
            // Name falls back to "Single Payment" when the description is null by NullUtility.
            // Amount is currency symbol plus amount, with " / " and the cycle name appended when
            // there is one: "$", "50" and "Monthly" give "$50 / Monthly", and no cycle gives
            // "$50".
            if (paymentsList.get(position) instanceof OutstandingSinglePaymentBO) {
                if (!NullUtility.isNull(((OutstandingSinglePaymentBO) paymentsList.get(position)).getDescription())) {
                    holder.txtName.setText(((OutstandingSinglePaymentBO) paymentsList.get(position)).getDescription());
                } else {
                    holder.txtName.setText("Single Payment");
                }
                if (!NullUtility.isNull(((OutstandingSinglePaymentBO) paymentsList.get(position)).getBilling_cycle_name())) {
                    holder.txtAmt.setText(((OutstandingSinglePaymentBO) paymentsList.get(position)).getCurrencySymbol() + ((OutstandingSinglePaymentBO) paymentsList.get(position)).getAmount() + " / " + ((OutstandingSinglePaymentBO) paymentsList.get(position)).getBilling_cycle_name());
                } else {
                    holder.txtAmt.setText(((OutstandingSinglePaymentBO) paymentsList.get(position)).getCurrencySymbol() + ((OutstandingSinglePaymentBO) paymentsList.get(position)).getAmount());
                }
            } else if (paymentsList.get(position) instanceof OutstandingRecurringBO) {
                // Same layout rules as the single branch, with "Recurring Payment" as the fallback
                // name.
                if (!NullUtility.isNull(((OutstandingRecurringBO) paymentsList.get(position)).getDescription())) {
                    holder.txtName.setText(((OutstandingRecurringBO) paymentsList.get(position)).getDescription());
                } else {
                    holder.txtName.setText("Recurring Payment");
                }
                if (!NullUtility.isNull(((OutstandingRecurringBO) paymentsList.get(position)).getBilling_cycle_name())) {
                    holder.txtAmt.setText(((OutstandingRecurringBO) paymentsList.get(position)).getCurrencySymbol() + ((OutstandingRecurringBO) paymentsList.get(position)).getAmount() + " / " + ((OutstandingRecurringBO) paymentsList.get(position)).getBilling_cycle_name());
                } else {
                    holder.txtAmt.setText(((OutstandingRecurringBO) paymentsList.get(position)).getCurrencySymbol() + ((OutstandingRecurringBO) paymentsList.get(position)).getAmount());
                }
            }

            // A new listener is set on every bind, replacing the one a recycled holder carried, so
            // a tap always acts on the item at the captured position.
            holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent mIntent = new Intent(getActivity(), BillingDetailsActivity.class);
                        mIntent.putExtra("page_header", getString(R.string.outstanding_pay_requests));
                        // The casts let the compiler choose a typed putExtra overload; an Object
                        // reference alone has no matching overload.
                        if (paymentsList.get(position) instanceof OutstandingSinglePaymentBO) {
                            mIntent.putExtra("package", (OutstandingSinglePaymentBO) paymentsList.get(position));
                        } else if (paymentsList.get(position) instanceof OutstandingRecurringBO) {
                            mIntent.putExtra("package", (OutstandingRecurringBO) paymentsList.get(position));
                        }

                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        @Override
        public int getItemCount() {
            return paymentsList.size();
        }
    }


    /**
     * Static, so it holds no reference to the fragment; row views are found once per holder, and
     * the arrow TextView gets the icon font so its text renders as a glyph.
     */
    private static class SimplePackageViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtAmt, txtName;
        private MaterialRippleLayout rippleLayout;

        private SimplePackageViewHolder(View view) {
            super(view);
            this.view = view;
            txtAmt = view.findViewById(R.id.txt_billing_single_package_amt);
            txtName = view.findViewById(R.id.txt_billing_single_package_name);
            rippleLayout = view.findViewById(R.id.ripple);
            TextView textView = view.findViewById(R.id.txt_billing_single_package_arrow);
            setFontAwesome(textView);
        }

    }


    /**
     * Binds ActiveMembership rows; a tap opens the details screen with the membership under the
     * current-membership header.
     */
    private class CurrentMemberAdapter extends RecyclerView.Adapter<CurrentMemberViewHolder> {
        private ArrayList<ActiveMembership> paymentsList;

        private CurrentMemberAdapter(ArrayList<ActiveMembership> paymentsList) {
            this.paymentsList = paymentsList;
        }

        @Override
        public CurrentMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CurrentMemberViewHolder(getActivity().getLayoutInflater().inflate(R.layout.list_row_billing_current_membership, parent, false));
        }


        @Override
        public void onBindViewHolder(CurrentMemberViewHolder holder, final int position) {
            // Name falls back to "Active membership" when the session name is null by NullUtility.
            if (!NullUtility.isNull(paymentsList.get(position).getPkg_session_name())) {
                holder.txtName.setText(paymentsList.get(position).getPkg_session_name());
            } else {
                holder.txtName.setText("Active membership");
            }

            // The cycle suffix is added only when a cycle name exists and payment_type is not
            // exactly "single". For example, price "30" with cycle "Weekly" shows "$30 / Weekly"
            // for a recurring type, but just "$30" for "single".
            if (!NullUtility.isNull(paymentsList.get(position).getBilling_cycle_name())) {
                if (paymentsList.get(position).getPayment_type().equals("single")) {
                    holder.txtAmt.setText(paymentsList.get(position).getCurrencySymbol() + paymentsList.get(position).getPkg_price());
                } else {
                    holder.txtAmt.setText(paymentsList.get(position).getCurrencySymbol() + paymentsList.get(position).getPkg_price() + " / " + paymentsList.get(position).getBilling_cycle_name());
                }

            } else {
                holder.txtAmt.setText(paymentsList.get(position).getCurrencySymbol() + paymentsList.get(position).getPkg_price());
            }

            holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), BillingDetailsActivity.class);
                    mIntent.putExtra("page_header", getString(R.string.current_membership));
                    mIntent.putExtra("package", paymentsList.get(position));
                    startActivity(mIntent);
                }
            });

        }
        @Override
        public int getItemCount() {
            return paymentsList.size();
        }
    }


    /**
     * Same lookup pattern as SimplePackageViewHolder, with the membership row's ids and the arrow
     * set to the icon font.
     */
    private static class CurrentMemberViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtAmt, txtName;
        private MaterialRippleLayout rippleLayout;

        private CurrentMemberViewHolder(View view) {
            super(view);
            this.view = view;
            txtAmt =  view.findViewById(R.id.txt_billing_current_membership_amt);
            txtName =  view.findViewById(R.id.txt_billing_current_membership_name);
            rippleLayout =  view.findViewById(R.id.ripple);
            TextView textView = view.findViewById(R.id.txt_billing_current_membership_arrow);
            setFontAwesome(textView);
        }

    }


    /**
     * Loads the typeface from the assets path given and passes it with the view to FontManager;
     * static so the static view holders can call it while building each row.
     */
    private static void setFontAwesome(TextView textView) {
        Typeface font = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, font);
    }


    /**
     * Shows only the currency symbol and amount per failed payment; tapping the row's retry
     * control passes that payment to paySecurely.
     */
    private class FailedPaymentAdapter extends RecyclerView.Adapter<FailedPaymentViewHolder> {
        private ArrayList<FailedPayments> paymentsList;

        private FailedPaymentAdapter(ArrayList<FailedPayments> paymentsList) {
            this.paymentsList = paymentsList;
        }

        @Override
        public FailedPaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FailedPaymentViewHolder(getActivity().getLayoutInflater().inflate(R.layout.list_row_billing_failed_payment, parent, false));
        }


        @Override
        public void onBindViewHolder(FailedPaymentViewHolder holder, final int position) {
            holder.txtAmt.setText(paymentsList.get(position).getCurrencySymbol() + paymentsList.get(position).getAmount());
            holder.txtRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paySecurely(paymentsList.get(position));
                }
            });

        }
        @Override
        public int getItemCount() {
            return paymentsList.size();
        }
    }

    private static class FailedPaymentViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtAmt, txtRefresh;
        private MaterialRippleLayout rippleLayout;

        /**
         * The retry TextView itself gets the icon font, so its text renders as an icon instead of
         * plain characters.
         */
        private FailedPaymentViewHolder(View view) {
            super(view);
            this.view = view;
            txtAmt =  view.findViewById(R.id.txt_billing_failed_payment_amt);
            txtRefresh =  view.findViewById(R.id.txt_billing_failed_payment_refresh);
            rippleLayout =  view.findViewById(R.id.ripple);
            setFontAwesome(txtRefresh);
        }

    }


    private ArrayList<BillingHistory> parseBillingHistory(JsonElement mJsonElement) throws Exception {
        ArrayList<BillingHistory> mBillingHistArrayList = new ArrayList<>();
        Gson gson = new Gson();
        JSONObject object = new JSONObject(gson.toJson(mJsonElement));
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray mJsonArray = object.getJSONArray(key);
            for (int i = 0; i < mJsonArray.length(); i++) {
                String json = mJsonArray.getJSONObject(i).toString();
                BillingHistory mBillingHist = gson.fromJson(json, BillingHistory.class);
                mBillingHistArrayList.add(mBillingHist);
            }
        }
        return mBillingHistArrayList;
    }

    /**
     * Builds a PaymentModel for the failed-payment retry endpoint: the price is the failed amount,
     * and the body carries trainer and client ids from saved preferences plus the failed payment's
     * rec_payment_id and invoice id. The tab list holds only "Cards" and is sent as a JSON string,
     * with the model as a second extra.
     */
    private void paySecurely(FailedPayments failedPayments) {
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
        UserModel mUserModel = userSavedPreferences.getUserData();
        BussinessList mBussinessList = userSavedPreferences.getTrainerData();
        PaymentModel paymentModel = new PaymentModel();
        Intent paymentTabsActivity = new Intent(getActivity(), PaymentTabsActivity.class);

        Map<String, String> mBodyParams = new HashMap<>();
        mBodyParams.put("trainer_id", mBussinessList.getBiztrainer_id());
        mBodyParams.put("client_id", mUserModel.getCustomer_id());
        paymentModel.setPaymentURL(WebServicesUrlHelper.POST_RETRY_FAILED_PAYMENT);
        paymentModel.setPrice(failedPayments.getAmount());
        mBodyParams.put("rec_payment_id", failedPayments.getRec_payment_id());
        mBodyParams.put("failed_invoice_id", failedPayments.getInvoice_id());
        paymentModel.setBodyParams(mBodyParams);

        ArrayList<String> mPaymentList = new ArrayList<>();
        mPaymentList.add("Cards");

        paymentTabsActivity.putExtra("payment_tab_list", JsonParser.toJSONString(mPaymentList));
        paymentTabsActivity.putExtra("payment_model", paymentModel);
        startActivity(paymentTabsActivity);
    }

    /**
     * mLoaderType decides the waiting indicator: NETWORK_REQUEST_NORMAL shows the full-screen
     * loader, any other value leaves it hidden. The error panel is hidden before the request so an
     * earlier failure message does not stay on screen during the retry.
     */
    private void fetchBillingData(int mLoaderType) {
        if (userSavedPreferences == null) {
            return;
        }
        if (cHelper.isConnectingToInternet()) {
            layoutError.setVisibility(View.GONE);
            if (mLoaderType == Constants.NETWORK_REQUEST_NORMAL)
                reProgressBar.setVisibility(View.VISIBLE);

            // Posts a form body with device type, device id, client id and trainer id, using basic
            // authentication and the extra headers from OFSAuth, and asks for the JSON body
            // together with the response headers so the HTTP status can be checked.
            Ion.with(this)
                    .load(WebServicesUrlHelper.BILLING)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                    .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    // The swipe spinner is stopped first, on every completion, whether the request
                    // succeeded, failed or returned an error code.
                    swipeRefreshLayout.setRefreshing(false);
                    Gson gson = new Gson();
                    Log.d("result_builling_data", gson.toJson(result));
                    // A transport or parse failure is only logged; no toast appears, but the
                    // loader is still hidden below.
                    if (e != null) {
                        e.printStackTrace();
                    } else if (result != null) {
                        // Data is used only when the HTTP status equals CONNECTION_SUCCESS and the
                        // body's "success" field is true; otherwise a toast reports that billing
                        // data could not be fetched.
                        if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            if (result.getResult().get("success").getAsBoolean()) {
                                try {
                                    // Only the "data" object is mapped to BillingData; if Gson
                                    // yields null, a toast is shown instead of rendering.
                                    BillingData mBillingData = gson.fromJson(result.getResult().get("data").getAsJsonObject().toString(), BillingData.class);
                                    if (mBillingData != null) {
                                        populateData(mBillingData);
                                        // When the saved billing-refresh flag is 1 after
                                        // rendering, the broadcast is sent here, which resets the
                                        // flag to 0.
                                        if (new UserSavedPreferences(getActivity()).getBillingRefresh() == 1) {
                                            sendBroadCastReceiver();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Unable fetch billing data!", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Unable fetch billing data!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable fetch billing data!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every completion path, so the loader is hidden and the "refresh_u"
                    // broadcast is sent even after an error response.
                    hideProgressBar();
                    sendBroadCastReceiver();
                }
            });
        } else {
            // Offline: no request is made and the error panel shows the internet message in place
            // of the loader and the swipe indicator.
            swipeRefreshLayout.setRefreshing(false);
            showEmptyAlert(getResources().getString(R.string.error_msg_internet));
        }
    }

    /**
     * Shows the no-content panel with the no-data image and the given message. Its own retry
     * button hides the panel and reloads with the full-screen loader; the listener is set again
     * each time the panel is shown.
     */
    private void showNoContentAlert(String mess) {
        layoutNoContent.setVisibility(View.VISIBLE);
        TextView txtErrorMsg = (TextView) rootView.findViewById(R.id.txtNoContentMsg);
        ImageView errorMsgIcon = (ImageView) rootView.findViewById(R.id.noContentMsgIcon);
        errorMsgIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_data_found));
        layoutNoContent.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);
        CustomButton btnRefresh = (CustomButton) rootView.findViewById(R.id.btnRefresh1);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNoContent.setVisibility(View.GONE);
                fetchBillingData(Constants.NETWORK_REQUEST_NORMAL);
            }
        });
    }

    private void hideProgressBar() {
        reProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the loader before showing the error panel so the two never appear together; the
     * panel's retry button was wired in onActivityCreated.
     */
    private void showEmptyAlert(String mess) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);
    }

}
