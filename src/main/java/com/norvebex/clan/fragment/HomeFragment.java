package com.norvebex.clan.fragment;

import androidx.fragment.app.Fragment;

/**
 * The dashboard's first page. Other pages are requested from DashBoard through
 * FragmentTransactionListener.
 */
public class HomeFragment extends Fragment {

    private FragmentTransactionListener callBack;

    public interface FragmentTransactionListener {
        void onFragmentRequested(String pageCode, String pageTitle, String pageSubtitle, String pageNote);
    }

    public void setFragmentTransactionListener(FragmentTransactionListener listener) {
        this.callBack = listener;
    }
}
