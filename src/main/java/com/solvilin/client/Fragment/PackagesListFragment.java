/*
 * Loads a trainer's packages from a web service, lists them in a RecyclerView grouped under
 * section titles, and opens billing details for a tapped package. onActivityCreated binds the
 * views, wires the refresh button and swipe-to-refresh, parses an optional notification locator
 * from the arguments JSON, and starts fetchPackageData when online. fetchPackageData posts the
 * saved trainer id, parseData flattens the response into a mixed list of String headers and
 * PackageBO items, and populateData gives that list to PackageAdapter. Tapping a row, or a locator
 * that matches a header and package id, calls fetchPackageDetail, which posts the package id and
 * starts BillingDetailsActivity with the result. One reused ProgressDialog and the loader and
 * error layouts show request state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.PackageBO;
import com.solvilin.client.PojoClasses.PackageDetailBO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesListFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_SCREEN_DIRECTION = "screen_direction";
    /**
     * Static, so every instance of this fragment shares it; each successful fetch replaces it with
     * the newly parsed list.
     */
    private static ArrayList<Object> mPackages;
    private RecyclerView mReCycPackages;
    /**
     * Stays null unless the arguments carried a screen_direction JSON string; when set,
     * populateData uses it to open one package directly.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout swipeRefreshLayoutClassList;
    private CHelper cHelper;
    LinearLayout layoutProgressLoader, layoutError;
    CustomButton btnRefresh;
    CustomTextView txtErrorMsg;


    /**
     * screenData is a JSON string parsed into MyNotificationScreenLocator in onActivityCreated; a
     * null string means no direct jump to a package.
     */
    public static PackagesListFragment newInstance(String screenData) {
        PackagesListFragment fragment = new PackagesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_DIRECTION, screenData);
        fragment.setArguments(args);
        return fragment;
    }

    public PackagesListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_packages, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up here through getView, so they exist only after onCreateView has
        // returned the inflated layout.
        mReCycPackages = (RecyclerView) getView().findViewById(R.id.reCycVw_packages_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReCycPackages.setLayoutManager(linearLayoutManager);
        btnRefresh = (CustomButton) getView().findViewById(R.id.btnRefresh);
        layoutError = (LinearLayout) getView().findViewById(R.id.layoutError);
        txtErrorMsg = (CustomTextView) getView().findViewById(R.id.txtErrorMsg);
        layoutProgressLoader = (LinearLayout) getView().findViewById(R.id.layoutProgressLoader);
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cHelper is assigned further down in this method, before any click can arrive.
                // When offline, the click is ignored and the current error message stays on
                // screen.
                if (cHelper.isConnectingToInternet()) {
                    layoutProgressLoader.setVisibility(View.VISIBLE);
                    // fetchPackageData shows the loader itself only for request type 1, so with
                    // type 2 the loader is made visible here first.
                    fetchPackageData(2);
                }
            }

        });
        swipeRefreshLayoutClassList = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayoutClassList);
        swipeRefreshLayoutClassList.setColorSchemeResources(R.color.ElectricViolet,
                R.color.colorPrimary,
                R.color.red_dark,
                R.color.ElectricViolet);
        // Must be created before the connectivity check at the end of this method.
        cHelper = new CHelper(getActivity());
        swipeRefreshLayoutClassList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cHelper.isConnectingToInternet()) {
                    fetchPackageData(2);
                } else {
                    // No request will run, and it is the request callback that stops the spinner,
                    // so it is stopped here.
                    swipeRefreshLayoutClassList.setRefreshing(false);
                    showEmptyAlert("No Internet Connection.");
                }
            }
        });
        // The arguments come from newInstance. A null screen string leaves the locator null, so no
        // package opens automatically.
        String mScreenLocator = getArguments().getString(ARG_SCREEN_DIRECTION);
        if (mScreenLocator != null) {

            Gson gson = new Gson();
            myNotificationScreenLocator = gson.fromJson(mScreenLocator, MyNotificationScreenLocator.class);
        }
        if (cHelper.isConnectingToInternet()) {
            layoutProgressLoader.setVisibility(View.VISIBLE);
            // First load: the loader is shown, and the callback later replaces it with the list or
            // with the error layout.
            fetchPackageData(2);
        } else {
            showEmptyAlert("No Internet Connection.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows the flattened list from parseData, or the "No Packages Available" message when the
     * list is empty.
     */
    private void populateData(ArrayList<Object> packages) {

        // An empty list shows the error layout in place of the loader.
        if (packages.size() > 0) {
            mReCycPackages.setAdapter(new PackageAdapter(packages));
            layoutError.setVisibility(View.GONE);
            layoutProgressLoader.setVisibility(View.GONE);
            mReCycPackages.setVisibility(View.VISIBLE);

            // Jump from a notification: the loop keeps the most recent header while it walks the
            // list. For ["Packs", a(id "5"), b(id "7")], with helpstring "Packs" and detail_id
            // "7", it reaches b at i = 2 with header "Packs" and id "7", and calls
            // fetchPackageDetail(b).
            if (myNotificationScreenLocator != null) {
                String detaildId = myNotificationScreenLocator.getDetail_id();
                String helper = myNotificationScreenLocator.getHelpstring();
                String sectionHeader = null, packageID = null;
                for (int i = 0; i < packages.size(); i++) {

                    if (packages.get(i) instanceof String) {
                        sectionHeader = (String) packages.get(i);
                    } else {
                        if (packages.get(i) instanceof PackageBO) {
                            packageID = ((PackageBO) packages.get(i)).getPkg_id();
                        }
                        // parseData always puts a header before its packages, so sectionHeader is
                        // already set when the first package is reached.
                        if (sectionHeader.equals(helper) && packageID.equals(detaildId)) {
                            fetchPackageDetail(((PackageBO) packages.get(i)));
                            // Stops at the first match, so only one detail request is sent.
                            return;
                        }
                    }

                }
            }

        } else {
            showEmptyAlert("No Packages Available");
        }
    }

    /**
     * Loads the icon font from the assets path through FontManager and applies it to the given
     * text view, so its text draws as an icon glyph.
     */
    private static void setFontAwesome(CustomTextView textView) {
        Typeface iconFont = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, iconFont);
    }

    //region Custom ViewHolder class for Package Item
    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private CustomTextView txtAmt, txtName;
        private RelativeLayout relLayWrapper;
        private CustomTextViewBold txtPackageHeader;
        private MaterialRippleLayout rippleLayout;

        /**
         * One row layout serves both headers and packages. The header view starts hidden, and
         * onBindViewHolder switches between the two parts.
         */
        public PackageViewHolder(View view) {
            super(view);
            this.view = view;
            txtAmt = (CustomTextView) view.findViewById(R.id.txt_packages_amt);
            txtName = (CustomTextView) view.findViewById(R.id.txt_package_name);
            txtPackageHeader = (CustomTextViewBold) view.findViewById(R.id.txt_package_title);
            relLayWrapper = (RelativeLayout) view.findViewById(R.id.relLay_package_detail_wrapper);
            rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.ripple);
            txtPackageHeader.setVisibility(View.GONE);
            // The arrow view gets the icon font so its text shows as an icon.
            setFontAwesome((CustomTextView) view.findViewById(R.id.txt_package_arrow));
        }
    }

    //endregion

    //region PackageAdapter: section headers (String) and packages (PackageBO)
    class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder> {
        private ArrayList<Object> packageList;


        /**
         * The adapter keeps the same list object it is given; it does not copy it.
         */
        public PackageAdapter(ArrayList<Object> packageList) {
            this.packageList = packageList;
        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            return new PackageViewHolder(getActivity().getLayoutInflater().inflate(
                    R.layout.list_row_packages, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PackageViewHolder viewholder, int position) {
            // Every row uses one view type. Because holders are recycled between header and
            // package positions, each branch sets the visibility of both the header and the
            // package wrapper.
            if (packageList.get(position) instanceof PackageBO) {
                viewholder.txtName.setText(((PackageBO) packageList.get(position)).getPkg_name());
                // Symbol and price are joined as text, e.g. "€" and "20" give "€20". For a
                // membership with billing cycle "month", the next step makes it "€20 / month".
                String packageAmount = ((PackageBO) packageList.get(position)).getCurrencySymbol() + ((PackageBO) packageList.get(position)).getPkg_price();
                String billingCycle = ((PackageBO) packageList.get(position)).getBilling_cycle();
                // pkg_type is read only when the billing cycle is non-empty, and the cycle is
                // appended only when the type contains "membership".
                if (billingCycle != null && billingCycle.length() > 0 && ((PackageBO) packageList.get(position)).getPkg_type().contains("membership"))
                    packageAmount = packageAmount + " / " + billingCycle;
                viewholder.txtAmt.setText(packageAmount);
                viewholder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener uses the position captured at bind time to pick the package
                        // whose details are requested.
                        fetchPackageDetail(((PackageBO) packageList.get(position)));
                    }
                });
                viewholder.txtPackageHeader.setVisibility(View.GONE);
                viewholder.relLayWrapper.setVisibility(View.VISIBLE);
            } else if (packageList.get(position) instanceof String) {
                viewholder.txtPackageHeader.setVisibility(View.VISIBLE);
                viewholder.relLayWrapper.setVisibility(View.GONE);
                viewholder.txtPackageHeader.setText((String) packageList.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return packageList.size();
        }
    }

    //endregion

    private void fetchPackageDetail(final PackageBO packageBO) {
        // The dialog opens before the request and is closed at the end of the callback, whatever
        // the outcome.
        showDialog();
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_BUSINESS_PACKAGE_INFO)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("pkg_id", packageBO.getPkg_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // A transport error is only logged; the user gets no toast. The dialog is
                        // still dismissed below.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {

                            // Only a status equal to CONNECTION_SUCCESS that also has a true
                            // "success" field in the body leads to parsing "data"; every other
                            // case shows the same toast.
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if (result.getResult().get("success").getAsBoolean()) {
                                    try {
                                        Gson gson = new Gson();
                                        PackageDetailBO packageDetailBO = gson.fromJson(result.getResult().get("data"), PackageDetailBO.class);
                                        Log.d("packageDetailBO", gson.toJson(packageDetailBO));
                                        if (packageDetailBO != null) {
                                            // The title passed on is the section header that
                                            // parseData stored in the package; it becomes the
                                            // billing screen's page header.
                                            startActivity(packageBO.getPackageTitle(), packageDetailBO);
                                        } else {
                                            Toast.makeText(getActivity(), "Unable fetch package details data!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getActivity(), "Unable fetch package details data!", Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    Toast.makeText(getActivity(), "Unable fetch package details data!", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getActivity(), "Unable fetch package details data!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs on every path, including a null result, so the blocking dialog
                        // always closes.
                        dismissDialog();
                    }


                });
    }

    /**
     * Overload taking a title and a detail object. The call inside goes to
     * Fragment.startActivity(Intent). Any exception while launching is printed and otherwise
     * ignored.
     */
    private void startActivity(String title, PackageDetailBO packageDetailBO) {
        try {
            Intent i = new Intent(getActivity(), BillingDetailsActivity.class);
            i.putExtra("page_header", title);
            // The detail object is put into the intent as an extra, so BillingDetailsActivity
            // receives a serialized copy.
            i.putExtra("package", packageDetailBO);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a single dialog. It is created on the first call, and later calls only show it again
     * if it is hidden. The last argument false makes it non-cancelable, so only dismissDialog
     * closes it.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    "Loading...", false, false);
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Does nothing if showDialog never ran.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Request type 1 shows the loader here. Every call in this file passes 2, and swipe refresh
     * relies on the swipe spinner instead of the loader. The trainer id comes from the business
     * saved in preferences.
     */
    private void fetchPackageData(final int requestType) {
        if (requestType == 1)
            layoutProgressLoader.setVisibility(View.VISIBLE);
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
        BussinessList bussinessList = userSavedPreferences.getTrainerData();
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_BUSINESS_PACKAGE)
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
                        // Stops the swipe spinner on every completion, whether the request
                        // succeeded or failed.
                        swipeRefreshLayoutClassList.setRefreshing(false);
                        if (e != null) {
                            e.printStackTrace();
                            // A transport error shows the error layout. A non-200 status,
                            // success false or a parse failure shows a toast and the error layout.
                            showEmptyAlert(getResources().getString(R.string.error_msg));

                        } else if (result != null) {
                            Gson gson = new Gson();
                            // Logs the whole response, headers and body, as JSON for debugging.
                            Log.d("packageDetailBO", gson.toJson(result));
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if (result.getResult().get("success").getAsBoolean()) {
                                    try {
                                        // The parsed list is stored in the shared static field
                                        // before it is shown.
                                        mPackages = parseData(result.getResult().get("data"));
                                        if (mPackages != null)
                                            populateData(mPackages);
                                        else {
                                            Toast.makeText(getActivity(), "Unable fetch package data!", Toast.LENGTH_SHORT).show();
                                            showEmptyAlert("Unable fetch package data!");
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getActivity(), "Unable fetch package data!", Toast.LENGTH_SHORT).show();
                                        showEmptyAlert("Unable fetch package data!");
                                    }

                                } else {

                                    Toast.makeText(getActivity(), "Unable fetch package data!", Toast.LENGTH_SHORT).show();
                                    showEmptyAlert("Unable fetch package data!");

                                }
                            } else {
                                Toast.makeText(getActivity(), "Unable fetch package data!", Toast.LENGTH_SHORT).show();
                                showEmptyAlert("Unable fetch package data!");
                            }
                        }
                    }


                });

    }

    /**
     * Hides the loader and shows the error layout with the message. It does not hide the list, so
     * rows from an earlier load may stay visible behind it.
     */
    private void showEmptyAlert(String mess) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);
    }

    /**
     * Only the loader layout is hidden here; the error layout and the list keep their current
     * visibility.
     */
    private void hideProgressBar() {
        layoutProgressLoader.setVisibility(View.GONE);
    }

    /**
     * The data object maps section titles to arrays of packages, and the result flattens it into
     * title, packages, next title. For example {"Packs":[a,b],"Memberships":[c]} gives ["Packs",
     * a, b, "Memberships", c], in the order JSONObject.keys() returns them. A value that is not an
     * array throws JSONException, which fetchPackageData catches and turns into a toast and the
     * error layout.
     */
    private ArrayList<Object> parseData(JsonElement data) throws JSONException {
        ArrayList<Object> packageList = new ArrayList<>();
        Gson gson = new Gson();


        // The Gson element is written back to a string and parsed with org.json, so the section
        // keys can be iterated with keys().
        JSONObject dataObject = new JSONObject(gson.toJson(data));
        Iterator<String> keys = dataObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray packageAry = dataObject.getJSONArray(key);
            // Each key is added before its packages, so every section starts with a header String;
            // populateData's header tracking and the adapter's row types depend on this.
            packageList.add(key);
            for (int i = 0; i < packageAry.length(); i++) {
                String pack = packageAry.getJSONObject(i).toString();
                PackageBO packageBO = gson.fromJson(pack, PackageBO.class);
                // Each package stores its section title, which is later passed to the billing
                // screen as its page header.
                packageBO.setPackageTitle(key);
                packageList.add(packageBO);

            }
        }

        return packageList;
    }


}
