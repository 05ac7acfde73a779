/*
 * Downloads a channel list from its own fixed URL and shows it in a RecyclerView, either as a
 * two-column grid or as a linear list, and hands a tapped channel's URL to an external video
 * player. The view setup applies the stored "mode" preference and starts a SimpleTask; the task's
 * onLoaded or onError callback then decides between the adapter and the error layout. The type and
 * load fields link changeMode with showData, so the adapter is created with whichever layout mode
 * was applied last. A retry button repeats the download after a failure.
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

public class TwoFragment extends Fragment implements RecyclerViewOnClickListener, SimpleTask.Listener {
    public static final String URL ="http://channels.example/lists/LINK_2_ESPORTES.txt";
    private CustomAdapter adapter;
    /**
     * Set only once showData has created the adapter; until then changeMode changes only the
     * layout manager.
     */
    private boolean load = false;
    private RecyclerView rv;
    private ProgressBar pb;
    private LinearLayout erro;
    SharedPreferences sPreferences = null;
    private Button retry;
    private List<Item> mItems;
    /**
     * Holds 1 for grid or 0 for list; it is written by both changeMode and switchMode and read
     * when a new adapter is built.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        View v = inflater.inflate(R.layout.fragment_one, container, false);
        sPreferences = getContext().getSharedPreferences("mntv", Context.MODE_PRIVATE);
        erro = v.findViewById(R.id.error_layout);
        retry = v.findViewById(R.id.btn_reload);

        pb = v.findViewById(R.id.pb);

        rv = v.findViewById(R.id.gridview);
        // With no stored value the grid (mode 1) is used; this needs rv to be assigned first.
        changeMode(sPreferences.getInt("mode", 1));
        retry.setOnClickListener(new ReloadClickListener(this));

        new SimpleTask(this).execute(URL);
        return v;
    }


    @Override
    //Carregou
    public void onLoaded(String json) {
        pb.setVisibility(View.GONE);
        // The progress bar is hidden before parsing, so a parse failure in showData leaves only
        // the error layout visible.
        showData(json);
    }

    @Override
    //Erro
    public void onError() {
        pb.setVisibility(View.GONE);
        erro.setVisibility(View.VISIBLE);

    }

    private void showData(String json) {
        Gson gson = new Gson();

        Canais canais;
        try {
            // A JsonSyntaxException from bad input is treated like a null parse so that both reach
            // onError.
            canais = gson.fromJson(json, Canais.class);
        } catch (JsonSyntaxException e) {
            canais = null;
        }
        // An object without a channels list counts as a failure, the same as no object at all.
        if (canais == null || canais.getChannels() == null) {
            onError();
            return;
        }

        mItems = canais.getChannels();
        load = true;
        adapter = new CustomAdapter(rv.getContext(), mItems);

        adapter.setViewType(type);
        adapter.setRecyclerViewOnClickListener(this);
        rv.setAdapter(adapter);
    }

    public void changeMode(int mode) {

        // Only 0 and 1 are handled. For mode 0 a LinearLayoutManager replaces the grid; if data is
        // already loaded the adapter's view type follows and notifyDataSetChanged redraws each row
        // in the new layout.
        if (mode == 1) {
            rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
            type=1;

            if(load) {

                adapter.setViewType(1);
                adapter.notifyDataSetChanged();
            }
        } else if (mode == 0) {
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            type=0;

            if(load){
                adapter.setViewType(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
    // Toggles the stored layout mode; the layout itself is applied by changeMode
    public void switchMode(){
        // Type 0 becomes 1 and any other value becomes 0; only the preference and the field change
        // here, and onResume later applies the stored value.
        if(type == 0){
            sPreferences.edit().putInt("mode", 1).apply();
            type=1;
        }else {
            sPreferences.edit().putInt("mode", 0).apply();
            type=0;
        }
    }

    @Override
    public void onClickListener(View view, Item item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.getUrl()),"video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.sem_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored mode again on return, picking up a value written by switchMode while
        // the fragment was in the background.
        changeMode(sPreferences.getInt("mode", 1));
    }
    /**
     * Each click hides the error layout, brings the progress bar back and starts a fresh
     * SimpleTask on the same URL.
     */
    class ReloadClickListener implements View.OnClickListener {

        private final TwoFragment fragment;

        ReloadClickListener(TwoFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onClick(View v) {
            fragment.erro.setVisibility(View.GONE);
            fragment.pb.setVisibility(View.VISIBLE);
            new SimpleTask(fragment).execute(URL);
        }
    }
}
