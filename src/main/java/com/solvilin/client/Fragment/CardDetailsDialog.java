/*
 * Shows a dialog that either displays a saved payment card or collects a new one, then passes a
 * checked Stripe Card to a listener. The constructor arguments decide, when the dialog is created,
 * which of two layouts is visible. Two text watchers reformat the card number and expiry fields as
 * the user types. Each reformat detaches its watcher while it rewrites the field. onResume wires
 * the buttons, and the update button runs a chain of checks that ends by handing the Card to the
 * listener set through setOnSubmitCardDetailsListener and dismissing.
 */
package com.solvilin.client.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilin.client.PojoClasses.CardInfo;
import com.solvilin.client.R;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.stripe.android.model.Card;

public class CardDetailsDialog extends DialogFragment {
    ImageView imgClose;
    private EditText mEdtTxtCardNo, mEdtTxtExpDate, mEdtTxtName, mEdtTxtCvv;
    private TextInputLayout mTxtInLayCardNo, mTxtInLayExpDate, mTxtInLayName, mTxtInLayCvv;
    private CardTextWatcher mCardNoWatcher, mExpDateWatcher;
    private OnSubmitCardDetailsListener mOnSubmitCardDetailsListener;

    CustomTextView txtCardName, txtCardNumber, txtCardExp;
    CustomButton btnUpdateCard, btnChangeCard;
    RelativeLayout layoutCardShow, layoutCardInput;

    CardInfo mCardInfo;
    /**
     * A value of 1 selects the saved-card view, and any other value shows the input form.
     * populateCardData runs only for 1, so mCardInfo is read only in that case.
     */
    int mDataAvailability;

    public CardDetailsDialog() {
    }

    /**
     * Both values are read later in onCreateDialog. The no-argument constructor leaves
     * mDataAvailability at 0, so that path shows the input form.
     */
    public CardDetailsDialog(CardInfo cardInfo, int dataAvailability) {
        this.mCardInfo = cardInfo;
        this.mDataAvailability = dataAvailability;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_card_details);
        // With a transparent window background, only the layout's own background is visible around
        // the content.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imgClose = (ImageView) mDialog.findViewById(R.id.imgCloseDialog);
        mEdtTxtCardNo = (EditText) mDialog.findViewById(R.id.edtTxt_card_details_card_no);
        mEdtTxtExpDate = (EditText) mDialog.findViewById(R.id.edtTxt_card_details_exp_date);
        mEdtTxtName = (EditText) mDialog.findViewById(R.id.edtTxt_card_details_name);
        mEdtTxtCvv = (EditText) mDialog.findViewById(R.id.edtTxt_card_details_cvv);

        txtCardName = (CustomTextView) mDialog.findViewById(R.id.txtCardName);
        txtCardNumber = (CustomTextView) mDialog.findViewById(R.id.txtCardNumber);
        txtCardExp = (CustomTextView) mDialog.findViewById(R.id.txtCardExp);
        btnUpdateCard = (CustomButton) mDialog.findViewById(R.id.btnUpdateCard);
        btnChangeCard = (CustomButton) mDialog.findViewById(R.id.btnChangeCard);
        layoutCardShow = (RelativeLayout) mDialog.findViewById(R.id.layoutCardShow);
        layoutCardInput = (RelativeLayout) mDialog.findViewById(R.id.layoutCardInput);

        mTxtInLayCardNo = (TextInputLayout) mDialog.findViewById(R.id.txtInLay_card_details_card_no);
        mTxtInLayExpDate = (TextInputLayout) mDialog.findViewById(R.id.txtInLay_card_details_exp_date);
        mTxtInLayName = (TextInputLayout) mDialog.findViewById(R.id.txtInLay_card_details_name);
        mTxtInLayCvv = (TextInputLayout) mDialog.findViewById(R.id.txtInLay_card_details_cvv);

        // The watchers are kept in fields because formatCardNo and formatExpDate must remove and
        // re-add these same instances.
        mCardNoWatcher = new CardTextWatcher(R.id.edtTxt_card_details_card_no);
        mEdtTxtCardNo.addTextChangedListener(mCardNoWatcher);

