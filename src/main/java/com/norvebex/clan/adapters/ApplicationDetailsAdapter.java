/*
 * Displays application details as rows with an id, stage, status and disbursement date, one row
 * per element of the supplied list. Each row view carries its holder as a tag and receives the
 * click listener stored in the adapter, so a shared listener can reach the holder through getTag.
 * The listener is read when a holder is constructed. It has to be set with setOnItemClickListener
 * before rows are created, and rows built earlier keep whatever value was stored then, possibly
 * null.
 */
package com.norvebex.clan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.view_models.Application_Details_Model;
import com.norvebex.samasta.R;

import java.util.ArrayList;

public class ApplicationDetailsAdapter extends RecyclerView.Adapter<ApplicationDetailsAdapter.ApplicationDetailsViewHolder> {
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private ArrayList<Application_Details_Model> applicationDetails = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public class ApplicationDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView applicationIdView, stageView, statusView, dateView;

        public ApplicationDetailsViewHolder(View view) {
            super(view);
            applicationIdView = (TextView) view.findViewById(R.id.application_id_value);
            stageView = (TextView) view.findViewById(R.id.stage_value);
            statusView = (TextView) view.findViewById(R.id.status_value);
            dateView  = (TextView) view.findViewById(R.id.date_value);
            // Tagging the row with its holder lets the single click listener find which holder was
            // clicked from the view alone.
            view.setTag(this);
            // Reads the adapter's listener at construction time, so a later setOnItemClickListener
            // call does not reach rows that already exist.
            view.setOnClickListener(itemClickListener);
        }
    }

    public ApplicationDetailsAdapter(ArrayList<Application_Details_Model> applicationDetails){
        this.applicationDetails = applicationDetails;
    }

    @Override
    public void onBindViewHolder(ApplicationDetailsViewHolder holder, int position) {
        String applicationId = applicationDetails.get(position).getApplicationId();
        String stage  = applicationDetails.get(position).getStage();
        String status = applicationDetails.get(position).getStatus();
        String disbursement_date = applicationDetails.get(position).getDisbursement_date();

        holder.applicationIdView.setText(applicationId);
        holder.stageView.setText(stage);
        holder.statusView.setText(status);
        holder.dateView.setText(disbursement_date);
    }

    @Override
    public ApplicationDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_details_item, parent, false);
        return new ApplicationDetailsViewHolder(view);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener)  {
        // Only affects holders created after this call; see the holder constructor.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return applicationDetails.size();
    }
}
