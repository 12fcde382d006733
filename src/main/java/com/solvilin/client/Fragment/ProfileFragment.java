/*
 * Shows and edits the stored client's profile on a collapsing-toolbar screen. onCreateView fills
 * in values from saved user data, then, on a worker thread, either requests the profile or, when
 * offline, binds the JSON cached under "profileData". A persisted "profileSave" flag switches
 * between read-only and edit mode. Leaving edit mode posts the form, then the picture, then
 * reloads the profile. Country and zone spinners cascade through the string id fields. Dialogs
 * cover gender, birth date, password change and a card update that Stripe turns into a token.
 */
package com.solvilin.client.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.CardInfo;
import com.solvilin.client.PojoClasses.Profile;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.Widgets.CircleImageView;
import com.solvilin.client.Widgets.ImagePath;
import com.solvilin.client.Widgets.Utilty;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.model.AboutDetails;
import com.solvilin.client.model.AboutDetailsDataItem;
import com.solvilin.client.model.CountryItems;
import com.solvilin.client.model.CountryList;
import com.solvilin.client.model.ZoneItems;
import com.solvilin.client.model.ZoneList;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomAutoCompleteTextView;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomEditText;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;
import com.solvilin.client.utility.NullUtility;
import com.solvilin.client.utility.PermissionCheck;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives birth-date picks through onDateSet because it registers itself as the picker's
 * listener, both when the picker opens and again in onResume. Several view fields are static, so
 * the static toolbar helpers and every instance share the most recently inflated views.
 */
public class ProfileFragment extends Fragment implements CalendarDatePickerDialogFragment.OnDateSetListener {
    /**
     * Set first in initComponents from mAppBarLayout and then overwritten in onCreateView from
     * mAppBarLayout_, so the static toolbar helpers work with the second lookup.
     */
    static AppBarLayout mAppBarLayout;
    /**
     * Keys under which newInstance stores its two strings in the fragment's arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so it always points at the layout inflated by the latest onCreateView; the worker
     * thread, the dialogs and the static helpers all reach their views through it.
     */
    static View rootView;
    String mTakePhotoString, mChooseLibraryString, mCancelString, mSelectFileString, mUploadPhotoString;
    //UI Variable Declaration
    CircleImageView mUpdateProfileImageView;
    LinearLayout layoutEmergencyHeader, layoutEmergencyBody, layoutAddressHeader, layoutAddressBody, layoutChangePaymentMethod;
    Spinner spinnerProCountry, spinnerEmerCountry,spinnerProZone,spinnerEmerZone;
    CustomAutoCompleteTextView edtEmerZone, edtProZone, edtProCountry,edtEmerCountry;
    CustomEditText edtProAddress, edtProCity, edtProMobileNo, edtProMobileHome, edtProPostCode, edtEmerEmail, edtEmerPhoneNumber, edtEmerPostalCode, edtEmerCity, edtEmerStreet, edtEmerRelation, edtEmerName;
    CustomTextView txtChangePassword, txtProAddress1, txtProAddress2, txtProAddress3, txtEmerAddLine1, txtEmerAddLine2, txtEmerRelation;
    CustomTextViewBold txtEmerName;
    TextView txtProfileEdit;

    //Varibale Declaration
    private static final int PICK_FROM_CAMERA = 1;/* Use the device camera */
    /**
     * Request code that cameraIntent actually passes; onActivityResult treats a result with this
     * code as a camera capture whose thumbnail arrives in the intent extras.
     */
    private static final int CROP_FROM_CAMERA = 2;
    /**
     * Request code for the gallery picker started by galleryIntent and routed to
     * onSelectFromGalleryResult.
     */
    private static final int PICK_FROM_FILE = 3;/*Select from Library*/
    CHelper cHelper;
    private String selectedFilePath;
    /**
     * The picture to upload, set by either result handler; UpdateProfileImage attaches it only
     * when it is non-null with a non-zero length, so a save without a new picture still posts the
     * other multipart fields.
     */
    private File selectedFilePathh,multiPartPrfImageFile;
    private ProgressDialog progressDialog;
    private Object mObject;
    private UserSavedPreferences userSavedPreferences;
    private PermissionCheck permissionCheck;
    private String userid;
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private ScrollView scrollView;
    private String userChoosenTask;
    /**
     * Gender value carried from the radio group listener to the OK button of
     * showRadioButtonDialog; being a field, it keeps the last checked label from any earlier
     * dialog.
     */
    private String selectGender = "Male";
    private static final float BLUR_RADIUS = 25f;
    private Bitmap bm = null;
    private Uri mImageCaptureUri;
    Uri fileUri;
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";

    private ArrayAdapter<String> countryAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Remembers whether the app bar was last seen fully collapsed, so setToolbarBackground can
     * bring back the activity action bar at once, before any new scroll event arrives.
     */
    public static boolean isCollapsedV = false;
    ArrayList<CountryItems> countryListArr;
    ArrayList<ZoneItems> zoneListArr,zoneEmrListArr;
    ArrayList<String> couList,zoneListPro,zoneListEmr;
    /**
     * Selected country and zone ids, kept as strings because they go straight into form bodies.
     * "0" means no selection; it is also what searchCountryID and searchZoneID return on a miss
     * and what the zone adapters check before restoring a selection.
     */
    String seclectedProCountryId = "0",seclectedEmergCountryId = "0",selectProZoneID = "0",selectEmrZoneID = "0";
    private ArrayAdapter<String> zoneAdapter,zoneEmrAdapter;
    private CardInfo mCardInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Set by fetchCardInfo from the shape of the response's "data" member: an array means no
     * stored card, an object means one exists.
     */
    boolean isUserHasCard;
    private String baseimage;
    String photoPath="";

    static Toolbar mToolbarProfileFragment;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, creates the helpers, binds views through initComponents and starts the
     * load thread. initComponents has to run first because the thread and onActivityCreated both
     * use the view fields it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            cHelper = new CHelper(getActivity());
            // One private preferences file holds every key this class keeps between runs:
            // "countryList", "profileData", "profileSave" and "businessDetails".
            sharedPreferences = getActivity().getSharedPreferences("com.solvilin.client.app",Context.MODE_PRIVATE);
            initComponents();

