/*
 * Fetches a channel list from a fixed URL on a background task, parses it as JSON into Canais and
 * shows its items in a single-column RecyclerView whose taps open each item's URL. onCreate starts
 * the first SimpleTask, which reports back on the main thread through onLoaded or onError. After
 * an error, the retry button hides the error layout, shows the progress bar and runs the same
 * fetch again.
 */
package com.torvotra.maxnettv;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ParcaActivity extends AppCompatActivity implements RecyclerViewOnClickListener, SimpleTask.Listener {
	
    
	   /**
	    * Address fetched on start and on every retry; its body must be JSON that Gson can map onto
	    * Canais.
	    */
	   public static final String URL = "http://lists.example/tv/LINK_6_RADIOS.txt";
    private RecyclerView rv;

    private List<Item> mItems;

    private CustomAdapter adapter;

    private ProgressBar pb;

    private Button retry;

    private LinearLayout erro;

 

    @Override
    public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one);
        erro = findViewById(R.id.error_layout);
        retry = findViewById(R.id.btn_reload);
        pb = findViewById(R.id.pb);
        rv = findViewById(R.id.gridview);
        // Only the layout manager is set here; the adapter is attached later, in showData, once
        // data has arrived.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        retry.setOnClickListener(new RetryListener());
        new SimpleTask(this).execute(URL);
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

    /**
     * A parse failure and a missing channel list both go to onError, so a reply that downloaded
     * but is not usable JSON also ends on the retry screen.
     */
    private void showData(String response) {

        Gson gson = new Gson();
        Canais canais;
        try {
            canais = gson.fromJson(response, Canais.class);
        } catch (JsonSyntaxException e) {
            canais = null;
        }
        if (canais == null || canais.getChannels() == null) {
            onError();
            return;
        }

        mItems = canais.getChannels();

        adapter = new CustomAdapter(rv.getContext(), mItems);
        // View type 0 is the row layout that matches the vertical LinearLayoutManager set in
        // onCreate.
        adapter.setViewType(0);
        adapter.setRecyclerViewOnClickListener(this);

        rv.setAdapter(adapter);

    }

    @Override
    public void onClickListener(View view, Item item) {
        // An item whose URL is "off", in any letter case, only shows its name in a toast instead
        // of opening anything.
        if (item.getUrl().equalsIgnoreCase("off")) {
            Toast.makeText(this, item.getName(), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(item.getUrl()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.sem_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class RetryListener implements View.OnClickListener {

        private final ParcaActivity activity;

        RetryListener() {
            activity = ParcaActivity.this;
        }

        @Override
        public void onClick(View v) {
            // Resets the screen to the loading state so that onLoaded or onError can switch it
            // again when the new fetch ends.
            activity.erro.setVisibility(View.GONE);
            activity.pb.setVisibility(View.VISIBLE);
            new SimpleTask(activity).execute(URL);
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
