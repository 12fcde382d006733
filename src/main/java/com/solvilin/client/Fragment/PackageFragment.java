/*
 * Shows the valid membership packages from a PaymentModel passed in the arguments and lets the
 * user pay with the one selected. newInstance packs the model and comeFrom into the arguments
 * bundle, onCreate reads them back, and onCreateView inflates the layout, hides both state
 * layouts, then shows either the package list or the "no valid membership" layout. The pay button
 * reads the selected package from the adapter and passes its session id to the hosting
 * PaymentTabsActivity. On success it reopens HomeDrawerActivity with the saved trainer data; on
 * failure it shows a toast.
 */
package com.solvilin.client.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvilin.client.Adapters.PaymentValidMembershipListAdapter;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.Validmemvershipcreditlist;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.solvilin.client.model.PaymentModel;
import com.solvilin.client.utility.NullUtility;

import java.util.List;

public class PackageFragment extends Fragment {
    private RecyclerView mVaildCreditsRecyclerView;
    LinearLayout mShowNonValidMembershipLayout, mShowValidMembershipLayout;

    // the fragment initialization parameters
    private static final String ARG_PARAM_DETAILSMODEL = "param1";
    private static final String ARG_COME_FROM = "comeFrom";
    /**
     * Read from the arguments and forwarded unchanged as the "comeFrom" extra when payment
     * succeeds; it stays 0 if the bundle has no value.
     */
    private int comeFrom;
    private View rootView;
    /**
     * Stays null when the model's package list is null or empty, because setRecyclerView is never
     * reached; the pay button checks for this.
     */
    private PaymentValidMembershipListAdapter aPaymentValidMembershipListAdapter;
    private PaymentModel mPaymentModel;

    public PackageFragment() {
        // Required empty public constructor
    }

    /**
     * param2 is not stored. Only the model and comeFrom go into the bundle, so they survive
     * re-creation of the fragment.
     */
    public static PackageFragment newInstance(PaymentModel paymentModel, String param2, int comeFrom) {
        PackageFragment fragment = new PackageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_DETAILSMODEL, paymentModel);
        args.putInt(ARG_COME_FROM, comeFrom);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The model comes back from the bundle through Java serialization, which is why
            // putSerializable was used in newInstance.
            mPaymentModel = (PaymentModel) getArguments().getSerializable(ARG_PARAM_DETAILSMODEL);
            comeFrom = getArguments().getInt(ARG_COME_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_package, container, false);
        // Must run before the checks below, because it binds both state layouts and hides them;
        // the branches below then make exactly one of them visible.
        initComponents();
        Gson gson = new Gson();
        // A null list and an empty list both end in the "no valid membership" layout. Only a
        // non-empty list builds the adapter and shows the list.
        if (!NullUtility.isNull(mPaymentModel.getUserPackageModelList())) {
            if (!NullUtility.isNull(mPaymentModel.getUserPackageModelList())) {
                if (mPaymentModel.getUserPackageModelList().size() > 0) {
                    mShowValidMembershipLayout.setVisibility(View.VISIBLE);
                    setRecyclerView(mPaymentModel.getUserPackageModelList());
                } else {
                    mShowNonValidMembershipLayout.setVisibility(View.VISIBLE);
                }

            } else {
                mShowNonValidMembershipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mShowNonValidMembershipLayout.setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.btn_package_pay_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Payment starts only when the adapter exists and reports a selection. Otherwise
                // the user gets a "Select Package!" toast and nothing is sent.
                if (aPaymentValidMembershipListAdapter != null && aPaymentValidMembershipListAdapter.getSelectedPackage() != null) {
                    ((PaymentTabsActivity) getActivity()).initiateDirectCreditPayment(aPaymentValidMembershipListAdapter.getSelectedPackage().getSession_id(), new PaymentTabsActivity.PaymentListener() {
                        // Reloads the trainer saved in preferences, so the home screen reopens for
                        // the same business the user was paying.
                        @Override
                        public void paymentSuccess() {
                            UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
                            BussinessList bussinessList = userSavedPreferences.getTrainerData();
                            Intent intent = new Intent(getActivity(), HomeDrawerActivity.class);
                            // NEW_TASK together with CLEAR_TOP removes any activities above an
                            // existing HomeDrawerActivity in the task, so the payment screens are
                            // not left on the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("biztrainer_id", bussinessList.getBiztrainer_id());
                            intent.putExtra("business_name", bussinessList.getBusiness_name());
                            intent.putExtra("business_profile_image", bussinessList.getBusiness_profile_image());
                            intent.putExtra("comeFrom", comeFrom);
                            // Fixed tag telling the home screen which screen launched it.
                            intent.putExtra("iamFrom", "BillingDetailsActivity");
                            startActivity(intent);
                        }

                        @Override
                        public void paymentFailed() {
                            Toast.makeText(getActivity(), "Payment Failed!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Select Package!", Toast.LENGTH_LONG).show();
                }


            }
        });
        return rootView;
    }

    private void initComponents() {
        mVaildCreditsRecyclerView = (RecyclerView) rootView.findViewById(R.id.mVaildCreditsRecyclerView);
        mShowValidMembershipLayout = (LinearLayout) rootView.findViewById(R.id.mShowValidMembershipLayout);
        mShowNonValidMembershipLayout = (LinearLayout) rootView.findViewById(R.id.mShowNonValidMembershipLayout);
        // Both layouts start hidden so that onCreateView alone decides which one appears.
        mShowValidMembershipLayout.setVisibility(View.GONE);
        mShowNonValidMembershipLayout.setVisibility(View.GONE);

    }

    private void setRecyclerView(List<Validmemvershipcreditlist> dataBeanList) {
        // The adapter also receives the required credit count from the model, alongside the list
        // and the context.
        aPaymentValidMembershipListAdapter = new PaymentValidMembershipListAdapter(getActivity(), dataBeanList, mPaymentModel.getReqCredits());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mVaildCreditsRecyclerView.setLayoutManager(mLayoutManager);
        mVaildCreditsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVaildCreditsRecyclerView.setAdapter(aPaymentValidMembershipListAdapter);

    }
}
