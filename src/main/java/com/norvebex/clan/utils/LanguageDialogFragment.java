/*
 * Shows the available languages in a list and applies the one the user taps. onCreateView inflates
 * the layout, loads the languages and then builds the RecyclerView. On a pick, the choice is saved
 * through the language and device models, and the host activity is restarted to show the new
 * language. The static DashBoard.dialogShown flag decides whether the restart goes to DashBoard or
 * SplashScreen, and it is cleared after use.
 */
package com.norvebex.clan.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.activities.SplashScreen;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.adapters.LanguageListAdapter;
import com.norvebex.clan.interfaces.ItemClickListener;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;

public class LanguageDialogFragment extends DialogFragment {

    private ArrayList<LanguageDetails> languages = new ArrayList<>();
    private View rootView;
    RecyclerView.LayoutManager layoutManager;

    private void onLanguageSelected(int position) {
        final LanguageDetails language = languages.get(position);
        language.setDefaultLanguage(language.getLanguageId());
        DeviceAppDetails deviceAppDetail = new DeviceAppDetails().load();
        // Stores the chosen language id against this device's id in the freshly loaded device
        // details, before any activity is started.
        deviceAppDetail.updateLanguage(language.getLanguageId(), deviceAppDetail.getDeviceId());

        if (DashBoard.dialogShown) {
            //update the activity to reflect the changes in the language in this dialog.this is accomplished by restarting the activity
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), DashBoard.class));
        } else {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), SplashScreen.class));
        }
        // Finishes the host so only the newly started screen remains; requireNonNull above has
        // already confirmed the activity is attached.
        getActivity().finish();
        DashBoard.dialogShown = false;
        // dismissAllowingStateLoss does not throw if the host has already saved its state, which
        // can happen now that it is finishing.
        dismissAllowingStateLoss();
    }

    private void loadLanguages() {
        // Replaces the list object, so this must run before setupRecyclerView hands the list to
        // the adapter.
        languages = new LanguageDetails().loadAll();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.language_container);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LanguageListAdapter listAdapter = new LanguageListAdapter(Objects.requireNonNull(getActivity()), languages);
        // A tap and a long press both select the language.
        listAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onLanguageSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                onLanguageSelected(position);
            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.language_dialog_fragment, container, false);
        loadLanguages();
        setupRecyclerView();
        return rootView;
    }
}
