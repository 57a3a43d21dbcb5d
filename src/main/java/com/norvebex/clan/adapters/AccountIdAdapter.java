/*
 * Shows a list of account models as rows, each with a product id and an extra info line, and
 * passes taps and long presses on a row to an ItemClickListener together with that row's index.
 * onCreateViewHolder inflates a row and wires both click handlers. onBindViewHolder fills the two
 * texts and stores the index that those handlers later report. The handlers look up the listener
 * when they fire, so setItemClickListener has to be called before the first tap or long press.
 */
package com.norvebex.clan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.interfaces.ItemClickListener;
import com.norvebex.clan.view_models.Account_Model;
import com.norvebex.samasta.R;

import java.util.ArrayList;

public class AccountIdAdapter extends RecyclerView.Adapter<AccountIdAdapter.AccountIdViewHolder> {

    /**
     * Held by reference, so changes made to this list by the caller show up after the adapter is
     * notified.
     */
    private ArrayList<Account_Model> accountIds;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    public class AccountIdViewHolder extends RecyclerView.ViewHolder {
        public TextView productIdView;
        public TextView additionalInfoView;
        /**
         * Index of the row last bound to this holder; onBindViewHolder writes it and both click
         * handlers read it when they fire.
         */
        public int position = 0;

        public AccountIdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // for the same gesture.
                    return true;
                }
            });
            productIdView = (TextView) itemView.findViewById(R.id.account_id_item_container);
            additionalInfoView = (TextView) itemView.findViewById(R.id.additional_info_row1);
        }
    }

    public AccountIdAdapter(Context context, ArrayList<Account_Model> accountIds) {
        this.accountIds = accountIds;
        // Rows are inflated through the system inflater of the context passed in, not the parent's
        // context.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(AccountIdViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The index is stored before the texts are set so the click handlers report the element
        // this holder now shows.
        holder.position = position;
        String accountId = accountIds.get(position).getProductIdDisplay();
        String additionalInfo = accountIds.get(position).getAccountAdditionalInfo();

        holder.productIdView.setText(accountId);
        holder.additionalInfoView.setText(additionalInfo);
    }

    @Override
    public AccountIdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.account_id_item, parent, false);
        return new AccountIdViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return accountIds.size();
    }
}