            // Runs the connectivity check and the offline JSON parse off the main thread. Online,
            // it requests the profile, and it requests the country list only when none is cached
            // yet. Offline, it binds the JSON last saved by getUserProfileData; with no cached
            // copy the views keep what initComponents set.
            new Thread() {
                @Override
                public void run() {
                    if (cHelper.isConnectingToInternet()) {
                        getUserProfileData(userSavedPreferences.getUserData().getCustomer_id());
                        if (sharedPreferences.getString("countryList", null) == null) {
                            getCountryListData();
                        }
                    }else {
                        String outputData = sharedPreferences.getString("profileData", null);
                        if ( outputData != null) { //=== Checking null value
                            Log.d("profileData", outputData);
                            Gson gson = new Gson();
                            final Profile profile = gson.fromJson(outputData, Profile.class);
                            // The views are filled on the main thread, as only it may touch them.
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    BindProfileData(profile);
                                }
                            });
                        }
                    }

                }
            }.start();

            // Runs after initComponents and replaces the app bar it found, so this layout id is
            // the one the static toolbar methods use.
            mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.mAppBarLayout_);
            mToolbarProfileFragment = (Toolbar)rootView.findViewById(R.id.my_toolbar);

        } catch (Exception e) {
            // A failure anywhere above is only printed; the possibly half-initialised rootView is
            // still returned.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Wires click and selection handlers once the activity exists. It depends on the view fields
     * assigned during onCreateView, so an exception from a missing view is printed and leaves the
     * handlers after it unset.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            LinearLayout mLlDateOfBirth = (LinearLayout)rootView.findViewById(R.id.pf_Ly_DOB);
            mLlDateOfBirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker reports back to onDateSet on this fragment; the tag lets onResume
                    // find it again and re-register the listener after recreation.
                    CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                            .setDoneText(getString(R.string.button_label_custom_ok))
                            .setCancelText(getString(R.string.button_label_custom_cancel))
                            .setOnDateSetListener(ProfileFragment.this);
                    cdp.show(getActivity().getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
                }
            });

            LinearLayout mLyUserGender = (LinearLayout)rootView.findViewById(R.id.pf_Ly_UserGender);
            mLyUserGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRadioButtonDialog();
                }
            });
            // Fills both country spinners from the cached list. On a first run with no cache this
            // does nothing, and getCountryListData calls it again once the list arrives.
            addCountryListAdapter();
            edtProCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The autocomplete field yields a country name, so its id is recovered by name
                    // and zones are requested for the profile address (type 1); the emergency
                    // handler below does the same with type 2.
                    seclectedProCountryId = searchCountryID(edtProCountry.getText().toString());
                    getZoneCountryViseData(seclectedProCountryId,1);
                }
            });

            edtEmerCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    seclectedEmergCountryId = searchCountryID(edtEmerCountry.getText().toString());
                    getZoneCountryViseData(seclectedEmergCountryId,2);
                }
            });
            txtChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showResetPasswordDialog();
                }
            });
            showProfileEditIcon();
            // Hidden right after showProfileEditIcon sets its label; the click handler below only
            // receives taps while this view is visible.
            txtProfileEdit.setVisibility(View.GONE);
            txtProfileEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true flag means edit mode is on, so a tap saves: clear the flag, restore
                    // the edit icon and post the form. Otherwise the tap enters edit mode. The
                    // flag lives in preferences so showProfileEditIcon can reopen the screen in
                    // the same mode.
                    if (sharedPreferences.getBoolean("profileSave",false)) {
                        saveProfileEdit(false);
                        txtProfileEdit.setText(getActivity().getResources().getString(R.string.profile_EditIcon));
                        updateUserProfileData();

                    } else {
                        txtProfileEdit.setText(getActivity().getResources().getString(R.string.fa_ProfileSave));
                        saveProfileEdit(true);
                        enableEditText();
                    }
                }
            });
            layoutChangePaymentMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 makes fetchCardInfo show a blocking progress dialog while the card
                    // loads.
                    fetchCardInfo(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before the caller goes on to
     * change labels or send the form.
     */
    public void saveProfileEdit(boolean data) {
        try {
            SharedPreferences.Editor outputSave = sharedPreferences.edit();
            outputSave.putBoolean("profileSave",data);
            outputSave.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the label for the persisted mode and, if editing was left on, re-enables the form.
     * A missing string resource is printed; other failures go to the Crashlytics log.
     */
    public void showProfileEditIcon() {
        try {
            if (sharedPreferences.getBoolean("profileSave", false)) {
                txtProfileEdit.setText(getActivity().getResources().getString(R.string.fa_ProfileSave));
                enableEditText();
            } else {
                txtProfileEdit.setText(getActivity().getResources().getString(R.string.profile_EditIcon));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Scans countryListArr for an exact, case-sensitive name and returns the first match's id.
     * With no match, or before the list is loaded (the null dereference is caught), it returns
     * "0". Example: with names ["A","B"], "B" gives the second item's id while "b" gives "0".
     */
    public String searchCountryID(String countryName){
        try{
        for (int i=0;i<countryListArr.size();i++){
            if(countryListArr.get(i).getName().equals(countryName)){
                return countryListArr.get(i).getCountry_id();
            }
        }

        } catch (Exception e){
            e.printStackTrace();
        }
        return "0";
    }
    /**
     * Type 1 searches the profile zone list and any other type searches the emergency list; a null
     * list or no exact name match returns "0".
     */
    public String searchZoneID(String zoneName,int zoneType){
        try{

            if(zoneType == 1) {
                if (zoneListArr != null) {
                    for (int i = 0; i < zoneListArr.size(); i++) {
                        if (zoneListArr.get(i).getName().equals(zoneName)) {
                            return zoneListArr.get(i).getZone_id();
                        }
                    }
                }
            } else {
                if (zoneEmrListArr != null) {
                    for (int i = 0; i < zoneEmrListArr.size(); i++) {
                        if (zoneEmrListArr.get(i).getName().equals(zoneName)) {
                            return zoneEmrListArr.get(i).getZone_id();
                        }
                    }
                }
                }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "0";
    }
    /**
     * Compares ids without regard to case and moves the chosen spinner to the first matching
     * index. This relies on spinner positions following countryListArr order, as
     * addCountryListAdapter builds them. Android calls the spinner's selection listener when its
     * position changes, and that listener requests the new country's zones.
     */
    public void getCountryPosition(String CountryId,int type){
        try{
            if(countryListArr != null) {
            for(int i=0; i<countryListArr.size();i++){
                if(countryListArr.get(i).getCountry_id().equalsIgnoreCase(CountryId)){

                    if(type == 1)
                        spinnerProCountry.setSelection(i);
                    else
                        spinnerEmerCountry.setSelection(i);
                    break;
                }
            }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both country spinners from the cached JSON. couList is filled in the same order as
     * countryListArr, so spinner position i and list index i always name the same country; the
     * selection listeners and getCountryPosition depend on that.
     */
    public void addCountryListAdapter() {
        try {
            if (sharedPreferences.getString("countryList", null) != null) {
                String countryList = sharedPreferences.getString("countryList", null);
                couList = new ArrayList<String>();
                if(countryList != null) {
                    Gson gson = new Gson();
                    CountryList countrys = gson.fromJson(countryList,CountryList.class);
                    countryListArr = countrys.getData();
                    for (int i = 0; i < countrys.getData().size(); i++) {
                        couList.add(countrys.getData().get(i).getName());
                    }
                }
                // Each spinner gets its own adapter, though both read the same couList.
                ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout,R.id.txtTitle,couList);
                ArrayAdapter<String> countryProAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout,R.id.txtTitle,couList);
                spinnerEmerCountry.setAdapter(countryAdapter);

                spinnerProCountry.setAdapter(countryProAdapter);
                // The default of index 1 applies only with more than two countries: three entries
                // select the second, two stay on the first. The stored ids then override it
                // wherever they match.
                if(couList.size() > 2) {
                    spinnerProCountry.setSelection(1);
                    spinnerEmerCountry.setSelection(1);
                }
                getCountryPosition(seclectedProCountryId,1);
                getCountryPosition(seclectedEmergCountryId,2);
                spinnerProCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the selected name back into an id by name, so with duplicate names
                        // the first one's id wins. Every selection, including ones made from code,
                        // triggers a zone request.
                        seclectedProCountryId = searchCountryID(couList.get(position));
                        getZoneCountryViseData(seclectedProCountryId,1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinnerEmerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        seclectedEmergCountryId = searchCountryID(couList.get(position));
                        getZoneCountryViseData(seclectedEmergCountryId,2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the profile zone list and spinner with the response data, then restores the
     * previously chosen zone by id. Example: if selectProZoneID is "12" and that id sits at index
     * 4 of the new list, index 4 is selected. If the new country has no zone "12", nothing is
     * restored and the spinner's own selection callback overwrites selectProZoneID.
     */
    public void addZoneListAdapter(ZoneList zoneList) {
        try {
            zoneListPro = new ArrayList<String>();
            zoneListArr = zoneList.getData();
                if(zoneList != null) {
                    for (int i = 0; i < zoneList.getData().size(); i++) {
                    zoneListPro.add(zoneList.getData().get(i).getName());
                }
            }
            ArrayAdapter<String> zoneProAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout,R.id.txtTitle,zoneListPro);
            spinnerProZone.setAdapter(zoneProAdapter);
            spinnerProZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectProZoneID = searchZoneID(zoneListPro.get(position),1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // "0" means no zone was chosen yet, so the restore loop is skipped.
            if(!selectProZoneID.equals("0")) {
                for (int i = 0; i < zoneListArr.size(); i++) {
                    if (zoneListArr.get(i).getZone_id().equals(selectProZoneID)) {
                        spinnerProZone.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Emergency counterpart of addZoneListAdapter, using zoneEmrListArr, zoneListEmr and
     * selectEmrZoneID.
     */
    public void addEmrZoneListAdapter(ZoneList zoneList) {
        try {
            zoneListEmr = new ArrayList<String>();
            zoneEmrListArr = zoneList.getData();
            if(zoneList != null) {
                for (int i = 0; i < zoneList.getData().size(); i++) {
                    zoneListEmr.add(zoneList.getData().get(i).getName());
                }
            }
            ArrayAdapter<String> zoneEmrAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout,R.id.txtTitle,zoneListEmr);
            spinnerEmerZone.setAdapter(zoneEmrAdapter);
            spinnerEmerZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectEmrZoneID = searchZoneID(zoneListEmr.get(position),2);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if(!selectEmrZoneID.equals("0")) {
                for (int i = 0; i < zoneEmrListArr.size(); i++) {
                    if (zoneEmrListArr.get(i).getZone_id().equals(selectEmrZoneID)) {
                        spinnerEmerZone.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, working only on the static app bar and toolbar. If the bar was last collapsed, it
     * switches to the activity action bar straight away. It then registers a listener that
     * switches bars only while MainBottomMenuFragment.billingHeaderStatus is 4.
     */
    public static void setToolbarBackground(){
        try{
            if (isCollapsedV){
                mToolbarProfileFragment.setVisibility(View.GONE);
                HomeDrawerActivity.showActionbar("Profile");
            }
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                        if (MainBottomMenuFragment.billingHeaderStatus==4){

                        // Fully collapsed means the absolute offset equals the total scroll range,
                        // for example a range of 300 and an offset of -300; fully expanded is an
                        // offset of 0. An offset in between, such as -150, changes neither toolbar
                        // nor isCollapsedV.
                        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            //  Collapsed

                            mToolbarProfileFragment.setVisibility(View.GONE);
                            HomeDrawerActivity.showActionbar("Profile");
                            isCollapsedV=true;
                        } else if (verticalOffset == 0) {

                            mToolbarProfileFragment.setVisibility(View.VISIBLE);
                            HomeDrawerActivity.hideActionBar("Profile");
                            isCollapsedV=false;
                        }
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void setUnVisibleToolbarBackground(){
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });

    }


    /**
     * Finds every view this class uses and fills in name and email from the saved user data, so
     * the screen shows something before the network answers. It ends in read-only mode through
     * disableEdtx and applies the custom background when the saved switching-app value equals
     * OFSAuth.SWITCH_APP.
     */
    private void initComponents() {
        try {
            // Looked up in the activity's layout, not in rootView, so this label belongs to the
            // hosting activity.
            txtProfileEdit = (TextView) getActivity().findViewById(R.id.txtProfileEdit);
            mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.mAppBarLayout);
            userSavedPreferences = new UserSavedPreferences(getActivity());
            ((CustomTextView) rootView.findViewById(R.id.pf_profileName)).setText(userSavedPreferences.getUserData().getFirstname() + " " + userSavedPreferences.getUserData().getLastname());
            ((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).setText(userSavedPreferences.getUserData().getEmail());
            ((CustomTextView) rootView.findViewById(R.id.pf_userEmailId)).setText(userSavedPreferences.getUserData().getEmail());
            ((CustomTextView) rootView.findViewById(R.id.pf_UserAddress)).setText("Chennai, India");
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setText(userSavedPreferences.getUserData().getFirstname());
            ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).setText(userSavedPreferences.getUserData().getLastname());
            mUpdateProfileImageView = (CircleImageView) rootView.findViewById(R.id.avatar);

            layoutEmergencyHeader = (LinearLayout) rootView.findViewById(R.id.layout_emergency_header);
            layoutEmergencyBody = (LinearLayout) rootView.findViewById(R.id.layout_emergency_body);

            layoutAddressHeader = (LinearLayout) rootView.findViewById(R.id.layout_address_header);
            layoutAddressBody = (LinearLayout) rootView.findViewById(R.id.layout_address_body);

            layoutChangePaymentMethod = (LinearLayout) rootView.findViewById(R.id.layoutChangePaymentMethod);

            spinnerProCountry = (Spinner) rootView.findViewById(R.id.spinnerProCountry);
            spinnerEmerCountry = (Spinner) rootView.findViewById(R.id.spinnerEmerCountry);
            spinnerProZone = (Spinner)rootView.findViewById(R.id.spinnerProZone);
            spinnerEmerZone = (Spinner)rootView.findViewById(R.id.spinnerEmerZone);
            spinnerProZone.setPrompt("Select zone");
            spinnerEmerZone.setPrompt("Select zone");

            edtProAddress = (CustomEditText) rootView.findViewById(R.id.edtProAddress);
            edtProCity = (CustomEditText) rootView.findViewById(R.id.edtProCity);
            edtProZone = (CustomAutoCompleteTextView) rootView.findViewById(R.id.edtProZone);
            edtEmerZone = (CustomAutoCompleteTextView) rootView.findViewById(R.id.edtEmerZone);
            edtProCountry = (CustomAutoCompleteTextView) rootView.findViewById(R.id.edtProCountry);
            edtProPostCode = (CustomEditText) rootView.findViewById(R.id.edtProPostalcode);
            edtProMobileNo = (CustomEditText) rootView.findViewById(R.id.edtProMobileNumber);
            edtProMobileHome = (CustomEditText) rootView.findViewById(R.id.edtProMobileNumber2);
            edtEmerEmail = (CustomEditText) rootView.findViewById(R.id.edtEmerEmail);
            edtEmerPhoneNumber = (CustomEditText) rootView.findViewById(R.id.edtEmerPhoneNumber);
            edtEmerPostalCode = (CustomEditText) rootView.findViewById(R.id.edtEmerPostalCode);
            edtEmerCountry = (CustomAutoCompleteTextView) rootView.findViewById(R.id.edtEmerCountry);
            edtEmerCity = (CustomEditText) rootView.findViewById(R.id.edtEmerCity);

            edtEmerStreet = (CustomEditText) rootView.findViewById(R.id.edtEmerStreet);
            edtEmerRelation = (CustomEditText) rootView.findViewById(R.id.edtEmerRelation);
            edtEmerName = (CustomEditText) rootView.findViewById(R.id.edtEmerName);

            txtProAddress1 = (CustomTextView) rootView.findViewById(R.id.txtProAddress1);
            txtProAddress2 = (CustomTextView) rootView.findViewById(R.id.txtProAddress2);
            txtProAddress3 = (CustomTextView) rootView.findViewById(R.id.txtProAddress3);
            txtEmerAddLine1 = (CustomTextView) rootView.findViewById(R.id.txtEmerAddLine1);
            txtEmerAddLine2 = (CustomTextView) rootView.findViewById(R.id.txtEmerAddLine2);
            txtEmerName = (CustomTextViewBold) rootView.findViewById(R.id.txtEmerName);
            txtEmerRelation = (CustomTextView) rootView.findViewById(R.id.txtEmerRelation);
            txtChangePassword = (CustomTextView) rootView.findViewById(R.id.txtChangePassword);
            // Must come after every lookup above, because disableEdtx touches the layouts and
            // fields assigned here.
            disableEdtx();
            permissionCheck = new PermissionCheck(getActivity());
            if (userSavedPreferences.getSwitchingApp().equals(OFSAuth.SWITCH_APP)) {
                setCustomAppImages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the stored background image and passes it through cHelper.getRotateDrawable with 0
     * to set the top layout's background. BitmapFactory returns null for a missing or unreadable
     * file, and any exception that follows is only printed.
     */
    private void setCustomAppImages() {
        try {
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.background);
            ((ImageView) rootView.findViewById(R.id.showDiagnalImageBottom)).setVisibility(View.VISIBLE);
            CustomAppSharedPreference customAppSharedPreference = new CustomAppSharedPreference(getActivity());
            File imgFile = new File(customAppSharedPreference.getFilePathTodaySessionBg());

            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Drawable dr = cHelper.getRotateDrawable(bmp, 0);
            relativeLayout.setBackgroundDrawable(dr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the client id as a form body. On CONNECTION_SUCCESS it parses the "data" member into a
     * Profile, caches it and binds it. The four listed error statuses go to CustomAlerts, any
     * other status is ignored, and a transport error shows a toast.
     */
    private void getUserProfileData(String clientId) {
        try {

            // Only this profile request sets a timeout, from Constants.TIMEOUT_EXCEPTION; the
            // other requests in this class use Ion's default.
            Ion.with(this).load(WebServicesUrlHelper.POST_PROFILEDATA)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", clientId)
                    .asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    if (e != null) {
                        Toast.makeText(getActivity(), "Connection Error , Please Try Later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    } else {
                        if (result != null) {// === checking null ...
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                Gson gson = new Gson();
                                // Only the "data" member of the top-level object maps onto
                                // Profile.
                                Profile profile = gson.fromJson(result.getResult().get("data"), Profile.class);
                                Log.d("userDetails", gson.toJson(profile));

                                SharedPreferences.Editor outputSave = sharedPreferences.edit();
                                // Stored as re-serialized JSON so the offline branch of
                                // onCreateView can parse the same Profile back.
                                outputSave.putString("profileData", gson.toJson(profile));
                                outputSave.commit();
                                // Binding happens after caching, so a failure while binding still
                                // leaves the fresh copy cached.
                                BindProfileData(profile);
                            } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the profile into the header texts, personal rows, picture, emergency and address
     * summaries, edit fields and selected ids, then moves the country spinners. Anything thrown,
     * such as a null string reaching one of the length() calls, stops binding at that point and is
     * printed, so later views keep their earlier values.
     */
    private void BindProfileData(Profile profile) {
        try {

            ((CustomTextView) rootView.findViewById(R.id.pf_profileName)).setText(profile.getUser_info().getFirstname() + " " + profile.getUser_info().getLastname());
            ((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).setText(profile.getUser_info().getEmail());
            ((CustomTextView) rootView.findViewById(R.id.pf_userEmailId)).setText(profile.getUser_info().getEmail());
            ((CustomTextView) rootView.findViewById(R.id.pf_UserAddress)).setText(profile.getUser_info().getAddress_1());
            // A value that NullUtility treats as null hides its whole row instead of showing a
            // blank.
            if (!NullUtility.isNull(profile.getUser_info().getFirstname())) {
                ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setText(profile.getUser_info().getFirstname());
            } else {
                ((LinearLayout) rootView.findViewById(R.id.pf_Ly_FirstName)).setVisibility(View.GONE);
            }
            if (!NullUtility.isNull(profile.getUser_info().getLastname())) {
                ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).setText(profile.getUser_info().getLastname());
            } else {
                ((LinearLayout) rootView.findViewById(R.id.pf_Ly_Lastname)).setVisibility(View.GONE);
            }
            if (!NullUtility.isNull(profile.getUser_info().getDob())) {
                ((CustomTextView) rootView.findViewById(R.id.pf_UserDateOfBirth)).setText(profile.getUser_info().getDob());
            } else {
                ((LinearLayout) rootView.findViewById(R.id.pf_Ly_DOB)).setVisibility(View.GONE);
            }

            if (!NullUtility.isNull(profile.getUser_info().getGender())) {
                ((LinearLayout) rootView.findViewById(R.id.pf_Ly_UserGender)).setVisibility(View.VISIBLE);
                ((CustomTextView) rootView.findViewById(R.id.pf_UserGender)).setText(profile.getUser_info().getGender());
            } else {
                ((LinearLayout) rootView.findViewById(R.id.pf_Ly_UserGender)).setVisibility(View.VISIBLE);
                Log.d("GENDER", "null");
            }
            // Picasso loads the picture asynchronously, showing the placeholder while loading and
            // again if the load fails; with no image URL the current picture stays.
            if (!NullUtility.isNull(profile.getProfile_image())) {
                Picasso.with(getActivity()).load(profile.getProfile_image()).placeholder(R.drawable.sb_placeholder).error(R.drawable.sb_placeholder).into(mUpdateProfileImageView);
            }


            if (profile.getEmergency_info() != null) {
                // When every emergency field is null according to NullUtility, the card collapses
                // to a single "No Emergency Contact" line.
                if (NullUtility.isNull(profile.getEmergency_info().getEmergency_name())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_name())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_phone())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_email())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_address_1())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_city())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_zone())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_country())
                        && NullUtility.isNull(profile.getEmergency_info().getEmergency_postcode())) {
                    txtEmerRelation.setVisibility(View.GONE);
                    txtEmerName.setVisibility(View.GONE);

                    txtEmerAddLine2.setVisibility(View.GONE);
                    txtEmerAddLine1.setText("No Emergency Contact");
                } else {
                    // The relation follows the name, so " - " is put in front of it when a name
                    // exists: name "N" and relation "Brother" give "N" and " - Brother".
                    if (profile.getEmergency_info().getEmergency_relation().length() > 0) {
                        String strRelation = "";
                        if (profile.getEmergency_info().getEmergency_name().length() > 0) {
                            strRelation = strRelation + " - ";
                        }
                        strRelation = strRelation + profile.getEmergency_info().getEmergency_relation();
                        txtEmerRelation.setText(strRelation);
                        txtEmerRelation.setVisibility(View.VISIBLE);
                    } else {
                        txtEmerRelation.setVisibility(View.GONE);
                    }

                    // With an empty name, the name view keeps its previous visibility and text.
                    if (profile.getEmergency_info().getEmergency_name().length() > 0) {
                        txtEmerName.setVisibility(View.VISIBLE);
                        txtEmerName.setText(profile.getEmergency_info().getEmergency_name());
                    }
                    // Phone and email are joined with a bare comma, as in "<phone>,<email>";
                    // either one alone appears without the comma.
                    String strContact = "";
                    if (profile.getEmergency_info().getEmergency_phone().length() > 0) {
                        strContact = strContact + profile.getEmergency_info().getEmergency_phone();
                    }
                    if (profile.getEmergency_info().getEmergency_email().length() > 0) {
                        if (strContact.length() > 0) {
                            strContact = strContact + ",";
                        }
                        strContact = strContact + profile.getEmergency_info().getEmergency_email();
                    }

                    // An empty result leaves txtEmerAddLine1 with its previous text.
                    if (strContact.length() > 0) {
                        txtEmerAddLine1.setText(strContact);
                    }

                    String emergencyAddress = "";
                    if (profile.getEmergency_info().getEmergency_address_1().length() > 0) {
                        emergencyAddress = profile.getEmergency_info().getEmergency_address_1();
                    }

                    if (profile.getEmergency_info().getEmergency_city().length() > 0) {
                        if (emergencyAddress.length() > 0) {
                            emergencyAddress = emergencyAddress + ",";
                        }
                        emergencyAddress = emergencyAddress + profile.getEmergency_info().getEmergency_city();
                    }
                    if (profile.getEmergency_info().getEmergency_zone().length() > 0) {
                        if (emergencyAddress.length() > 0) {
                            emergencyAddress = emergencyAddress + ",";
                        }
                        emergencyAddress = emergencyAddress + profile.getEmergency_info().getEmergency_zone();
                    }
                    if (profile.getEmergency_info().getEmergency_country().length() > 0) {
                        if (emergencyAddress.length() > 0) {
                            emergencyAddress = emergencyAddress + ",";
                        }
                        emergencyAddress = emergencyAddress + profile.getEmergency_info().getEmergency_country();
                    }
                    if (profile.getEmergency_info().getEmergency_postcode().length() > 0) {
                        if (emergencyAddress.length() > 0) {
                            emergencyAddress = emergencyAddress + " - ";
                        }
                        emergencyAddress = emergencyAddress + profile.getEmergency_info().getEmergency_postcode();
                    }
                    // Set and shown only when something was assembled; otherwise the line keeps
                    // its earlier text and visibility.
                    if(!NullUtility.isNull(emergencyAddress)) {
                        txtEmerAddLine2.setText(emergencyAddress);
                        txtEmerAddLine2.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                txtEmerRelation.setVisibility(View.GONE);
                txtEmerName.setVisibility(View.GONE);
                txtEmerAddLine2.setVisibility(View.GONE);
                txtEmerAddLine1.setText("No Emergency Contact");
            }

            if(profile.getUser_info().getAddress_1().length() <= 0 && profile.getUser_info().getCity().length() <= 0 && profile.getUser_info().getContact_number_m().length() <= 0 && profile.getUser_info().getContact_number_h().length() <= 0 && profile.getUser_info().getPostcode().length() <= 0
                    && profile.getUser_info().getZone().length() <= 0 && profile.getUser_info().getCountry().length() <= 0){
                txtProAddress2.setText("No Address");
                txtProAddress1.setVisibility(View.GONE);
                txtProAddress3.setVisibility(View.GONE);
            } else {
                txtProAddress1.setVisibility(View.VISIBLE);
                txtProAddress2.setVisibility(View.VISIBLE);
                txtProAddress3.setVisibility(View.VISIBLE);
            if (profile.getUser_info().getAddress_1().length() > 0) {
                txtProAddress1.setText(profile.getUser_info().getAddress_1());
            } else {
                txtProAddress1.setVisibility(View.GONE);
            }
            // Mobile then home number, comma-separated, for example "111,222".
            String contactInfo= "";
            if (profile.getUser_info().getContact_number_m().length() > 0) {
                contactInfo = profile.getUser_info().getContact_number_m();
            }
            if (profile.getUser_info().getContact_number_h().length() > 0) {
                if (contactInfo.length() > 0) {
                    contactInfo = contactInfo + ",";
                }
                contactInfo += profile.getUser_info().getContact_number_h();
            }
                if (contactInfo.length() > 0) {
                    txtProAddress2.setText(contactInfo);
                } else {
                    txtProAddress2.setVisibility(View.GONE);
                }
            String addreessLine3 = "";
            if (profile.getUser_info().getCity().length() > 0) {
                addreessLine3 = profile.getUser_info().getCity();
            }
            if (profile.getUser_info().getZone().length() > 0) {
                if (addreessLine3.length() > 0) {
                    addreessLine3 = addreessLine3 + ",";
                }
                addreessLine3 = addreessLine3 + profile.getUser_info().getZone();
            }
            if (profile.getUser_info().getCountry().length() > 0) {
                if (addreessLine3.length() > 0) {
                    addreessLine3 = addreessLine3 + ",";
                }
                addreessLine3 = addreessLine3 + profile.getUser_info().getCountry();
            }
            if (profile.getUser_info().getPostcode().length() > 0) {
                if (addreessLine3.length() > 0) {
                    addreessLine3 = addreessLine3 + " - ";
                }
                addreessLine3 = addreessLine3 + profile.getUser_info().getPostcode();
            }

            txtProAddress3.setText(addreessLine3);

        }

            // The emergency country and zone text fields are filled too, although edit mode hides
            // them in favour of the spinners; the ids set below are what gets sent.
            if (profile.getEmergency_info() != null) {
                edtEmerCity.setText(profile.getEmergency_info().getEmergency_city());
                edtEmerCountry.setText(profile.getEmergency_info().getEmergency_country());
                edtEmerPostalCode.setText(profile.getEmergency_info().getEmergency_postcode());
                edtEmerPostalCode.setText(profile.getEmergency_info().getEmergency_postcode());
                edtEmerEmail.setText(profile.getEmergency_info().getEmergency_email());
                edtEmerPhoneNumber.setText(profile.getEmergency_info().getEmergency_phone());

                edtEmerName.setText(profile.getEmergency_info().getEmergency_name());

                edtEmerRelation.setText(profile.getEmergency_info().getEmergency_relation());
                edtEmerStreet.setText(profile.getEmergency_info().getEmergency_address_1());


                edtEmerZone.setText(profile.getEmergency_info().getEmergency_zone());
            }


            edtProAddress.setText(profile.getUser_info().getAddress_1());
            edtProCity.setText(profile.getUser_info().getCity());
            edtProCountry.setText(profile.getUser_info().getCountry());
            edtProPostCode.setText(profile.getUser_info().getPostcode());
            edtProMobileHome.setText(profile.getUser_info().getContact_number_h());
            edtProMobileNo.setText(profile.getUser_info().getContact_number_m());


            edtProZone.setText(profile.getUser_info().getZone());
            // These ids, not the texts above, are what updateUserProfileData sends. If the country
            // list has not loaded yet, getCountryPosition finds nothing, and addCountryListAdapter
            // applies the same ids when the list arrives.
            seclectedProCountryId = profile.getUser_info().getCountry_id();
            selectProZoneID = profile.getUser_info().getZone_id();

            // Without emergency info, the emergency ids keep their previous values, which are "0"
            // on a fresh fragment.
            if (profile.getEmergency_info() != null) {
                seclectedEmergCountryId = profile.getEmergency_info().getEmergency_country_id();
                selectEmrZoneID = profile.getEmergency_info().getEmergency_zone_id();
            }
            getCountryPosition(seclectedProCountryId,1);
            getCountryPosition(seclectedEmergCountryId,2);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts every editable field as a form. Country and zone travel as the selected ids, while
     * gender and birth date are read back from their text views. On success it uploads the
     * picture, refreshes the header name and returns to read-only mode; a transport error only
     * shows a toast and closes the progress dialog.
     */
    private void updateUserProfileData() {
        try {
            progressDialog = cHelper.loadProgressDialog();

            Ion.with(this).load(WebServicesUrlHelper.POST_UPDATE_PROFILEDATA)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD).addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE).setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES).
                    setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id()).setBodyParameter("firstname", ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).getText().toString()).
                    setBodyParameter("lastname", ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).getText().toString()).setBodyParameter("gender", ((CustomTextView) rootView.findViewById(R.id.pf_UserGender)).getText().toString()).
                    setBodyParameter("dob", ((CustomTextView) rootView.findViewById(R.id.pf_UserDateOfBirth)).getText().toString()).setBodyParameter("address_1", edtProAddress.getText().toString()).
                    setBodyParameter("city", edtProCity.getText().toString()).setBodyParameter("telephone",edtProMobileNo.getText().toString()).
                    setBodyParameter("telephone_home",edtProMobileHome.getText().toString()).setBodyParameter("zone_id",selectProZoneID).
                    setBodyParameter("postcode",edtProPostCode.getText().toString()).setBodyParameter("emergency_name",edtEmerName.getText().toString()).
                    setBodyParameter("emergency_relation",edtEmerRelation.getText().toString()).setBodyParameter("emergency_phone",edtEmerPhoneNumber.getText().toString()).
                    setBodyParameter("emergency_email",edtEmerEmail.getText().toString()).setBodyParameter("emergency_address_1",edtEmerStreet.getText().toString()).setBodyParameter("emergency_city",edtEmerCity.getText().toString()).
                    setBodyParameter("emergency_postcode",edtEmerPostalCode.getText().toString()).setBodyParameter("country_id",seclectedProCountryId).
                    setBodyParameter("emergency_country_id",seclectedEmergCountryId).setBodyParameter("emergency_zone_id",selectEmrZoneID).
                    asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    if (e != null) {
                        Toast.makeText(getActivity(), "Connection Error , Please Try Later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        progressDialog.dismiss();
                    } else {
                        if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    cHelper.dismissProgressDialog(progressDialog);

                                    Gson gson = new Gson();
                                    Log.d("result", gson.toJson(result));
                                    // The picture upload starts only after the fields are saved,
                                    // and its success reloads the whole profile, so summaries
                                    // rebuilt from the server replace the ones shown before the
                                    // edit.
                                    UpdateProfileImage();
                                    ((CustomTextView) rootView.findViewById(R.id.pf_profileName)).setText(((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).getText()+" "+ ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).getText());
                                    disableEdtx();

                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                            }
                        }
                        // Reached for every outcome except a transport error, so the dialog closes
                        // whatever the status was.
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Turns on edit mode. The picture becomes tappable, name and email become editable, the
     * keyboard is forced up for the first name, and the address and emergency bodies replace their
     * headers. The gender and birth-date rows accept taps. The birth-date text itself stays
     * disabled because its row's click opens the picker set up in onActivityCreated.
     */
    public void enableEditText() {
        try {
            mUpdateProfileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
            ((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).setEnabled(true);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setEnabled(true);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).setEnabled(true);
            ((CustomTextView) rootView.findViewById(R.id.pf_UserDateOfBirth)).setEnabled(false);
            // toggleSoftInputFromWindow with SHOW_FORCED toggles the keyboard for the first-name
            // field's window; being a toggle, it hides a keyboard that is already showing.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setFocusable(true);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setCursorVisible(true);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setSelection(((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).length());
            ((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).setSelection(((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).length());
            ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).setSelection(((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).length());
            ((CustomButton) rootView.findViewById(R.id.pf_btn_Update_Gray)).setClickable(true);
            ((CustomButton) rootView.findViewById(R.id.pf_btn_Update_Gray)).setBackgroundColor(getActivity().getResources().getColor(R.color.ElectricViolet));
            ((CustomButton) rootView.findViewById(R.id.pf_btn_Update_Gray)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).requestFocus();

            // The bodies that hold the edit fields replace the compact headers while editing;
            // disableEdtx swaps them back.
            layoutEmergencyHeader.setVisibility(View.GONE);
            layoutEmergencyBody.setVisibility(View.VISIBLE);

            layoutAddressHeader.setVisibility(View.GONE);
            layoutAddressBody.setVisibility(View.VISIBLE);

            ((LinearLayout) rootView.findViewById(R.id.pf_Ly_UserGender)).setEnabled(true);
            ((LinearLayout) rootView.findViewById(R.id.pf_Ly_DOB)).setEnabled(true);
            ((LinearLayout) rootView.findViewById(R.id.pf_Ly_DOB)).setVisibility(View.VISIBLE);

            // The autocomplete country and zone fields are hidden, so only the spinners drive the
            // selected ids in edit mode.
            edtEmerZone.setVisibility(View.GONE);
            edtProZone.setVisibility(View.GONE);
            edtProCountry.setVisibility(View.GONE);
            edtEmerCountry.setVisibility(View.GONE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }

    }

    /**
     * Returns to read-only mode, reversing enableEditText: fields and rows are disabled, headers
     * replace bodies, and the update button turns grey and unclickable.
     */
    public void disableEdtx() {
        try {
            ((CustomEditText) rootView.findViewById(R.id.pf_UserEmailId)).setEnabled(false);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserFirstName)).setEnabled(false);
            ((CustomEditText) rootView.findViewById(R.id.pf_UserLastName)).setEnabled(false);
            ((CustomTextView) rootView.findViewById(R.id.pf_UserDateOfBirth)).setEnabled(false);
            ((CustomTextView) rootView.findViewById(R.id.pf_UserGender)).setEnabled(false);
            // Android's setOnClickListener marks a view clickable, so the next enableEditText call
            // makes the picture tappable again.
            mUpdateProfileImageView.setClickable(false);


            layoutEmergencyHeader.setVisibility(View.VISIBLE);
            layoutEmergencyBody.setVisibility(View.GONE);

            layoutAddressHeader.setVisibility(View.VISIBLE);
            layoutAddressBody.setVisibility(View.GONE);


            ((CustomButton) rootView.findViewById(R.id.pf_btn_Update_Gray)).setClickable(false);
            ((CustomButton) rootView.findViewById(R.id.pf_btn_Update_Gray)).setBackgroundColor(getActivity().getResources().getColor(R.color.black_light));

            ((LinearLayout) rootView.findViewById(R.id.pf_Ly_UserGender)).setEnabled(false);
            ((LinearLayout) rootView.findViewById(R.id.pf_Ly_DOB)).setEnabled(false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Offers camera, library or cancel. The camera choice checks the camera permission first and
     * storage second, requesting at most one per tap, and launches the camera only when both are
     * granted, so another tap may be needed after granting. The library choice opens the gallery
     * only when Utilty.checkPermission returns true.
     */
    private void selectImage() {
        try {
            final CharSequence[] items = {"Take Photo", "Choose from Library",
                    "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    try {
                        if (items[item].equals("Take Photo")) {
                            userChoosenTask = "Take Photo";
                            if(!permissionCheck.checkPermissionForCamera()){
                                Log.e("permissioncheck", "pc");
                                permissionCheck.requestPermissionForCamera();
                            }
                            else if(!permissionCheck.checkPermissionForExternalStorage()){
                                permissionCheck.requestPermissionForExternalStorage();
                            }
                            else {
                                Log.e("permissioncheck1", "pc");
                                cameraIntent();
                            }
                        }
                        else if (items[item].equals("Choose from Library")) {
                            boolean result = Utilty.checkPermission(getActivity());
                            userChoosenTask = "Choose from Library";
                            if (result)
                                galleryIntent();
                        } else if (items[item].equals("Cancel")) {
                            userChoosenTask = "Cancel";
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only on RESULT_OK. A gallery pick is handled directly, while a camera result also needs
     * a non-null intent because the thumbnail is carried in its extras. Any exception from either
     * handler shows the "File path is empty" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult" + requestCode + "  ,  " + resultCode + "  ,  " + data);

        try {
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == PICK_FROM_FILE) {
                    onSelectFromGalleryResult(data);

                } else if (requestCode == CROP_FROM_CAMERA && data != null) {
                    Log.e("onCaptureImageResult1", "xscdcdc");
                    onCaptureImageResult(data);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "File path is empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the picked content URI to a file path for the upload and loads a bitmap for the
     * preview. If ImagePath returns null, new File(null) throws a NullPointerException, which
     * onActivityResult catches, so neither the upload file nor the preview changes.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri contentUri = data.getData();

        String image = ImagePath.getPath(getActivity(), contentUri);
        Bitmap bm = null;
        if (!NullUtility.isNull(data)) {

            try {
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        selectedFilePath = image;

        multiPartPrfImageFile = new File(selectedFilePath);
        mUpdateProfileImageView.setImageBitmap(bm);
    }

    /**
     * Takes the thumbnail from the "data" extra, which the camera supplies because cameraIntent
     * gives it no output location. It squeezes the image to 200×200, writes it as quality-90 JPEG
     * to a file in external storage named by the current milliseconds, and previews it. The path
     * is stored even if writing fails; UpdateProfileImage's length check then skips an empty file.
     */
    private void onCaptureImageResult(Intent data) {
        Log.e("onCaptureImageResult", "xscdcdc");
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        // The two 200s are passed as height then width; getResizedBitmap scales each side on its
        // own.
        thumbnail = getResizedBitmap(thumbnail, 200, 200);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;

        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);
        mUpdateProfileImageView.setImageBitmap(thumbnail);
    }


    /**
     * Scales width and height independently, so the aspect ratio is not kept; note that height
     * comes before width in the parameters. Example: a 160×120 image with 200,200 gives scales
     * 1.25 and about 1.667 and a 200×200 result. Returns null if anything fails, such as a null
     * image.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int newHeight, int newWidth) {
        Bitmap resizedBitmap = null;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // The float cast keeps fractional scales; integer division would give 1 for 200/160.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            resizedBitmap = Bitmap.createBitmap(
                    image, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resizedBitmap;
    }


    /**
     * Launches the camera under CROP_FROM_CAMERA only if some app can handle the capture intent.
     * No output URI is attached, so onCaptureImageResult reads a thumbnail from the extras. If
     * createImageFile throws IOException, the camera never starts.
     */
    private void cameraIntent() {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            createImageFile();
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, CROP_FROM_CAMERA);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates an empty JPEG in the public Pictures directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp taken from cHelper's time-zone time. File.createTempFile adds random characters before
     * ".jpg" to keep names unique, and throws IOException when the directory cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(cHelper.getTimeZoneTime());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        String mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        System.out.println(mCurrentPhotoPath);
        return image;
    }

    /**
     * ACTION_PICK over external images returns a content URI that onSelectFromGalleryResult
     * resolves into a path.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, PICK_FROM_FILE);
    }



    /**
     * Sends a multipart request with the client id and, when present, the chosen picture. On
     * CONNECTION_SUCCESS it shows the server "message" if "success" is true, then calls
     * getUserProfileData, which caches and binds the profile again. Validation and no-data
     * statuses show the server "responseMessage"; any unlisted status shows a success toast.
     */
    private void UpdateProfileImage() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
              // Kept in a variable so the file part can be added conditionally before the request
              // is sent.
              Builders.Any.B requestBuilder = (Builders.Any.B) Ion.with(getActivity())
                .load(WebServicesUrlHelper.POST_USER_PROFILE_IMAGE)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .setMultipartParameter(OFSAuth.DEVICE_TYPE_KEY,OFSAuth.DEVICE_TYPE_VALUE)
                .setMultipartParameter(OFSAuth.DEVICE_UNIQUE_KEY,OFSAuth.DEVICE_UNIQUE_VALUES)
                .setMultipartParameter("client_id",userSavedPreferences.getUserData().getCustomer_id());
                if(multiPartPrfImageFile != null && multiPartPrfImageFile.length() > 0) {
                    requestBuilder.setMultipartFile("image", "image/jpeg", multiPartPrfImageFile);
                }
                    requestBuilder.asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            Log.e("update_profile_image","profileImg");
                            if (!NullUtility.isNull(e)) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            } else if (!NullUtility.isNull(result)) {
                                progressDialog.dismiss();
                                Log.e("update_profile_image", result.toString());

                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    if (result.getResult().getAsJsonObject().get("success").getAsBoolean()) {
                                        // JsonElement.toString returns the JSON text including its
                                        // quotes, so they are stripped: a quoted "Saved" shows as
                                        // Saved.
                                        Toast.makeText(getActivity(), "" + result.getResult().getAsJsonObject().get("message").toString().replace("\"", ""), Toast.LENGTH_LONG).show();
                                    }
                                    // Runs for every CONNECTION_SUCCESS status, whether or not
                                    // "success" was true.
                                    getUserProfileData(userSavedPreferences.getUserData().getCustomer_id());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    progressDialog.dismiss();
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    Toast.makeText(getActivity(), result.getResult().getAsJsonObject().get("responseMessage").toString().replaceAll("\"", ""), Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    progressDialog.dismiss();

                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    Toast.makeText(getActivity(), result.getResult().getAsJsonObject().get("responseMessage").toString().replaceAll("\"", ""), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "Profile Update Successfully", Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }




    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * A date picker that survives recreation is found by its tag and given this instance as its
     * listener again, so a pick made after rotation still reaches onDateSet.
     */
    @Override
    public void onResume() {
        super.onResume();
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = (CalendarDatePickerDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAG_TAG_DATE_PICKER);
        if (calendarDatePickerDialogFragment != null) {
            calendarDatePickerDialogFragment.setOnDateSetListener(this);
        }
    }

    /**
     * monthOfYear is zero-based, so 1 is added, and month and day are padded to two digits to form
     * a yyyy-MM-dd text. Example: monthOfYear 8 and dayOfMonth 3 give "-09-03" after the year. The
     * text is only displayed here; updateUserProfileData reads it back as "dob".
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        try {
            String month = "", day = "";
            int mon = (monthOfYear + 1);
            if (mon > 9) {
                month = "" + mon;
            } else {
                month = "0" + mon;
            }
            if (dayOfMonth > 9) {
                day = "" + dayOfMonth + "";
            } else {
                day = "0" + dayOfMonth + "";
            }

            String selectedDate = year + "-" + month + "-" + day;

            ((CustomTextView) rootView.findViewById(R.id.pf_UserDateOfBirth)).setText(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-width gender dialog with a button checked from the current label. "Male" in any
     * case checks male, any other non-empty text checks female, and an empty label checks nothing.
     * OK copies selectGender into the label, which is sent only when the profile is saved.
     */
    private void showRadioButtonDialog() {

        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_gender_type);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set the custom dialog's components - radio group and ok button.

        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);
        CustomButton btnOk = (CustomButton) dialog.findViewById(R.id.btnOk);
        RadioButton radioMale = (RadioButton) dialog.findViewById(R.id.radio_male);
        RadioButton radioFemale = (RadioButton) dialog.findViewById(R.id.radio_female);
        String existingGender = ((CustomTextView) rootView.findViewById(R.id.pf_UserGender)).getText().toString();
        if (existingGender.length() > 0) {
            if (existingGender.equalsIgnoreCase("Male")) {
                radioMale.setChecked(true);
            } else {
                radioFemale.setChecked(true);
            }
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's own text becomes the stored gender, so the layout's radio
                // labels decide the exact value sent.
                for (int x = 0; x < group.getChildCount(); x++) {
                    RadioButton btn = (RadioButton) group.getChildAt(x);
                    if (btn.getId() == checkedId) {
                        Log.e("selected RadioButton->", btn.getText().toString());
                        selectGender = btn.getText().toString();
                    }
                }
            }
        });
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // if button is clicked, close the custom dialog
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomTextView) rootView.findViewById(R.id.pf_UserGender)).setText(selectGender);
                dialog.dismiss();
            }
        });


    }

    /**
     * Shows a full-width dialog with old, new and confirm fields. OK checks, in order: old is not
     * empty, old equals the stored password, new is not empty and differs from the stored
     * password, and confirm equals new. The first failing check shows its toast and leaves the
     * dialog open; only a fully valid entry calls userChangePassword.
     */
    private void showResetPasswordDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_reset_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomButton btnOk = (CustomButton) dialog.findViewById(R.id.btnOk);
        final CustomEditText edtOldPassword = (CustomEditText) dialog.findViewById(R.id.edtOldPassword);
        final CustomEditText edtConfrimPassword = (CustomEditText) dialog.findViewById(R.id.edtConfrimPassword);
        final CustomEditText edtNewPassword = (CustomEditText) dialog.findViewById(R.id.edtNewPassword);

        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // validate the entered passwords and submit the change
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = edtOldPassword.getText().toString();
                String confrimPassword = edtConfrimPassword.getText().toString();
                String newPassword = edtNewPassword.getText().toString();
                if(oldPassword.length() > 0) {
                    if (oldPassword.equals(userSavedPreferences.getUserData().getUser_password())) {

                        if (newPassword.length() > 0 && !newPassword.equals(userSavedPreferences.getUserData().getUser_password())) {

                            if (confrimPassword.equals(newPassword)) {
                                userChangePassword(oldPassword, newPassword, confrimPassword, userSavedPreferences.getUserData().getEmail(), dialog);
                            } else {
                                Toast.makeText(getActivity(), "Password and confirm password mismatched.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please enter valid new password.", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(getActivity(), "Mismatched old password.", Toast.LENGTH_LONG).show();

                    }
                } else{
                    Toast.makeText(getActivity(), "Please enter old password.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    /**
     * Fetches all countries, writes the response back out as JSON under the "countryList"
     * preference and calls addCountryListAdapter. Error statuses go to CustomAlerts and a
     * transport error shows a toast.
     */
    private void getCountryListData() {

        Log.d("URL",""+WebServicesUrlHelper.GET_COUNTRY_LIST);
        Ion.with(this)
                .load(WebServicesUrlHelper.GET_COUNTRY_LIST)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            Toast.makeText(getActivity(), "Connection Error , Please Try Later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();

                        } else {
                            if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    Gson gson = new Gson();
                                    CountryList countryList = gson.fromJson(result.getResult(), CountryList.class);
                                    SharedPreferences.Editor outputSave = sharedPreferences.edit();
                                    outputSave.putString("countryList", gson.toJson(countryList));
                                    outputSave.commit();
                                    // addCountryListAdapter reads the list back from the
                                    // preference just written, so the spinners always match the
                                    // cached copy.
                                    addCountryListAdapter();

                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests one country's zones and routes them by zoneType: 1 rebuilds the profile zone
     * spinner, and any other value rebuilds the emergency spinner.
     */
    private void getZoneCountryViseData(String countryID, final int zoneType) {
        Log.d("URL",""+WebServicesUrlHelper.GET_ZONE_LIST);
            Ion.with(this)
                .load(WebServicesUrlHelper.GET_ZONE_LIST)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("country_id",countryID)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            Toast.makeText(getActivity(), "Connection Error , Please Try Later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();

                        } else {
                            if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    Gson gson = new Gson();
                                    ZoneList zoneList = gson.fromJson(result.getResult(), ZoneList.class);
                                    // zoneType is final so the anonymous callback can read it when
                                    // the response arrives.
                                    if(zoneType == 1)
                                        addZoneListAdapter(zoneList);
                                    else
                                        addEmrZoneListAdapter(zoneList);

                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Posts the old, new and confirm passwords with the email. A response whose "success" is not
     * the text "false" shows the server message, stores the new password in the saved user data
     * for the next dialog's checks, and closes the dialog. A "false" shows the server's
     * oldpassword error and keeps the dialog open.
     */
    private void userChangePassword(String oldPassword, final String newPassword, String confirmPassword, String email, final Dialog dialog) {
        try {
            progressDialog = cHelper.loadProgressDialog();
                Ion.with(this).load(WebServicesUrlHelper.POST_CHANGE_PASSWORD).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD).addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                        .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE).setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES).setBodyParameter("oldpassword", oldPassword).setBodyParameter("newpassword", newPassword).setBodyParameter("confirm", confirmPassword).
                        setBodyParameter("email", email).asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            Toast.makeText(getActivity(), "Connection Error , Please Try Later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            cHelper.dismissProgressDialog(progressDialog);
                        } else {
                            if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    try {
                                        cHelper.dismissProgressDialog(progressDialog);
                                        Gson gson = new Gson();
                                        // A JSON boolean false reads as the string "false". A
                                        // missing "success" member makes get return null and this
                                        // line throw, and the catch then closes the dialog.
                                        if (!result.getResult().get("success").getAsString().equals("false")) {
                                            Toast.makeText(getActivity(), result.getResult().getAsJsonObject().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                            UserModel userModel = userSavedPreferences.getUserData();
                                            userModel.setUser_password(newPassword);
                                            userSavedPreferences.saveUserData(userModel);
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), result.getResult().getAsJsonObject().get("error").getAsJsonObject().get("oldpassword").getAsString(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        dialog.dismiss();
                                    }
                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                }
                            }
                            cHelper.dismissProgressDialog(progressDialog);
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }

    }

    /**
     * Loads the stored card for this trainer and client. If "success" is true and "data" is an
     * object, it is parsed into a CardInfo and the card dialog opens with availability 1. An
     * array, a false "success" or a parse giving null opens it with availability 0. A non-success
     * status shows a toast; a transport error only closes the progress dialog.
     */
    private void fetchCardInfo(final int requestType){
        if(requestType==1){
            mProgressDialog = ProgressDialog.show(getActivity(), null, "Loading...", false);
        }
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
        UserModel userModel= userSavedPreferences.getUserData();
        BussinessList registerTrainerModel = userSavedPreferences.getTrainerData();
        Ion.with(this).load(WebServicesUrlHelper.POST_CARD_INFO).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD).addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", registerTrainerModel.getBiztrainer_id())
                .setBodyParameter("client_id", userModel.getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if(mProgressDialog!=null){
                            mProgressDialog.dismiss();
                        }
                        if (e != null) {
                            e.printStackTrace();
                            if(mProgressDialog!=null){
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if(mProgressDialog!=null){
                                mProgressDialog.dismiss();
                            }
                            if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    if(result.getResult().get("success").getAsBoolean()) {
                                        Gson gson = new Gson();
                                        try{
                                            // If "data" is missing, the exception is swallowed and
                                            // isUserHasCard keeps its value from an earlier call.
                                            if (result.getResult().get("data").isJsonArray()) {
                                                isUserHasCard = false;
                                            } else {
                                                isUserHasCard = true;
                                            }
                                        }catch (Exception e1){

                                        }
                                        if (isUserHasCard) {
                                            // This local shadows the field of the same name; the
                                            // availability-0 branches pass the field instead.
                                            CardInfo mCardInfo = gson.fromJson(result.getResult().get("data").getAsJsonObject(),CardInfo.class);
                                            if(mCardInfo!=null){
                                                showCardDetailsFetchingDialog(mCardInfo,1);
                                            }else{
                                                showCardDetailsFetchingDialog(mCardInfo,0);
                                            }
                                        }else{
                                            showCardDetailsFetchingDialog(mCardInfo,0);
                                        }

                                    }else{
                                        showCardDetailsFetchingDialog(mCardInfo,0);
                                    }

                                } else {
                                    Toast.makeText(getActivity(), "Unable fetch business info data!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows CardDetailsDialog for the fetched card. On submit it reads the Stripe public key from
     * the cached "businessDetails" JSON, shows a progress dialog and asks Stripe to turn the card
     * into a token. Success hands the token to addOrUpdateCard, and an error shows Stripe's
     * localized message. Without cached business details, only a toast appears.
     */
    private void showCardDetailsFetchingDialog(CardInfo cardInfo, int dataAvailability) {
        CardDetailsDialog cardDetailsDialog = new CardDetailsDialog(cardInfo,dataAvailability);
        cardDetailsDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
        cardDetailsDialog.setOnSubmitCardDetailsListener(new CardDetailsDialog.OnSubmitCardDetailsListener() {
            @Override
            public void updateCardDetail(Card card) {
                try {
                    String businessInfo = sharedPreferences.getString("businessDetails", null);
                    if(businessInfo!=null) {
                        Gson gson = new Gson();
                        AboutDetails aboutDetails = gson.fromJson(businessInfo, AboutDetails.class);

                        AboutDetailsDataItem aboutDetailsDataItem = aboutDetails.getResult().getData();

                        Log.d("public_key", aboutDetailsDataItem.getStripe_payments_public_key());
                        mProgressDialog = ProgressDialog.show(getActivity(), null, "Loading...", false, false);

                        // The Stripe constructor throws the AuthenticationException caught at the
                        // bottom of this listener.
                        Stripe stripe = new Stripe(getActivity(), aboutDetailsDataItem.getStripe_payments_public_key());
                        stripe.createToken(
                                card,
                                new TokenCallback() {
                                    public void onSuccess(Token token) {
                                        // Send token to your server
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                        }
                                        Log.d("onSuccess", "onSuccess");
                                        // Runs after this progress dialog is dismissed, so
                                        // addOrUpdateCard opens a fresh one.
                                        addOrUpdateCard(token);
                                    }

                                    public void onError(Exception error) {
                                        // Show localized error message
                                        Toast.makeText(getActivity(),
                                                error.getLocalizedMessage(),
                                                Toast.LENGTH_LONG
                                        ).show();
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                }
                        );
                    }else{
                        Toast.makeText(getActivity(), "No business details",
                                Toast.LENGTH_LONG
                        ).show();
                    }
                } catch (AuthenticationException e) {
                    e.printStackTrace();
                }
            }
        });
        cardDetailsDialog.show(getActivity().getSupportFragmentManager(),"");
    }

    /**
     * Opens a progress dialog unless one is already showing, then posts the token id with the
     * trainer and client ids. Success is reported only when the status is CONNECTION_SUCCESS and
     * "success" is true. Every other answer shows the failure toast, while a transport error is
     * only printed.
     */
    private void addOrUpdateCard(Token token) {
        if (mProgressDialog == null || (mProgressDialog != null && !mProgressDialog.isShowing())) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, "Loading...", false, false);
        }
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
        UserModel userModel= userSavedPreferences.getUserData();
        BussinessList registerTrainerModel = userSavedPreferences.getTrainerData();

        Ion.with(this).load(WebServicesUrlHelper.POST_UPDATE_CARD).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD).addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", registerTrainerModel.getBiztrainer_id())
                .setBodyParameter("stripeToken", token.getId())
                .setBodyParameter("client_id", userModel.getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        Gson gson = new Gson();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (e != null) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            e.printStackTrace();
                        } else {
                            if (result != null) {// === checking null ...
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) { // >>> Success Status code
                                    // A CONNECTION_SUCCESS status can still carry "success" false,
                                    // which is reported as a failure.
                                    if(result.getResult().get("success").getAsBoolean()) {
                                        Toast.makeText(getActivity(), "Payment details updated successfully!",
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                        }
                                        Toast.makeText(getActivity(), "Unable to update Card Details!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    Toast.makeText(getActivity(), "Unable to update Card Details!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

}
