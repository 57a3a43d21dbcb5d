/*
 * Lists stored notifications in a vertical RecyclerView: onCreateView refills the field list from
 * NotificationLog and then builds the adapter over that same list, so getNotifications must run
 * before setLayout.
 */
package com.norvebex.clan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.adapters.NotificationAdapter;
import com.norvebex.clan.data_models.NotificationLog;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationLogFragment extends Fragment {

    private RecyclerView notificationHolder;
    private NotificationAdapter adapter;
    /**
     * Handed to the adapter and kept across view recreation, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<NotificationLog> notifications = new ArrayList<>();

    /**
     * Refills the field list, which a view recreated from the back stack finds still filled.
     */
    private void getNotifications() {
        NotificationLog log = new NotificationLog();
        // query all the notifications and load them in the array list
        notifications.clear();
        notifications.addAll(log.getAllNotifications());
    }

    private void setLayout(View v) {
        notificationHolder = (RecyclerView)v.findViewById(R.id.notification_holder);
        notificationHolder.setLayoutManager(new LinearLayoutManager(getActivity()));
        notificationHolder.setItemAnimator(new DefaultItemAnimator());
        // requireNonNull throws here when the fragment has no activity.
        adapter = new NotificationAdapter(notifications, Objects.requireNonNull(getActivity()));
        notificationHolder.setAdapter(adapter);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_log, container, false);
        getNotifications();
        setLayout(v);
        return v;
    }

}
