/*
 * Shows notification log entries as rows of timestamp and body, and asks NotificationLog to mark
 * an entry as read, by its timestamp, while binding it. onBindViewHolder clears both texts and
 * fills them only when the timestamp and the body are both non-empty. It issues the read update
 * whenever the timestamp is non-empty and the read status is non-null. Rows have no click
 * handling.
 */
package com.norvebex.clan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.data_models.NotificationLog;
import com.norvebex.samasta.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private ArrayList<NotificationLog> notifications;
    /**
     * Taken from the constructor's context and used for every row inflation.
     */
    private LayoutInflater inflater;

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView timeStampView;
        private TextView bodyView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            RelativeLayout notificationItemContainer = (RelativeLayout) itemView.findViewById(R.id.notification_container);
            timeStampView = (TextView) itemView.findViewById(R.id.notification_time_stamp_container);
            bodyView = (TextView) itemView.findViewById(R.id.notification_body_container);
        }
    }

    public NotificationAdapter(ArrayList<NotificationLog> notifications, Context context) {
        this.notifications = notifications;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // The argument is overwritten with the holder's adapter position, which equals it during a
        // normal bind.
        position = holder.getAdapterPosition();
        NotificationLog notification = notifications.get(position);
        String timeStamp, body;

        // A row with a null or empty timestamp gets no text and no read update. The texts of a
        // recycled row are cleared first.
        holder.timeStampView.setText("");
        holder.bodyView.setText("");
        if(notification.getTimeStamp() != null && !notification.getTimeStamp().isEmpty()) {
            // A row with a timestamp but an empty body stays blank, yet it can still be marked
            // read below.
            if(notification.getBody() != null && !notification.getBody().isEmpty()) {
                timeStamp = notification.getTimeStamp();
                body = notification.getBody();

                holder.timeStampView.setText(timeStamp);
                holder.bodyView.setText(body);
            }

            // Any non-null read status triggers the update, so an entry already read is marked
            // again.
            if(notification.getReadStatus() != null) {
                // The update runs on a new NotificationLog keyed only by the timestamp string, and
                // it repeats every time this row is bound, for example when it scrolls back into
                // view.
                new NotificationLog().markAsRead(notification.getTimeStamp());
            }
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
