/*
 * Downloads a channel list from a fixed address with SimpleTask, whose result arrives through
 * onLoaded or onError. The list is parsed with Gson into Canais and displayed in a RecyclerView
 * via CustomAdapter, and tapping an item passes its URL to an app that plays video. The layout
 * mode (1 for a two-column grid, 0 for a single list) lives under "mode" in the "mntv" preferences
 * and is applied when the view is created and on each resume. A failed load shows an error panel
 * whose button starts the download again.
 */
package com.torvotra.maxnettv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvotra.maxnettv.adapter.Canais;
import com.torvotra.maxnettv.adapter.CustomAdapter;
import com.torvotra.maxnettv.adapter.Item;
import com.torvotra.maxnettv.interfaces.RecyclerViewOnClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class FiveFragment extends Fragment implements RecyclerViewOnClickListener, SimpleTask.Listener {

	public static final String URL = "http://channels.example/lists/LINK_7_FILMES_ESERIES.txt";
	
	private List<Item> mItems;
	private RecyclerView rv;
	private CustomAdapter adapter;
	private int type;
	private LinearLayout erro;
	private Button retry;
	private ProgressBar pb;
	/**
	 * False until a list parses; changeMode reads it because adapter is null before the first
	 * successful load.
	 */
	private boolean load = false;
	
	/**
	 * Other list fragments use the same preferences file and key, so a mode saved by one is
	 * applied by the others when they next resume.
	 */
	SharedPreferences sPreferences = null;
	
	public FiveFragment() {}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
		
		sPreferences = getContext().getSharedPreferences("mntv", Context.MODE_PRIVATE);
		
		erro = view.findViewById(R.id.error_layout);
		retry = view.findViewById(R.id.btn_reload);
		pb = view.findViewById(R.id.pb);
		rv = view.findViewById(R.id.gridview);
		
		changeMode(sPreferences.getInt("mode", 1));
		retry.setOnClickListener(new RetryClickListener());
		
		new SimpleTask(this).execute(URL);
		return view;
	}
	
	class RetryClickListener implements View.OnClickListener {
		private final FiveFragment fragment = FiveFragment.this;
		@Override public void onClick(View v)
		{
			fragment.erro.setVisibility(View.GONE);
			fragment.pb.setVisibility(View.VISIBLE);
			new SimpleTask(fragment).execute(URL);
		}
	}
	
	@Override
	public void onLoaded(String data) {
		pb.setVisibility(View.GONE);
		showData(data);
	}
	
	@Override
	public void onError() {
		pb.setVisibility(View.GONE);
		erro.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A JsonSyntaxException is treated as a null result. Null, or a Canais without a channel list,
	 * goes to onError so the retry panel shows rather than an empty list.
	 */
	private void showData(String data) {
		Gson gson = new Gson();
		Canais channel;
		try {
			channel = gson.fromJson(data, Canais.class);
		} catch (JsonSyntaxException e) {
			channel = null;
		}
		if(channel == null || channel.getChannels() == null) {
			onError();
			return;
		}
		mItems = channel.getChannels();
		load = true;
		adapter = new CustomAdapter(rv.getContext(), mItems);
		adapter.setViewType(type);
		adapter.setRecyclerViewOnClickListener(this);
		rv.setAdapter(adapter);
	}

	/**
	 * Any value other than 0 or 1 is ignored and type stays as it was. For example, a stored 1
	 * installs a two-column GridLayoutManager and, once data is loaded, sets the adapter to view
	 * type 1 and redraws.
	 */
	public void changeMode(int viewType) {
		if(viewType == 1) {
			rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
			type =  1;
			if(load) {
				adapter.setViewType(1);
				adapter.notifyDataSetChanged();
			}
		} else if(viewType == 0) {
			rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
			type = 0;
			if(load) {
				adapter.setViewType(0);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Flips only type and the stored mode; the layout changes later, when changeMode runs, for
	 * example in onResume. From type 0 it stores 1 and sets type to 1.
	 */
	public void switchMode() {
		if(type == 0) {
			sPreferences.edit().putInt("mode", 1).apply();
			type = 1;
		} else {
			sPreferences.edit().putInt("mode", 0).apply();
			type =  0;
		}
	}

	@Override
	public void onClickListener(View v, Item item) {
	   Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
            vlcIntent.setDataAndType(Uri.parse(item.getUrl()), "video/*");	
			try {
				startActivity(vlcIntent);
			} catch(ActivityNotFoundException e) {
				Toast.makeText(getContext(), R.string.sem_app, Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the stored mode, so a value saved by switchMode takes effect.
		changeMode(sPreferences.getInt("mode", 1));
	}
	
	
}
