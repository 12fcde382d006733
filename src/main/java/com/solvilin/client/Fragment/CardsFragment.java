/*
 * Shows the user's saved payment card, fetched from the server, and lets them pay with it or type
 * in a new card. onCreateView inflates the layout, wires the pay button through initComponents,
 * attaches the formatting watchers and starts fetchCardInfo. Its async callback then picks between
 * the saved-card view and the open new-card form. The checkbox with id checkbox, together with
 * newCardFlag, decides which payment path the pay button takes. The host activity must be a
 * PaymentTabsActivity, because both payment paths cast getActivity() to it.
 */
package com.solvilin.client.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.CardInfo;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;
import com.stripe.android.model.Card;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CardsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CardsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Int argument that is read back on a successful saved-card payment and passed on as the
     * "comeFrom" extra to HomeDrawerActivity.
     */
    private static final String ARG_COMEFROM = "comeFrom";

    private String mParam1;
    private String mParam2;
    /**
     * Created only for the normal request type. The fetch callback dismisses it whenever it is
     * non-null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set by the fetch callback from the shape of the "data" field: an object means a saved card
     * exists, and an array or a parse exception means none.
     */
    private boolean isUserHasCard;

    LinearLayout layoutAddCard;
    LinearLayout layoutSavedCardHeader;
    LinearLayout mLnrLayCardInput;
    ImageView imgArrow;
    /**
     * True while the new-card input panel is expanded through layoutAddCard. It is also forced to
     * true when the server reports no saved card.
     */
    boolean newCardFlag = false;
    ImageView mImgCollapse;
    CustomTextViewBold mTxtChangeCard;

    View convertView;

    EditText mEdtTxtName;
    EditText mEdtTxtCardNo;
    EditText mEdtTxtExpDate;
    EditText mEdtTxtCvv;
    /**
     * Second checkbox, consulted by the pay button only when the saved-card checkbox is unchecked.
     * When it is checked, the typed card details are validated and charged.
     */
    CheckBox checkCardClik;
    CardTextWatcher mCardNoWatcher;
    CardTextWatcher mExpDateWatcher;


    /**
     * Puts the parameters in the argument Bundle rather than in fields, so that Android can
     * restore them when it recreates the fragment.
     */
    public static CardsFragment newInstance(String param1, String param2, int comeFrom) {
        CardsFragment fragment = new CardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_COMEFROM,comeFrom);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        convertView = inflater.inflate(R.layout.fragment_cards, container, false);
        // Needs only the inflated view, because it looks up the pay button from the view it is
        // given rather than from getView().
        initComponents(convertView);
        mEdtTxtName=(EditText)convertView.findViewById(R.id.edtTxt_card_name);
        mEdtTxtCardNo=(EditText)convertView.findViewById(R.id.edtTxt_card_number);
        mEdtTxtExpDate=(EditText)convertView.findViewById(R.id.edtTxt_expdate);
        mEdtTxtCvv=(EditText)convertView.findViewById(R.id.edtTxt_ccv_cards);
        checkCardClik=(CheckBox) convertView.findViewById(R.id.checkCardClik);


        // The id given to each watcher only selects which formatter it calls. onTextChanged
        // compares it against these same constants, not against the field the watcher is attached
        // to.
        mCardNoWatcher = new CardTextWatcher(R.id.edtTxt_card_details_card_no);
        mEdtTxtCardNo.addTextChangedListener(mCardNoWatcher);
        mExpDateWatcher = new CardTextWatcher(R.id.edtTxt_card_details_exp_date);
        mEdtTxtExpDate.addTextChangedListener(mExpDateWatcher);

        layoutAddCard=(LinearLayout)convertView.findViewById(R.id.layoutAddCard);

        mLnrLayCardInput=(LinearLayout)convertView.findViewById(R.id.lnrLar_card_input);

        layoutSavedCardHeader=(LinearLayout)convertView.findViewById(R.id.layoutSavedCardHeader);
        mTxtChangeCard=(CustomTextViewBold)convertView.findViewById(R.id.change_card_lbl);
        mImgCollapse=(ImageView) convertView.findViewById(R.id.img_collapse);
        imgArrow=(ImageView) convertView.findViewById(R.id.imgArrow);
        // Toggles the input panel and the up/down icon based on the panel's current visibility. It
        // does not touch newCardFlag, so the two toggles can disagree.
        mImgCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLnrLayCardInput.getVisibility()==View.VISIBLE){
                    mLnrLayCardInput.setVisibility(View.GONE);
                    mImgCollapse.setImageResource(R.drawable.ic_down);
                }else{
                    mLnrLayCardInput.setVisibility(View.VISIBLE);
                    mImgCollapse.setImageResource(R.drawable.ic_up);
                }
            }
        });
        // Uses the normal request type, so a blocking "Loading..." dialog stays up until the
        // callback dismisses it.
        fetchCardInfo(Constants.NETWORK_REQUEST_NORMAL);
        return convertView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // newCardFlag is false on a fresh instance, so the input panel starts hidden. The fetch
        // callback may expand it later when no card is saved.
        if(newCardFlag){
            imgArrow.setImageResource(R.drawable.icon_arrow_up);
            mLnrLayCardInput.setVisibility(View.VISIBLE);
        }else{
            mLnrLayCardInput.setVisibility(View.GONE);
            imgArrow.setImageResource(R.drawable.icon_arrow_down);
        }


        // Expanding the panel unchecks the saved-card checkbox, so the pay button takes the
        // new-card path. Collapsing it re-checks the checkbox, which switches the button back to
        // paying with the saved card.
        layoutAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(newCardFlag) {
                    newCardFlag=false;
                    imgArrow.setImageResource(R.drawable.icon_arrow_down);
                    mLnrLayCardInput.setVisibility(View.GONE);
                    ((CheckBox) (getView().findViewById(R.id.checkbox))).setChecked(true);
                }else {

                    newCardFlag=true;
                    imgArrow.setImageResource(R.drawable.icon_arrow_up);
                    mLnrLayCardInput.setVisibility(View.VISIBLE);
                    ((CheckBox) (getView().findViewById(R.id.checkbox))).setChecked(false);
                }
            }
        });
    }

    /**
     * Strips dashes, then emits groups of four followed by a dash while more than four characters
     * remain. For example, "123456789" becomes "1234-5678-9", and "12345678" becomes "1234-5678"
     * with no trailing dash.
     */
    private void formatCardNo(String s) {
        String cardNo = "";
        s = s.replaceAll("-", "");
        while (s.length() > 4) {
            cardNo += s.substring(0, 4) + "-";
            s = s.substring(4, s.length());
        }
        if (s.length() > 0) cardNo += s;
        // The watcher is detached around setText because otherwise the programmatic change would
        // call onTextChanged and this method again, recursively.
        mEdtTxtCardNo.removeTextChangedListener(mCardNoWatcher);
        mEdtTxtCardNo.setText(cardNo);
        mEdtTxtCardNo.addTextChangedListener(mCardNoWatcher);
        // The cursor is always moved to the end, so an edit in the middle of the number leaves the
        // caret at the end.
        mEdtTxtCardNo.setSelection(mEdtTxtCardNo.length());
    }

    /**
     * Strips slashes and inserts a single slash after the first two characters when more than two
     * remain. For example, "1225" becomes "12/25", and a fifth digit stays after the slash, so
     * "12345" becomes "12/345".
     */
    private void formatExpDate(String s) {
        String expDate = "";
        s = s.replaceAll("/", "");
        if (s.length() > 2) {
            expDate += s.substring(0, 2) + "/";
            s = s.substring(2, s.length());
        }
        if (s.length() > 0) expDate += s;
        mEdtTxtExpDate.removeTextChangedListener(mExpDateWatcher);
        mEdtTxtExpDate.setText(expDate);
        mEdtTxtExpDate.addTextChangedListener(mExpDateWatcher);
        mEdtTxtExpDate.setSelection(mEdtTxtExpDate.length());
    }

    // Reformats the card number or expiry date field it was created for while the user types
    class CardTextWatcher implements TextWatcher {

        private int id;

        public CardTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Formatting starts only past the thresholds: "1234" is left alone, and typing a fifth
            // digit gives "1234-5". Deleting back to "1234-" (length 5) reformats it to "1234".
            // Likewise, deleting the "3" from "12/3" leaves "12/", which has length 3 and is
            // reformatted to "12".
            if (id == R.id.edtTxt_card_details_card_no) {
                if (charSequence.length() > 4) formatCardNo(String.valueOf(charSequence));
            } else if (id == R.id.edtTxt_card_details_exp_date) {
                if (charSequence.length() > 2) formatExpDate(String.valueOf(charSequence));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }





    /**
     * Attaches the pay button's click handler, which chooses one of three outcomes from the two
     * checkboxes.
     */
    private void initComponents(View convertView){
        convertView.findViewById(R.id.l_btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved-card checkbox takes priority. In that case the activity charges the
                // stored card, and no field validation runs.
                if(((CheckBox) (getView().findViewById(R.id.checkbox))).isChecked()){

                    ((PaymentTabsActivity)getActivity()).initiateDirectCardPayment(new PaymentTabsActivity.PaymentListener() {
                        @Override
                        public void paymentSuccess() {
                            // On success, the trainer data stored in preferences supplies the
                            // extras for HomeDrawerActivity. NEW_TASK together with CLEAR_TOP
                            // clears the activities above it if it is already in the stack.
                            UserSavedPreferences userSavedPreferences = new UserSavedPreferences(getActivity());
                            BussinessList bussinessList = userSavedPreferences.getTrainerData();
                            Intent intent = new Intent(getActivity(), HomeDrawerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("biztrainer_id", bussinessList.getBiztrainer_id());
                            intent.putExtra("business_name", bussinessList.getBusiness_name());
                            intent.putExtra("business_profile_image", bussinessList.getBusiness_profile_image());
                            // The literal key matches ARG_COMEFROM, so this reads the value that
                            // newInstance stored.
                            intent.putExtra("comeFrom", getArguments().getInt("comeFrom"));
                            startActivity(intent);
                        }

                        @Override
                        public void paymentFailed() {
                            Toast.makeText(getActivity(),"Payment Failed.......!",Toast.LENGTH_LONG).show();
                        }
                    });

                }else if(checkCardClik.isChecked()){
                    validateDetails();
                }else {
                    // When neither checkbox is checked, the first tap only checks checkCardClik.
                    // The next tap then goes through validateDetails.
                    Toast.makeText(getActivity(), "Saved card option checked..", Toast.LENGTH_LONG).show();
                    checkCardClik.setChecked(true);
                }

            }
        });
    }

    /**
     * Looks the fields up again through getView() into locals that shadow the member fields. It
     * checks name, number, expiry and CVV for emptiness in that order and shows a toast only for
     * the first one that is empty.
     */
    private void validateDetails(){
        EditText mEdtTxtName=(EditText)getView().findViewById(R.id.edtTxt_card_name);
        EditText mEdtTxtCardNo=(EditText)getView().findViewById(R.id.edtTxt_card_number);
        EditText mEdtTxtExpDate=(EditText)getView().findViewById(R.id.edtTxt_expdate);
        EditText mEdtTxtCvv=(EditText)getView().findViewById(R.id.edtTxt_ccv_cards);

        if(TextUtils.isEmpty(mEdtTxtName.getText().toString())){
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_name), Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(mEdtTxtCardNo.getText().toString())){
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_card_number), Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(mEdtTxtExpDate.getText().toString())){
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_card_exp_date), Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(mEdtTxtCvv.getText().toString())){
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_cvv_number), Toast.LENGTH_LONG).show();
        }else {
            // A date without a slash, such as "12", splits into a single element and is rejected.
            // "12/25" gives month 12 and year 25.
            String[] date=mEdtTxtExpDate.getText().toString().split("/");
            if(date.length<2){
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_card_exp_date), Toast.LENGTH_LONG).show();
                return;
            }
            // The card number is passed exactly as displayed, including any dashes added by
            // formatCardNo.
            Card card = new Card(
                    mEdtTxtCardNo.getText().toString(),
                    Integer.parseInt(date[0]),
                    Integer.parseInt(date[1]),
                    mEdtTxtCvv.getText().toString()
            );
            // The Stripe Card checks run in the order number, expiry, CVC. Only the first failing
            // check is reported, and doPayment runs only when all three pass.
            if(!card.validateNumber()){
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_card_number), Toast.LENGTH_LONG).show();
            }else if(!card.validateExpiryDate()){
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_card_exp_date), Toast.LENGTH_LONG).show();
            }else if(!card.validateCVC()){
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_cvv_number), Toast.LENGTH_LONG).show();
            }else {
                ((PaymentTabsActivity)(getActivity())).doPayment(card, new PaymentTabsActivity.PaymentListener() {
                    @Override
                    public void paymentSuccess() {
                        Toast.makeText(getActivity(), "Paid Successfully!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void paymentFailed() {
                        // After a failed charge, the saved-card data is fetched again with the
                        // refresh request type so that the displayed card state is current.
                        fetchCardInfo(Constants.NETWORK_REQUEST_REFRESH);
                        Toast.makeText(getActivity(), "Payment Failed!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    /**
     * Falls back to the label "Saved Card" when no holder name was returned. The number is masked
     * except for last4, and the expiry is shown as month/year.
     */
    private void populateCardData(CardInfo cardInfo){
        if(cardInfo.getName()!=null){
            ((CustomTextView) (getView().findViewById(R.id.cardHolderName))).setText(cardInfo.getName());
        }else {
            ((CustomTextView) (getView().findViewById(R.id.cardHolderName))).setText("Saved Card");
        }
        ((CustomTextView) (getView().findViewById(R.id.txt_card_no))).setText("XXXX XXXX XXXX "+cardInfo.getLast4());
        ((CustomTextView) (getView().findViewById(R.id.txt_expDate))).setText(cardInfo.getExp_month()+"/"+
                cardInfo.getExp_year());
    }


    // requestType 1 shows a loading dialog while the saved card is fetched
    private void fetchCardInfo(int requestType){
        // For other request types, mProgressDialog keeps its earlier reference, and the callback
        // dismisses that reference again.
        if (requestType==Constants.NETWORK_REQUEST_NORMAL){
            mProgressDialog = ProgressDialog.show (getActivity(), null, "Loading...", false);
        }

        // The stored trainer and user records supply the trainer_id and client_id body parameters.
        // The auth and content-type headers and the device fields come from OFSAuth.
        UserSavedPreferences userSavedPreferences=new UserSavedPreferences(getActivity());
        UserModel userData=userSavedPreferences.getUserData();
        BussinessList bussinessList=userSavedPreferences.getTrainerData();
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_CARD_INFO)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY,OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY,OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY,OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY,OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id",bussinessList.getBiztrainer_id())
                .setBodyParameter("client_id",userData.getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // A transport or JSON parsing exception ends up here. The code dismisses
                        // the dialog, shows a generic error toast and leaves the card UI
                        // unchanged.
                        if(e!=null){
                            e.printStackTrace();
                            if (mProgressDialog!=null)
                                mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        }else {
                            if(mProgressDialog!=null)
                                mProgressDialog.dismiss();
                            if (result != null) {
                                // Any HTTP status other than CONNECTION_SUCCESS only shows a
                                // toast, and the card views keep their current state.
                                if(result.getHeaders().code()==Constants.CONNECTION_SUCCESS){
                                    // When "success" is false, the saved card is hidden and the
                                    // input panel is collapsed, but the checkboxes and newCardFlag
                                    // are left as they were.
                                    if (result.getResult().get("success").getAsBoolean()){
                                        Gson gson=new Gson();
                                        try{
                                            // A JSON array in "data" is treated as "no saved
                                            // card", while an object is treated as the card itself
                                            // and pre-checks the saved-card checkbox so the pay
                                            // button uses it.
                                            if(result.getResult().get("data").isJsonArray()){
                                                // If reading data throws, the catch counts it as
                                                // no saved card.
                                                isUserHasCard=false;
                                            }else {
                                                ((CheckBox) (getView().findViewById(R.id.checkbox))).setChecked(true);
                                                isUserHasCard=true;
                                            }
                                        }catch (Exception e1){
                                            isUserHasCard=false;
                                        }
                                        if (isUserHasCard){
                                            // Gson maps the "data" object onto CardInfo. This is
                                            // reached only when isUserHasCard is true, that is,
                                            // when "data" was not an array.
                                            CardInfo mCardInfo=gson.fromJson(result.getResult().get("data").getAsJsonObject(),CardInfo.class);
                                            if(mCardInfo!=null){

                                                // Shows the saved card, offers "Change Card" and
                                                // keeps the new-card form collapsed until the user
                                                // expands it.
                                                layoutSavedCardHeader.setVisibility(View.VISIBLE);
                                                populateCardData(mCardInfo);
                                                mTxtChangeCard.setText("Change Card");
                                                mLnrLayCardInput.setVisibility(View.GONE);
                                                mImgCollapse.setImageResource(R.drawable.ic_down);
                                            }else {
                                                ((CardView)(getView().findViewById(R.id.cardView))).setVisibility(View.GONE);
                                                layoutSavedCardHeader.setVisibility(View.GONE);
                                                mTxtChangeCard.setText("Add Card");
                                                mLnrLayCardInput.setVisibility(View.GONE);
                                                mImgCollapse.setImageResource(R.drawable.ic_down);
                                            }
                                        }else {
                                            ((CardView)(getView().findViewById(R.id.cardView))).setVisibility(View.GONE);
                                            // With no saved card, the new-card form is opened and
                                            // the saved-card checkbox is cleared. The pay button
                                            // therefore goes to the checkCardClik branch.
                                            layoutSavedCardHeader.setVisibility(View.GONE);
                                            mTxtChangeCard.setText("Add Card");
                                            ((CheckBox) (getView().findViewById(R.id.checkbox))).setChecked(false);
                                            // Keeps newCardFlag in step with the expanded panel,
                                            // so the next tap on layoutAddCard collapses it.
                                            newCardFlag=true;
                                            imgArrow.setImageResource(R.drawable.icon_arrow_up);
                                            mLnrLayCardInput.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        ((CardView)(getView().findViewById(R.id.cardView))).setVisibility(View.GONE);
                                        layoutSavedCardHeader.setVisibility(View.GONE);
                                        mTxtChangeCard.setText("Add Card");
                                        mLnrLayCardInput.setVisibility(View.GONE);
                                        mImgCollapse.setImageResource(R.drawable.ic_down);
                                    }
                                }else{
                                    // Reached for a non-success HTTP status, as opposed to the
                                    // exception branch above.
                                    Toast.makeText(getActivity(),"Unable fetch business info data!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

}
