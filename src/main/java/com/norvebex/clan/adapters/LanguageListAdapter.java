/*
 * Lists languages, showing each element's language id as the row text, and reports taps and long
 * presses on a row to an ItemClickListener with the row's index. Rows are inflated with the
 * inflater taken from the constructor's context. Binding stores the index on the holder, which the
 * click handlers read when they fire. The listener is looked up at click time, so it can be set
 * after rows exist, as long as it is set before the first tap.
 */
package com.norvebex.clan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.interfaces.ItemClickListener;
import com.norvebex.samasta.R;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {
    private ArrayList<LanguageDetails> languages;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        /**
         * Index of the row last bound to this holder; both click handlers pass this value to the
         * listener.
         */
        private int position;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // -1 marks a holder not yet bound; a click before the first bind would report this
            // value.
            position = -1;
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
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
            descriptionView = (TextView) itemView.findViewById(R.id.language_description_container);
        }
    }

    public LanguageListAdapter(Context context, ArrayList<LanguageDetails> languages) {
        this.languages = languages;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.position = position;
        // The row text is the language id returned by getLanguageId, not a separate description
        // field.
        holder.descriptionView.setText(languages.get(position).getLanguageId());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
