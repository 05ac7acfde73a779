/*
 * Fetches a channel list from a fixed URL, parses it as JSON into Canais and shows it in a
 * RecyclerView laid out as a two-column grid or a single-column list. The layout mode comes from
 * the "mntv" shared preferences key "mode", with 1 (grid) as the default. It is read in
 * onCreateView and again in onResume, and changeMode applies it to both the layout manager and the
 * adapter's view type. SimpleTask reports back through onLoaded or onError, the retry button
 * reruns the same fetch, and a tap hands the item's URL to a video player.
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

public class SevenFragment extends Fragment implements RecyclerViewOnClickListener, SimpleTask.Listener{
	
	public static final String URL = "http://lists.example/tv/LINK_9_NOTICIAS.txt";
	
    private RecyclerView rv;

    private List<Item> mItems;

    private  CustomAdapter adapter;

    /**
     * Current view type, 1 for grid and 0 for list; showData hands it to each new adapter, so data
     * that arrives after a mode change uses the matching row layout.
     */
    private int type;
	
	/**
	 * Becomes true once showData has built an adapter; until then adapter is null, so changeMode
	 * only swaps the layout manager.
	 */
	private boolean load = false;

	private ProgressBar pb;

	private Button retry;

	private LinearLayout erro;
	SharedPreferences sPreferences =null ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
    	sPreferences = getContext().getSharedPreferences("mntv",
														 Context.MODE_PRIVATE);
		erro = rootView.findViewById(R.id.error_layout);
		retry = rootView.findViewById(R.id.btn_reload);
		pb = rootView.findViewById(R.id.pb);
        rv = rootView.findViewById(R.id.gridview);
		int mode = sPreferences.getInt("mode", 1);

		// Runs before the fetch so that a layout manager is in place when showData attaches the
		// adapter.
		changeMode(mode);
		retry.setOnClickListener(new RetryListener());
		new SimpleTask(this).execute(URL);

        return rootView;
    }

	@Override
	public void onLoaded(String response) {
		pb.setVisibility(View.GONE);
		showData(response);
	}

	@Override
	public void onError() {
		pb.setVisibility(View.GONE);
		erro.setVisibility(View.VISIBLE);
	}
	
	private void showData(String response){
		
		Gson gson = new Gson();
		Canais canais;
		try {
			canais = gson.fromJson( response, Canais.class);
		} catch (JsonSyntaxException e) {
			canais = null;
		}
		if (canais == null || canais.getChannels() == null) {
			onError();
			return;
		}

        mItems = canais.getChannels();
		load = true;
        adapter = new CustomAdapter( rv.getContext(), mItems);
		adapter.setViewType(type);
        adapter.setRecyclerViewOnClickListener(this);

        rv.setAdapter(adapter);
		
	}
	
	/**
	 * Values other than 0 and 1 change nothing. For example, mode 1 installs a GridLayoutManager
	 * with 2 spans and, once data is loaded, switches the adapter to view type 1 and redraws it.
	 */
	public void changeMode(int mode) {
		if (mode == 1) {
			rv.setLayoutManager(new GridLayoutManager(rv.getContext(),2));
			type = 1;
			if(load){
				adapter.setViewType(1);
				adapter.notifyDataSetChanged();
			}
		} else if (mode == 0) {
			rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
			type = 0;
			if(load){	
				adapter.setViewType(0);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Flips and stores the mode and the type field only; the new layout takes effect when
	 * changeMode next runs, as it does in onResume with the stored value.
	 */
	public void switchMode(){
		 if(type == 0){
			sPreferences.edit().putInt("mode", 1).apply();
			type = 1;
		}else{
			sPreferences.edit().putInt("mode", 0).apply();
			type = 0;
		}
	}
	
	@Override
	public void onClickListener(View view, Item item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(item.getUrl()), "video/*");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), R.string.sem_app, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored mode so that a change saved while this fragment was paused is
		// applied on return.
		changeMode(sPreferences.getInt("mode", 1));
	}
	class RetryListener implements View.OnClickListener {

		private final SevenFragment fragment;

		RetryListener() {
			fragment = SevenFragment.this;
		}

		@Override
		public void onClick(View v) {
			fragment.erro.setVisibility(View.GONE);
			fragment.pb.setVisibility(View.VISIBLE);
			new SimpleTask(fragment).execute(URL);
		}


	}
}
