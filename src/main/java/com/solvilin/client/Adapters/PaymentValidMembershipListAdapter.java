/*
 * Lists membership credit packages as single-choice radio rows and records the one chosen. The
 * required credit count, parsed in the constructor, decides for each row: packages with enough
 * credits get a click listener that checks their radio and unchecks the one checked before, while
 * the rest are disabled. selectedPackage and lastSelected are shared by all rows, and callers read
 * the choice through getSelectedPackage.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.solvilin.client.PojoClasses.Validmemvershipcreditlist;
import com.solvilin.client.R;
import com.solvilin.client.utility.CustomTextView;

import java.util.List;

public class PaymentValidMembershipListAdapter extends RecyclerView.Adapter<PaymentValidMembershipListAdapter.MyViewHolder> {

    /**
     * The radio last checked, so that a tap on another row can uncheck it.
     */
    private RadioButton lastSelected;

    private Context mContext;
    private List<Validmemvershipcreditlist> packageList;
    private int reqCredit;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView mSessionName;
        private RelativeLayout convertView;
        private RadioButton mSelectedPackage;

        private MyViewHolder(View view) {
            super(view);

            mSessionName = (CustomTextView) view.findViewById(R.id.pay_mSessionName);
            convertView = (RelativeLayout) view.findViewById(R.id.convertView);
            mSelectedPackage = (RadioButton) view.findViewById(R.id.pay_RadioButton);


        }


    }


    public PaymentValidMembershipListAdapter(Context mContext, List<Validmemvershipcreditlist> packageList, String reqCredit) {
        this.packageList = packageList;
        this.mContext = mContext;
        // reqCredit must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException here.
        this.reqCredit = Integer.valueOf(reqCredit);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_package_payment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Validmemvershipcreditlist packageItem = packageList.get(position);
        holder.mSessionName.setText(packageItem.getSession_name());
        // A recycled holder may have shown another package, so its check follows the selection.
        holder.mSelectedPackage.setChecked(packageItem == selectedPackage);
        // Keeps lastSelected pointing at whichever holder now shows the chosen package, so a later
        // tap unchecks the right radio.
        if (packageItem == selectedPackage)
            lastSelected = holder.mSelectedPackage;

        // The item itself is rewritten, so "Unlimited" stays "99999" on later binds and passes any
        // required count up to that value. Any other non-numeric count makes parseInt throw.
        if (packageItem.getTotalCredits().equals("Unlimited")) {
            packageItem.setTotalCredits("99999");
        }
        // For example, with reqCredit 5 a package with "5" is selectable and one with "3" is
        // disabled.
        if (Integer.parseInt(packageItem.getTotalCredits()) >= reqCredit) {
            holder.convertView.setEnabled(true);
            holder.mSelectedPackage.setEnabled(true);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.mSelectedPackage.setChecked(true);
                    // Skipped when the same row is tapped again, so its radio stays checked.
                    if (lastSelected != null && lastSelected != holder.mSelectedPackage)
                        lastSelected.setChecked(false);

                    selectedPackage = packageItem;

                    lastSelected = holder.mSelectedPackage;

                }
            });
        }else{
            holder.convertView.setEnabled(false);
            holder.mSelectedPackage.setEnabled(false);

        }


    }

    /**
     * Null until a row is tapped.
     */
    private Validmemvershipcreditlist selectedPackage;

    public Validmemvershipcreditlist getSelectedPackage() {
        return selectedPackage;
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }
}
