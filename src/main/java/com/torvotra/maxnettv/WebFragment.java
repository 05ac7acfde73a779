/*
 * Loads entries from a URL built from the "key" preference, shows each entry's name and flag in a
 * ListView, and opens an entry's canal value as a URL when tapped. LoadJSONTask calls onLoaded
 * with AndroidVersion objects, which are copied into maps that a SimpleAdapter binds to the rows.
 * On success or error the progress bar is removed from its container, and the reload button adds
 * it back, so those steps must stay paired.
 */
package com.torvotra.maxnettv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.torvotra.maxnettv.model.AndroidVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebFragment extends Fragment implements LoadJSONTask.Listener, AdapterView.OnItemClickListener {
    ListView listview;
    private SharedPreferences sPreferences=null;
    /**
     * Holds one map per entry, keyed by the three KEY_ constants; list order matches ListView
     * positions, which onItemClick relies on.
     */
    private List<HashMap<String, String>> mAndroidMapList = new ArrayList<>();
    private static final String KEY_CANAL ="canal";
    private static final String KEY_NAME = "name";
    private static final String KEY_FLAG = "flag";
    private LinearLayout error;
    private ProgressBar progress;
    private FrameLayout container;
    private Button reload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container1, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container1, false);

        sPreferences = getActivity().getSharedPreferences("mntv", Context.MODE_PRIVATE);

        progress = view.findViewById(R.id.pb);
        error = view.findViewById(R.id.error_layout);
        container = view.findViewById(R.id.fl);
        reload = view.findViewById(R.id.btn_reload);
        listview =  view.findViewById(R.id.list_view);
        listview.setOnItemClickListener(this);
        // The value stored under "key" in the "mntv" preferences is appended to a fixed base URL;
        // reload rebuilds the URL the same way.
        new LoadJSONTask(this).execute("https://pastebin.com/raw/"+sPreferences.getString("key", ""));

        reload.setOnClickListener(new ReloadClickListener(this));
        return view;
    }


    @Override
    public void onLoaded(List<AndroidVersion> android) {
        // Clearing first means a reload replaces the earlier entries instead of appending
        // duplicates.
        mAndroidMapList.clear();
        for (AndroidVersion v : android) {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_FLAG, v.getFlag());
            map.put(KEY_NAME, v.getName());
            map.put(KEY_CANAL, v.getCanal());
            mAndroidMapList.add(map);
        }
        loadListView();
    }

    @Override
    public void onError() {
        container.removeView(progress);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes mAndroidMapList directly, because the adapter was built over
        // this same list.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAndroidMapList.get(position).get(KEY_CANAL)));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.sem_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadListView() {
        // Only name and flag are bound, to R.id.nome and R.id.tipo; the canal value stays in the
        // map for clicks.
        SimpleAdapter adapter = new SimpleAdapter(listview.getContext(), mAndroidMapList, R.layout.web_item,
                new String[]{KEY_NAME, KEY_FLAG},
                new int[]{R.id.nome, R.id.tipo});
        // The progress view is removed from its container rather than hidden, which is why reload
        // has to add it back.
        container.removeView(progress);
        listview.setAdapter(adapter);
    }
    class ReloadClickListener implements View.OnClickListener {

        private final WebFragment fragment;

        ReloadClickListener(WebFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onClick(View v) {
            // Reads the preference again at click time, so a key changed since the first load is
            // used for the retry.
            new LoadJSONTask(fragment).execute("https://pastebin.com/raw/"+sPreferences.getString("key", ""));
            fragment.error.setVisibility(View.GONE);
            fragment.container.addView(fragment.progress);
        }
    }
}
