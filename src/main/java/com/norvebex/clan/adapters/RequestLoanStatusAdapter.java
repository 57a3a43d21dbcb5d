/*
 * Shows loan requests as a table in which the element at index 0 is drawn as a header row and
 * every later element as a data row colored by its status code. The header gets the primary
 * background, white texts and dividers, and a hidden delete button. Data rows get the item
 * background, a text color picked from the status, grey dividers, and a delete button enabled only
 * for some statuses. The one click handled is on the delete button, which is forwarded with the
 * row's adapter position to OnRequestLoanItemClickListener. Both branches set background, text
 * colors, divider colors and delete button visibility, so a recycled holder moving between header
 * and data keeps none of the other's look.
 */
package com.norvebex.clan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.view_models.Request_Loan_Model;
import com.norvebex.samasta.R;

import java.util.ArrayList;

public class RequestLoanStatusAdapter extends RecyclerView.Adapter<RequestLoanStatusAdapter.RequestLoanViewHolder> {
    /**
     * Held by reference; element 0 is treated as the header row, so its fields are shown as the
     * header texts.
     */
    private final ArrayList<Request_Loan_Model> loanRequests;
    /**
     * Used to resolve colors and color state lists during binding.
     */
    private final Context context;
    /**
     * Set through setOnItemClickListener and read only when a delete button is clicked.
     */
    private OnRequestLoanItemClickListener itemClickListener;

    /**
     * Receives the adapter position and the clicked view, which is always the delete button
     * because it is the only view given the holder as listener.
     */
    public interface OnRequestLoanItemClickListener {
        void onItemClick(int position, View view);
    }

    public class RequestLoanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public AppCompatButton deleteButton;
        public TextView refNoView;
        public TextView product1View;
        public TextView product2View;
        public TextView statusView;
        public TextView remarkView;

        /**
         * Dividers between columns and around the remark, recolored on every bind: white on the
         * header, and light grey on data rows except the remark divider, which stays white.
         */
        private final View deleteDivider;
        private final View refNoDivider;
        private final View product1Divider;
        private final View product2Divider;
        private final View statusDivider;
        private final View endDivider;
        private final View remarkDivider;

