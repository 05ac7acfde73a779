/*
 * Shows a static page: it inflates the dialog_sobre layout unattached, for the fragment manager to
 * place, with no listeners or state.
 */
package com.torvotra.maxnettv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CreditsFragment extends Fragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sobre, container, false);
        return view;
    }
}