        mExpDateWatcher = new CardTextWatcher(R.id.edtTxt_card_details_exp_date);
        mEdtTxtExpDate.addTextChangedListener(mExpDateWatcher);

        if (mDataAvailability == 1) {
            layoutCardShow.setVisibility(View.VISIBLE);
            layoutCardInput.setVisibility(View.GONE);
            populateCardData(mCardInfo);
        } else {
            layoutCardShow.setVisibility(View.GONE);
            layoutCardInput.setVisibility(View.VISIBLE);
        }

        // The window attributes are copied after show() and then overridden, so the dialog spans
        // the screen width and its height follows the content.
        mDialog.show();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listeners are attached on every resume, which replaces any earlier ones. The views
        // were looked up in onCreateDialog, which runs before this.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnUpdateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateDetails();
            }
        });

        // Nothing in this class switches back to the saved-card view once the input form is shown.
        btnChangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCardInput.setVisibility(View.VISIBLE);
                layoutCardShow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the checks in a fixed order: name, card number, expiry and CVV for emptiness, then the
     * expiry format, then Stripe's number, expiry and CVC checks. It stops at the first failure,
     * so one press shows at most one new error. Fields that passed have their error state turned
     * off.
     */
    private void validateDetails() {
        if (TextUtils.isEmpty(mEdtTxtName.getText().toString())) {
            mTxtInLayName.setErrorEnabled(true);
            mTxtInLayName.setError(getResources().getString(R.string.enter_name));
        } else {
            mTxtInLayName.setErrorEnabled(false);
            if (TextUtils.isEmpty(mEdtTxtCardNo.getText().toString())) {
                mTxtInLayCardNo.setErrorEnabled(true);
                mTxtInLayCardNo.setError(getResources().getString(R.string.enter_card_number));
            } else {
                mTxtInLayCardNo.setErrorEnabled(false);
                if (TextUtils.isEmpty(mEdtTxtExpDate.getText().toString())) {
                    mTxtInLayExpDate.setErrorEnabled(true);
                    mTxtInLayExpDate.setError(getResources().getString(R.string.enter_card_exp_date));
                } else {
                    mTxtInLayExpDate.setErrorEnabled(false);
                    if (TextUtils.isEmpty(mEdtTxtCvv.getText().toString())) {
                        mTxtInLayCvv.setErrorEnabled(false);
                        mTxtInLayCvv.setError(getResources().getString(R.string.enter_cvv_number));
                    } else {
                        mTxtInLayCvv.setErrorEnabled(false);
                        // For example, the typed text "0827" has already been turned into "08/27"
                        // by the watcher. It splits into ["08", "27"], which parseInt turns into
                        // month 8 and year 27.
                        String[] expData = mEdtTxtExpDate.getText().toString().split("/");
                        // Expiry must contain both month and year
                        if (expData.length < 2) {
                            mTxtInLayExpDate.setErrorEnabled(true);
                            mTxtInLayExpDate.setError(getResources().getString(R.string.enter_valid_card_exp_date));
                            return;
                        }
                        // The card number is passed as it appears in the field, including the
                        // dashes that formatCardNo inserted.
                        Card card = new Card(
                                mEdtTxtCardNo.getText().toString(),
                                Integer.parseInt(expData[0]),
                                Integer.parseInt(expData[1]),
                                mEdtTxtCvv.getText().toString());

                        if (!card.validateNumber()) {
                            mTxtInLayCardNo.setErrorEnabled(false);
                            mTxtInLayCardNo.setError(getResources().getString(R.string.enter_valid_card_number));
                        } else {
                            mTxtInLayCardNo.setErrorEnabled(false);
                            if (!card.validateExpiryDate()) {
                                mTxtInLayExpDate.setErrorEnabled(false);
                                mTxtInLayExpDate.setError(getResources().getString(R.string.enter_valid_card_exp_date));
                            } else {
                                mTxtInLayExpDate.setErrorEnabled(false);
                                if (!card.validateCVC()) {
                                    mTxtInLayCvv.setErrorEnabled(false);
                                    mTxtInLayCvv.setError(getResources().getString(R.string.enter_valid_cvv_number));
                                } else {
                                    mTxtInLayCvv.setErrorEnabled(false);
                                    // If no listener has been set, the Card is dropped and the
                                    // dialog stays open.
                                    if (mOnSubmitCardDetailsListener != null) {
                                        mOnSubmitCardDetailsListener.updateCardDetail(card);
                                        dismiss();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. A null name falls back to the "Saved Card"
     * label. Only the last four digits are shown, behind a fixed mask, and the expiry is shown as
     * stored month/year.
     */
    private void populateCardData(CardInfo mCardInfo) {
        if (mCardInfo.getName() != null) {
            txtCardName.setText(mCardInfo.getName());
        } else {
            txtCardName.setText("Saved Card");
        }
        txtCardNumber.setText("XXXX XXXX XXXX " + mCardInfo.getLast4());
        txtCardExp.setText(mCardInfo.getExp_month() + "/" + mCardInfo.getExp_year());
    }

    // Splits the card number into dash-separated groups of four digits
    private void formatCardNo(String cardNo) {
        // Example: "12345678901" has no dashes to strip. The loop emits "1234-" and then "5678-",
        // and the remaining "901" is appended, giving "1234-5678-901". Because the loop runs only
        // while more than four digits remain, 16 digits end as "1234-5678-9012-3456" with no
        // trailing dash.
        String finalNo = "";
        cardNo = cardNo.replaceAll("-", "");
        while (cardNo.length() > 4) {
            finalNo = finalNo + cardNo.substring(0, 4) + "-";
            cardNo = cardNo.substring(4, cardNo.length());
        }
        if (cardNo.length() > 0) {
            finalNo = finalNo + cardNo;
        }
        // Removing the watcher around setText stops the rewrite from re-entering onTextChanged and
        // formatting again in a loop. The cursor is then moved to the end, so typing continues
        // after the last digit.
        mEdtTxtCardNo.removeTextChangedListener(mCardNoWatcher);
        mEdtTxtCardNo.setText(finalNo);
        mEdtTxtCardNo.addTextChangedListener(mCardNoWatcher);
        mEdtTxtCardNo.setSelection(mEdtTxtCardNo.length());
    }

    // Inserts a slash after the two-digit month
    private void formatExpDate(String expData) {
        // Example: "0827" becomes "08/27" and "082" becomes "08/2". Text of two digits or fewer
        // stays unchanged, although the watcher calls this only for lengths over two.
        String finalExpDate = "";
        expData = expData.replaceAll("/", "");
        if (expData.length() > 2) {
            finalExpDate = finalExpDate + expData.substring(0, 2) + "/";
            expData = expData.substring(2, expData.length());
        }
        if (expData.length() > 0) {
            finalExpDate = finalExpDate + expData;
        }
        // The watcher is detached here for the same reason as in formatCardNo, so setting the text
        // does not trigger another format.
        mEdtTxtExpDate.removeTextChangedListener(mExpDateWatcher);
        mEdtTxtExpDate.setText(finalExpDate);
        mEdtTxtExpDate.addTextChangedListener(mExpDateWatcher);
        mEdtTxtExpDate.setSelection(mEdtTxtExpDate.length());
    }

    /**
     * One class serves both fields. It tells them apart by the view id given at construction, and
     * only onTextChanged does any work.
     */
    private class CardTextWatcher implements TextWatcher {
        private int id;

        public CardTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (id == R.id.edtTxt_card_details_card_no) {
                // Formatting starts only once the text is longer than four characters, so the
                // first group is typed without a dash. The expiry starts at three characters, so
                // "08" stays as it is and "082" becomes "08/2".
                if (charSequence.length() > 4) {
                    formatCardNo(String.valueOf(charSequence));
                }
            } else if (id == R.id.edtTxt_card_details_exp_date) {
                if (charSequence.length() > 2) {
                    formatExpDate(String.valueOf(charSequence));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Receives the Card only after every check in validateDetails has passed, just before the
     * dialog is dismissed.
     */
    public interface OnSubmitCardDetailsListener {
        void updateCardDetail(Card mCard);
    }

    /**
     * This must be called before the update button is pressed, or a valid submission does nothing.
     */
    public void setOnSubmitCardDetailsListener(OnSubmitCardDetailsListener mListener) {
        this.mOnSubmitCardDetailsListener = mListener;
    }
}
