/*
 * Shows the fixed payment_display_fragment layout, inflating it without attaching it to the
 * container; the fragment has no other logic.
 */
package com.norvebex.clan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvebex.samasta.R;

public class PaymentDisplayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.payment_display_fragment, container, false);
    }

}