        public RequestLoanViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.request_loan_item_container);
            deleteButton = (AppCompatButton) view.findViewById(R.id.request_loan_item_delete);
            refNoView = (TextView) view.findViewById(R.id.request_loan_item_ref_no);
            product1View  = (TextView) view.findViewById(R.id.request_loan_item_product1);
            product2View  = (TextView) view.findViewById(R.id.request_loan_item_product2);
            statusView  = (TextView) view.findViewById(R.id.request_loan_item_status);

            deleteDivider = (View) view.findViewById(R.id.request_loan_item_view_delete);
            refNoDivider = (View) view.findViewById(R.id.request_loan_item_view_ref_no);
            product1Divider = (View) view.findViewById(R.id.request_loan_item_view_product1);
            product2Divider = (View) view.findViewById(R.id.request_loan_item_view_product2);
            statusDivider  = (View) view.findViewById(R.id.request_loan_item_view_status);
            endDivider  = (View) view.findViewById(R.id.request_loan_item_view_end);
            remarkDivider = (View) view.findViewById(R.id.request_loan_item_view_request_remark);
            remarkView  = (TextView) view.findViewById(R.id.request_loan_item_request_remark);

            // The row carries its holder as a tag, and the delete button uses the holder itself as
            // its click listener.
            view.setTag(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so it gives the row's current index, or
            // RecyclerView.NO_POSITION (-1) while the row is being removed or a layout is pending.
            itemClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public RequestLoanStatusAdapter(ArrayList<Request_Loan_Model> loanRequests, Context context){
        this.loanRequests = loanRequests;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RequestLoanViewHolder holder, int position) {
        // The header check uses the holder's adapter position rather than the argument; during a
        // normal bind they are equal, so binding position 0 takes the header style.
        if(holder.getAdapterPosition() == 0) {
            holder.container.setBackgroundResource(R.color.asirvad_colorPrimary);

            // Every text on the header row gets the same white, and the seven dividers below get
            // it too.
            holder.refNoView.setTextColor(context.getResources().getColor(R.color.alternate_white));
            holder.product1View.setTextColor(context.getResources().getColor(R.color.alternate_white));
            holder.product2View.setTextColor(context.getResources().getColor(R.color.alternate_white));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.alternate_white));
            holder.remarkView.setTextColor(context.getResources().getColor(R.color.alternate_white));

            holder.deleteDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.refNoDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.product1Divider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.product2Divider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.statusDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.endDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));
            holder.remarkDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));

            // INVISIBLE keeps the button's space in the layout, so the header's columns keep the
            // same widths as the data rows'.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.container.setBackgroundResource(R.drawable.item_background);
            // The status ID is read only for data rows; a null value would throw on the first
            // equalsIgnoreCase below.
            String requestStatus = loanRequests.get(holder.getAdapterPosition()).getStatusID();

            // Codes compare without regard to case: DEL or REJ give red text, INP blue, COM green,
            // and any other code black; for example "inp" takes the blue branch and "XYZ" the
            // black one.
            if (requestStatus.equalsIgnoreCase("DEL") || requestStatus.equalsIgnoreCase("REJ")) {
                holder.refNoView.setTextColor(context.getResources().getColor(R.color.cb_errorRed));
                holder.product1View.setTextColor(context.getResources().getColor(R.color.cb_errorRed));
                holder.product2View.setTextColor(context.getResources().getColor(R.color.cb_errorRed));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.cb_errorRed));
                holder.remarkView.setTextColor(context.getResources().getColor(R.color.cb_errorRed));
            } else if (requestStatus.equalsIgnoreCase("INP")) {
                holder.refNoView.setTextColor(context.getResources().getColor(R.color.cb_payu_blue));
                holder.product1View.setTextColor(context.getResources().getColor(R.color.cb_payu_blue));
                holder.product2View.setTextColor(context.getResources().getColor(R.color.cb_payu_blue));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.cb_payu_blue));
                holder.remarkView.setTextColor(context.getResources().getColor(R.color.cb_payu_blue));
            } else if (requestStatus.equalsIgnoreCase("COM")) {
                holder.refNoView.setTextColor(context.getResources().getColor(R.color.green));
                holder.product1View.setTextColor(context.getResources().getColor(R.color.green));
                holder.product2View.setTextColor(context.getResources().getColor(R.color.green));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.green));
                holder.remarkView.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.refNoView.setTextColor(context.getResources().getColor(R.color.black));
                holder.product1View.setTextColor(context.getResources().getColor(R.color.black));
                holder.product2View.setTextColor(context.getResources().getColor(R.color.black));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
                holder.remarkView.setTextColor(context.getResources().getColor(R.color.black));
            }

            // Column dividers turn light grey on data rows, while the remark divider keeps the
            // header's white.
            holder.deleteDivider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.refNoDivider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.product1Divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.product2Divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.statusDivider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.endDivider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            holder.remarkDivider.setBackgroundColor(context.getResources().getColor(R.color.alternate_white));

            // DEL, REJ and COM disable the button and tint it light grey; every other code,
            // including INP and unknown ones, enables it with a transparent grey tint.
            if (requestStatus.equalsIgnoreCase("DEL") || requestStatus.equalsIgnoreCase("REJ") || requestStatus.equalsIgnoreCase("COM")) {
                holder.deleteButton.setEnabled(false);
                holder.deleteButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.lightgrey));
            } else {
                holder.deleteButton.setEnabled(true);
                holder.deleteButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.transparent_grey));
            }

            // Set visible again because a recycled holder may last have been the header, where the
            // button was hidden.
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Texts are set the same way for the header and for data rows, so element 0's request ID,
        // product descriptions, status description and remark appear as the header labels.
        holder.refNoView.setText(loanRequests.get(holder.getAdapterPosition()).getRequestID());
        holder.product1View.setText(loanRequests.get(holder.getAdapterPosition()).getProductDescription1());
        holder.product2View.setText(loanRequests.get(holder.getAdapterPosition()).getProductDescription2());
        holder.statusView.setText(loanRequests.get(holder.getAdapterPosition()).getStatusDescription());
        holder.remarkView.setText(loanRequests.get(holder.getAdapterPosition()).getRequestRemark());
    }

    @Override
    public RequestLoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_loan_status_item, parent, false);
        return new RequestLoanViewHolder(view);
    }

    public void setOnItemClickListener(OnRequestLoanItemClickListener itemClickListener)  {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The count includes the header element, so a list of n elements shows one header and n-1
        // requests; for example, 4 elements give 3 request rows.
        return loanRequests.size();
    }
}
