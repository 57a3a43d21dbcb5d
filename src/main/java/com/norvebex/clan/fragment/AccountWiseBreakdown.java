/*
 * Shows a three-column table of account id, amount and date, built from the static list held by
 * DashBoard. onCreateView inflates the layout, makes the totals container visible, reads the list
 * and attaches an adapter. The adapter builds each row in code as a horizontal LinearLayout inside
 * a TableLayout, drawing row 0 as a bold header on the primary colour and other rows on the
 * alternate white colour. The fragment and adapter share displayList, which points at the
 * dashboard's list object rather than a copy.
 */
package com.norvebex.clan.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.view_models.AccountWiseBreakdownModel;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;

public class AccountWiseBreakdown extends Fragment {

    private ListView account_wise_breakdown_details_container;
    private TextView total_data_label, total_data_value;
    private LinearLayout total_details_container;
    /**
     * Replaced by the dashboard's list before the adapter is attached; if that list is null,
     * getCount throws NullPointerException.
     */
    private ArrayList<AccountWiseBreakdownModel> displayList = new ArrayList<>();

    /**
     * Assigns the same list object, so later in-place changes to the dashboard list are reflected
     * in getCount.
     */
    private void getDataFromActivity() {

        //Here I am getting the list from DashBoard.java
        displayList = DashBoard.breakdownList;
    }

    private void setLayout(View rootView) {
        total_details_container = (LinearLayout) rootView.findViewById(R.id.total_details_container);
        total_details_container.setVisibility(View.VISIBLE);

        account_wise_breakdown_details_container = (ListView) rootView.findViewById(R.id
                .account_wise_breakdown_details_container);
        setUpListView();
    }

    /**
     * The list must be read before the adapter is set so the first count and rows use dashboard
     * data; no adapter is attached while the fragment has no activity.
     */
    private void setUpListView() {
        getDataFromActivity();
        if (getActivity() != null) {
            if (getActivity() != null) {
                account_wise_breakdown_details_container.setAdapter(new AccountWiseBreakdownDetailsAdapter(getActivity()));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.account_wise_breakdown_display, container, false);
        setLayout(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds one row per list entry; the recycled view argument is ignored, so every call creates
     * fresh views.
     */
    public class AccountWiseBreakdownDetailsAdapter extends BaseAdapter {
        Activity activity;

        AccountWiseBreakdownDetailsAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Screen width in pixels drives every column and divider width below.
            DisplayMetrics dm = new DisplayMetrics();
            Objects.requireNonNull(activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
            TableLayout layoutTableHorizontal = new TableLayout(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Position 0 is drawn as the header, so the list's first element serves as the header
            // row's text.
            if (position == 0) {
                linearLayout.setBackgroundResource(R.color.asirvad_colorPrimary);
            } else {
                linearLayout.setBackgroundResource(R.color.alternate_white);
            }

            // Each pass adds one divider followed by one text cell, so a row reads divider, id,
            // divider, amount, divider, date.
            for (int i = 0; i < 3; i++) {
                TextView textView1 = new TextView(activity);
                textView1.setTypeface(Typeface.SANS_SERIF);
                textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                if (getActivity() != null) {
                    if (getActivity() != null) {
                        // Applied before the header's bold typeface and white colour are set, so
                        // those later settings override the style.
                        textView1.setTextAppearance(getActivity(), R.style.CustomDataTextViewTheme);
                    }
                }
                textView1.setPadding(10, 10, 10, 10);
                // Each cell takes a third of the screen width, floored: on a 1080-pixel-wide
                // screen, 1080 × 0.33 = 356.4, giving 356 pixels.
                double dwidth = dm.widthPixels * .33;
                int width = (int) Math.floor(dwidth);
                textView1.setWidth(width);

                if (i == 0) {
                    if (position == 0) {
                        // Header text comes from the first list entry's account id, styled bold
                        // and white.
                        textView1.setText(displayList.get(position).getAccountId());
                        textView1.setTypeface(null, Typeface.BOLD);
                        textView1.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        if (position == displayList.size()) {
                            textView1.setText(displayList.get(position).getAccountId());
                        } else {
                            textView1.setText(displayList.get(position).getAccountId());
                        }
                    }
                    View v1 = new View(activity);
                    // Dividers are 0.6% of screen width, floored: 1080 × 0.006 = 6.48, giving 6
                    // pixels.
                    double dwidth2 = 0.006d * dm.widthPixels;
                    int width2 = (int) Math.floor(dwidth2);
                    v1.setLayoutParams(new TableRow.LayoutParams(width2, TableRow.LayoutParams.MATCH_PARENT));
                    v1.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    // The divider is added before the text view, which is appended after all three
                    // branches.
                    linearLayout.addView(v1);
                }

                if (i == 1) {
                    if (position == 0) {
                        // Amount column; the header row shows the first entry's amount value.
                        textView1.setText(displayList.get(position).getAmount());
                        textView1.setTypeface(null, Typeface.BOLD);
                        textView1.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        if (position == displayList.size()) {
                            textView1.setText(displayList.get(position).getAmount());
                        } else {
                            textView1.setText(displayList.get(position).getAmount());
                        }
                    }
                    View v1 = new View(activity);
                    double dwidth2 = 0.006d * dm.widthPixels;
                    int width2 = (int) Math.floor(dwidth2);
                    v1.setLayoutParams(new TableRow.LayoutParams(width2, TableRow.LayoutParams.MATCH_PARENT));
                    v1.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    linearLayout.addView(v1);
                }

                if (i == 2) {
                    if (position == 0) {
                        // The date goes through String.valueOf before being set as text.
                        textView1.setText(String.valueOf(displayList.get(position).getDate()));
                        textView1.setTypeface(null, Typeface.BOLD);
                        textView1.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        if (position == displayList.size()) {
                            textView1.setText(String.valueOf(displayList.get(position).getDate()));
                        } else {
                            textView1.setText(String.valueOf(displayList.get(position).getDate()));
                        }
                    }
                    View v1 = new View(activity);
                    double dwidth2 = 0.006d * dm.widthPixels;
                    int width2 = (int) Math.floor(dwidth2);
                    v1.setLayoutParams(new TableRow.LayoutParams(width2, TableRow.LayoutParams.MATCH_PARENT));
                    v1.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    linearLayout.addView(v1);
                }
                linearLayout.addView(textView1);
            }
            // The horizontal row is wrapped in a TableLayout, and that wrapper is the view the
            // list shows.
            layoutTableHorizontal.addView(linearLayout);
            return layoutTableHorizontal;
        }
    }
}
