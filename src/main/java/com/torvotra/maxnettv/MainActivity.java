/*
 * Shows a tabbed screen of nine channel pages. A CoordinatorTabLayout carries the header images
 * and colors and drives a ViewPager, and a PagerAdapter supplies one fragment per tab. The layout
 * choice lives under the key "mode" in the private "mntv" preferences: 1 means a two-column grid
 * and 0 means a list. Selecting a tab and the mode menu item both fetch the current fragment from
 * the adapter and cast it by position, so tab order must match the adapter's fragment order. Back
 * presses ask for confirmation before the activity finishes.
 */
package com.torvotra.maxnettv;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import cn.hugeterry.coordinatortablayout.CoordinatorTabLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity{

    /**
     * Negative button of the exit dialog; cancelling only dismisses the dialog, so the activity
     * stays open.
     */
    class BackCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Positive "Sair" button of the exit dialog; it finishes the activity through the captured
     * outer instance.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /**
     * Ok button of the about dialog, which just dismisses it.
     */
    class OkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Keeps the pager in step with the tab strip and reapplies the stored layout mode to the
     * fragment that became visible.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            activity.mViewPager.setCurrentItem(tab.getPosition());

            // The position picks both the fragment and its cast below; the casts only hold while
            // the adapter puts OneFragment at 0 through NineFragment at 8, otherwise a
            // ClassCastException is thrown.
            int position = activity.mCtabl.getTabLayout().getSelectedTabPosition();
            Fragment f = activity.adapter.getFragment(activity.mCtabl.getTabLayout().getSelectedTabPosition());
            // A null result means the adapter has no fragment for that position yet; that fragment
            // then applies the mode itself when its view is created.
            if(f != null){
                // Every case reads "mode" with default 1, so with nothing stored the page shows
                // the two-column grid, and a stored 0 switches it to a list.
                switch(position){
                    case 0:
                        ((OneFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 1:
                        ((TwoFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 2:
                        ((ThreeFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 3:
                        ((FourFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 4:
                        ((FiveFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 5:
                        ((SixFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                    case 6:
                        ((SevenFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;

                    case 7:
                        ((EightFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;

                    case 8:
                        ((NineFragment)f).changeMode(activity.sPreferences.getInt("mode", 1));
                        break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

    }

	
	/**
	 * Header drawables, one per tab index, handed to setImageArray together with the colors; both
	 * arrays hold nine entries to match the nine tabs.
	 */
	private int[] mImageArray;

    private int[] mColorArray;

    private CoordinatorTabLayout mCtabl;

    
    /**
     * Titles handed to the adapter, where index i titles tab i.
     */
    private String[] mTitles = {"Canais Nacionais","Esportes","Infantil","Document\u00e1rios","Canais de Filmes","Variedades","Not\u00edcias","M\u00fasicas","Lan\u00e7amentos"};

    private ViewPager mViewPager;
	private PagerAdapter adapter;
	
    /**
     * Runs before onCreate, so the ninth tab is titled "Filmes On Demand" instead of the value in
     * the array literal.
     */
    public MainActivity() {
		this.mTitles[8] = "Filmes On Demand";
	}
	
	/**
	 * Assigned in onCreate and read by both the tab listener and the mode menu item.
	 */
	SharedPreferences  sPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
            setContentView(R.layout.main);

		mViewPager = findViewById(R.id.vp);
		// The fragments use this same file name and key, so a mode written by switchMode is what
		// this activity reads back.
		sPreferences = getSharedPreferences("mntv", Context.MODE_PRIVATE);

		mImageArray = new int[]{R.drawable.header_one, R.drawable.header_two, R.drawable.header_three
		,R.drawable.header_four,R.drawable.header_five,R.drawable.header_six,R.drawable.header_seven,R.drawable.header_eight,R.drawable.header_nine};
		mColorArray = new int[]{android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_blue_light,android.R.color.holo_orange_light,android.R.color.holo_red_light,android.R.color.holo_green_dark,android.R.color.holo_blue_dark,android.R.color.holo_red_dark,android.R.color.holo_blue_bright};

		mCtabl = findViewById(R.id.coordinatortablayout);
		mCtabl.setTranslucentStatusBar(this)
			.setTitle("")
			.setTabMode(TabLayout.MODE_SCROLLABLE)
			.setImageArray(mImageArray, mColorArray)
			.setupWithViewPager(mViewPager);
		// Nine tabs are added by hand; the count must equal the number of titles and header
		// images, because getTabCount below sizes the adapter.
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
		mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());
        mCtabl.getTabLayout().addTab(mCtabl.getTabLayout().newTab());

		adapter = new PagerAdapter(getSupportFragmentManager(), mCtabl.getTabLayout().getTabCount(), mTitles);
		mViewPager.setAdapter(adapter);

		// Swiping the pager selects the matching tab, and selecting a tab moves the pager through
		// TabSelectedListener, so the two stay in sync both ways.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mCtabl.getTabLayout()));
		mCtabl.getTabLayout().setOnTabSelectedListener(new TabSelectedListener());
}
	
	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id){
            case R.id.action_sobre:
                sobreDialog();
                break;
            case R.id.action_canal:
                Uri uri = Uri.parse("http://tvlists.example/Politica_de_priv.html");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
               break;
            // switchMode flips the fragment's type and stores the opposite value, and changeMode
            // then reads it back and applies it. For example, grid (type 1) stores 0, and
            // changeMode(0) installs a LinearLayoutManager. Reversing the order would reapply the
            // old mode.
            case R.id.action_mode:
                int position = mCtabl.getTabLayout().getSelectedTabPosition();
                Fragment f = adapter.getFragment(mCtabl.getTabLayout().getSelectedTabPosition());
                if(f != null){
                    switch(position){
                        case 0:
                            ((OneFragment)f).switchMode();
                            ((OneFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 1:
                            ((TwoFragment)f).switchMode();
                            ((TwoFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 2:
                            ((ThreeFragment)f).switchMode();
                            ((ThreeFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 3:
                            ((FourFragment)f).switchMode();
                            ((FourFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 4:
                            ((FiveFragment)f).switchMode();
                            ((FiveFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 5:
                            ((SixFragment)f).switchMode();
                            ((SixFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                        case 6:
                            ((SevenFragment)f).switchMode();
                            ((SevenFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                            
                        case 7:
                            ((EightFragment)f).switchMode();
                            ((EightFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                            
                        case 8:
                            ((NineFragment)f).switchMode();
                            ((NineFragment)f).changeMode(sPreferences.getInt("mode", 1));
                            break;
                    }
                }
                break;
                
            case R.id.action_parca:
                startActivity(new Intent(this, ParcaActivity.class));
                break;
        }

        // Handled items also reach the superclass, so its default handling still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the about dialog from the dialog_sobre layout; it is cancelable, so Back also closes
     * it.
     */
    public void sobreDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Sobre");
        dialog.setCancelable(true);
        dialog.setView(getLayoutInflater().inflate(R.layout.dialog_sobre, null));
        dialog.setPositiveButton("Ok", new OkClickListener());

        AlertDialog d = dialog.create();
        d.show();
    }

    /**
     * Back never finishes the activity directly: the dialog is not cancelable, so the user has to
     * choose either "Sair" or the return button.
     */
    @Override
    public void onBackPressed() {

            AlertDialog.Builder
                dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);
            dialog.setMessage("Exercer\u00a0press\u00e3o\u00a0sobre\u00a0(Sair);\u00a0voltara ao In\u00edcio");
            dialog.setPositiveButton("Sair", new ExitClickListener());
            dialog.setNegativeButton(" \ud83d\udd19 ", new BackCancelListener());

            AlertDialog d = dialog.create();
            d.show();
		
        
    }



    public interface Listener{
        void changeMode();
    }
	
	/**
	 * Wraps the base context with Calligraphy before any view is inflated, so its font handling
	 * applies to this activity's views.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
