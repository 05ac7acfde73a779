/*
 * Shows the first tab's channels. It downloads the list at URL with SimpleTask, parses it with
 * Gson into Canais, and binds it to a RecyclerView through CustomAdapter; tapping an item opens
 * its URL in a video app. The layout mode comes from "mode" in the "mntv" preferences, where 1
 * means a two-column grid and 0 means a list; changeMode applies it, and switchMode stores the
 * opposite. An inner runnable can also poll a string-valued "mode" every 10 ms and apply it on the
 * UI thread.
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

public class OneFragment extends Fragment implements RecyclerViewOnClickListener, SimpleTask.Listener {

/**
 * Handler installed on the retry button: it hides the error panel, shows progress and downloads
 * URL again.
 */
class RetryListener implements View.OnClickListener {
    private final OneFragment fragment = OneFragment.this;

    @Override
    public void onClick(View v) {
       fragment.erro.setVisibility(View.GONE);
        fragment.pb.setVisibility(View.VISIBLE);
        new SimpleTask(fragment).execute(URL);
    }


}
/**
 * Meant for a background thread, since it sleeps between passes; view changes are posted to the
 * activity's UI thread because they must happen there.
 */
class UpdateRunnable implements Runnable {
    private final OneFragment fragment = OneFragment.this;

    // Applies the layout stored under "mode" as a string value ("grid" or list)
    class ModeRunnable implements Runnable {

        @Override
        public void run() {
           // Any value other than "grid", including the empty default, selects the single-column
           // list.
           if(sPreferences.getString("mode","").equals("grid")){

            rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
            if(load){
                adapter.setViewType(1);
                adapter.notifyDataSetChanged();
            }
        }else{
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            if(load){
                adapter.setViewType(0);
                adapter.notifyDataSetChanged();
            }
        }
        }

    }

    @Override
    public void run() {
       while(!Thread.interrupted()){
        try{
            Thread.sleep(10);
            // Posts a fresh ModeRunnable roughly every 10 ms.
            fragment.getActivity().runOnUiThread(new ModeRunnable());
        }catch(InterruptedException e){

        }
    }
    }

}
/**
 * Performs the same steps as RetryListener.
 */
class ReloadListener implements View.OnClickListener {
    private final OneFragment fragment = OneFragment.this;

    @Override
    public void onClick(View v) {
        fragment.erro.setVisibility(View.GONE);
        fragment.pb.setVisibility(View.VISIBLE);
        new SimpleTask(fragment).execute(URL);
    }

}

    /**
     * Source list shared by the first load and both reload handlers.
     */
    public static final String URL = "http://tvlists.example/lists/LINK_1_ABERTOS.txt";
    
    private RecyclerView rv;
    private CustomAdapter adapter;
    SharedPreferences sPreferences = null;

    private LinearLayout erro;
    
    private Button retry;
    private ProgressBar pb;
    
    private int type;
    private List<Item> mItems;
    private boolean load = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        
        sPreferences = getContext().getSharedPreferences("mntv", Context.MODE_PRIVATE);

     
         erro = view.findViewById(R.id.error_layout);
         retry = view.findViewById(R.id.btn_reload);
        pb = view.findViewById(R.id.pb);

        
        rv = view.findViewById(R.id.gridview);
        // Seeding type here matters only for stored values other than 0 or 1: changeMode then
        // leaves type as it is, and that value later goes to adapter.setViewType.
        type = sPreferences.getInt("mode", 1);
        changeMode(sPreferences.getInt("mode", 1));

        retry.setOnClickListener(new RetryListener());
        new SimpleTask(this).execute(URL);

        return view;
    }
	
	@Override
	public void onLoaded(String json) {
		pb.setVisibility(View.GONE);
        showData(json);
	}
	
	@Override
	public void onError() {
		pb.setVisibility(View.GONE);
        erro.setVisibility(View.VISIBLE);
	}
    
    
    
    /**
     * Parse failures and a null channel list both go to onError, so the user sees the retry panel
     * rather than an empty grid.
     */
    private void showData(String json) {
        Gson gson = new Gson();

        Canais canais;
        try{
            canais = gson.fromJson(json, Canais.class);
        }catch(JsonSyntaxException e){
            canais = null;
        }
        if(canais == null || canais.getChannels() == null){
            onError();
            return;
        }
        mItems = canais.getChannels();


        load = true;
        // Uses type so that a mode chosen while loading is kept once the adapter appears.
        adapter = new CustomAdapter(rv.getContext(), mItems);
        adapter.setViewType(type);
        adapter.setRecyclerViewOnClickListener(this);
        rv.setAdapter(adapter);
    }


/**
 * 1 installs a two-column GridLayoutManager and 0 installs a LinearLayoutManager; the adapter's
 * view type is only updated once load is true, because before that the adapter is null.
 */
public void changeMode(int mode){

		if(mode == 1){
            rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
            type = 1;
			if(load){
				adapter.setViewType(1);
                adapter.notifyDataSetChanged();
            }
        }else if(mode == 0){
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            type = 0;
			if(load){
				adapter.setViewType(0);
				adapter.notifyDataSetChanged();
			}
        }
    

}

/**
 * For example, type 1 stores 0 and sets type to 0. The visible layout does not change until
 * changeMode runs.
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
	Intent i = new Intent(Intent.ACTION_VIEW);
	i.setDataAndType(Uri.parse(item.getUrl()), "video/*");
	
	try{
		startActivity(i);
	}catch(ActivityNotFoundException e){
		Toast.makeText(getContext(), R.string.sem_app, Toast.LENGTH_SHORT).show();
	}
}

@Override
public void onResume() {
	super.onResume();
	// Picks up a mode toggled while this page was away from the foreground.
	changeMode(sPreferences.getInt("mode", 1));
}


}
