/*
 * Feeds a RecyclerView with one row per payment record. onCreateViewHolder inflates the row
 * layout, the view holder finds its text views once, and onBindViewHolder copies each field of the
 * record at that position into them. Amounts are shown with two decimals after the shared
 * CommonUtils.currencySymbol. The list given to the constructor is kept by reference, so changes
 * to it appear once the owner notifies the adapter.
 */
package com.norvebex.clan.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.data_models.PaymentHistoryModel;
import com.norvebex.clan.fragment.OnlinePaymentHistoryFragment;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Binds each PaymentHistoryModel to a payment history row.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {
    private final String tag = OnlinePaymentHistoryFragment.class.getSimpleName();
    /**
     * Must not be null; getItemCount and onBindViewHolder read it on every call.
     */
    private ArrayList<PaymentHistoryModel> items;

    public PaymentHistoryAdapter(ArrayList<PaymentHistoryModel> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, int position) {
        // position comes from RecyclerView and is always below getItemCount.
        final PaymentHistoryModel item = items.get(position);

        // A null field clears the text the recycled holder may still show.
        if (item.getTransactionId() != null) {
            holder.transactionIdView.setText(item.getTransactionId());
        } else {
            holder.transactionIdView.setText("");
        }

        if (item.getBranchId() != null) {
            holder.branchIdView.setText(item.getBranchId());
        } else {
            holder.branchIdView.setText("");
        }

        if (item.getPaymentAmount() != null) {
            // paymentAmount must be numeric, or parsing throws. "1500" becomes "1500.00", and Locale.US
            // keeps "." as the decimal separator.
            String paidAmount = String.format(Locale.US, "%.2f", Double.parseDouble(item.getPaymentAmount()));
            // Shown as the shared currency symbol, a space, then the two-decimal amount.
            holder.paidAmountView.setText(CommonUtils.currencySymbol + " " + paidAmount);
        } else {
            holder.paidAmountView.setText("");
        }

        if (item.getPayStatus() != null) {
            holder.statusView.setText(item.getPayStatus());
        } else {
            holder.statusView.setText("");
        }

        if (item.getPayStatusOn() != null) {
            holder.statusOnView.setText(item.getPayStatusOn());
        } else {
            holder.statusOnView.setText("");
        }

        if (item.getAccountId() != null) {
            holder.paidAccountIdView.setText(item.getAccountId());
        } else {
            holder.paidAccountIdView.setText("");
        }

    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_payment_history, parent, false);
        return new PaymentHistoryViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        // Logs the size only in debug mode; RecyclerView calls this often, so the line can repeat
        // many times.
        if (AppLogger.debugMode) {
            Log.d(tag, "Payment History List Size :: " + items.size());
        }
        return items.size();
    }

    class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView transactionIdView, branchIdView, paidAccountIdView, statusView, statusOnView, paidAmountView;

        /**
         * Looks each view up once per holder, so binding does not search the layout again.
         */
        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            transactionIdView = itemView.findViewById(R.id.transaction_id_value);
            branchIdView = itemView.findViewById(R.id.branch_id_value);
            paidAccountIdView = itemView.findViewById(R.id.paid_account_id_value);
            statusView = itemView.findViewById(R.id.status_value);
            statusOnView = itemView.findViewById(R.id.status_on_value);
            paidAmountView = itemView.findViewById(R.id.paid_amount_container);
            TextView currencyIdView = itemView.findViewById(R.id.currency_id_container);
        }
    }
}
