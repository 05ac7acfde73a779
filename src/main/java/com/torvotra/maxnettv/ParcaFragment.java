/*
 * Loads a list of entries from a remote raw-text URL built from a key stored in the "mntv" shared
 * preferences, turns each entry into a map of flag, name and canal values, and shows the names in
 * a ListView. LoadJSONTask does the fetch and calls back onLoaded or onError. A tap looks up the
 * tapped row's map by position and opens its canal value. The progress bar is removed from its
 * FrameLayout when a load ends and is added back by the retry button.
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

public class ParcaFragment extends Fragment implements LoadJSONTask.Listener,
AdapterView.OnItemClickListener {
	/**
	 * Map keys; only KEY_NAME is shown in a row, while KEY_CANAL holds the address opened on a
	 * tap.
	 */
	private static final String KEY_CANAL = "canal";
	ListView listview;
	private LinearLayout error;
	private FrameLayout fl;
	private ProgressBar progress;
	private Button reload;

	private static final String KEY_NAME = "name";
	private static final String KEY_FLAG = "flag";

	/**
	 * Row data behind the SimpleAdapter; its positions match the ListView positions one to one,
	 * which onItemClick relies on.
	 */
	private List<HashMap<String, String>> mAndroidMapList = new ArrayList<HashMap<String, String>>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_one, container, false);
		// Must be read before the task starts below, because the request URL ends with the "key"
		// string stored here, or with the empty default when none is stored.
		sPreferences = getActivity().getSharedPreferences("mntv", Context.MODE_PRIVATE);
		
		progress = rootView.findViewById(R.id.pb);
		error = rootView.findViewById(R.id.error_layout);
		fl = rootView.findViewById(R.id.fl);
		reload = rootView.findViewById(R.id.btn_reload);
		listview = rootView.findViewById(R.id.list_view);
		listview.setOnItemClickListener(this);
		LoadJSONTask task = new LoadJSONTask(this);
		task.execute("https://pastebin.com/raw/" + sPreferences.getString("key", ""));
		reload.setOnClickListener(new RetryListener());
		return rootView;
	}
	private SharedPreferences sPreferences = null;


	@Override
	public void onLoaded(List<AndroidVersion> androidList) {
		// Cleared first so that a second successful load replaces the earlier rows instead of
		// appending to them.
		mAndroidMapList.clear();
		for (AndroidVersion version : androidList) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_FLAG, version.getFlag());
			map.put(KEY_NAME, version.getName());
			map.put(KEY_CANAL, version.getCanal());
			mAndroidMapList.add(map);
		}
		loadListView();
	}

	@Override
	public void onError() {
		fl.removeView(progress);
		error.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// A canal value of "off", in any letter case, shows the entry's name in a toast instead of
		// launching a viewer.
		if (mAndroidMapList.get(position).get(KEY_CANAL).equalsIgnoreCase("off")) {
			Toast.makeText(getActivity(),
						   mAndroidMapList.get(position).get(KEY_NAME),
						   Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW,
									   Uri.parse(mAndroidMapList.get(position).get(KEY_CANAL)));
			try {
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), R.string.sem_app, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * add all parse JSON List in ListView
	 */
	private void loadListView() {

		// Binds each map's KEY_NAME value to the R.id.nome text view in the
		// R.layout.notification_action row layout.
		SimpleAdapter adapter = new SimpleAdapter(
			listview.getContext(), mAndroidMapList, R.layout.notification_action,
			new String[]{KEY_NAME}, new int[]{R.id.nome});
	fl.removeView(progress);
		listview.setAdapter(adapter);
	}

	class RetryListener implements View.OnClickListener {

		private final ParcaFragment fragment;

		RetryListener() {
			fragment = ParcaFragment.this;
		}

		@Override
		public void onClick(View v) {
			LoadJSONTask task = new LoadJSONTask(fragment);
			// The key is read again at click time, so a key changed since the first load is the
			// one used for the retry.
			task.execute("https://pastebin.com/raw/" + fragment.sPreferences.getString("key", ""));
			fragment.error.setVisibility(View.GONE);
			// The progress bar is added back because onLoaded and onError remove it from the
			// FrameLayout rather than hide it.
			fragment.fl.addView(fragment.progress);
		}


	}
}
