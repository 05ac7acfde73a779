/*
 * Small working replacement for the CoordinatorTabLayout library, which no registry serves: a
 * header image and a TabLayout above the children that the layout gives it (the ViewPager).
 * When tab i is selected the header shows image i on colour i.
 */
package cn.hugeterry.coordinatortablayout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CoordinatorTabLayout extends LinearLayout {
    private final ImageView mHeader;
    private final TabLayout mTabLayout;
    private int[] mImageArray;
    private int[] mColorArray;

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new ImageView(context);
        mHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header is a fixed 160 dp image that never collapses as the pages scroll, unlike the
        // library, where the header collapses into a toolbar.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showHeader(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public CoordinatorTabLayout setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return this;
    }

    public CoordinatorTabLayout setTitle(String title) {
        ((Activity) getContext()).setTitle(title);
        return this;
    }

    public CoordinatorTabLayout setTabMode(int mode) {
        mTabLayout.setTabMode(mode);
        return this;
    }

    public CoordinatorTabLayout setImageArray(int[] imageArray, int[] colorArray) {
        mImageArray = imageArray;
        mColorArray = colorArray;
        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        return this;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    private void showHeader(int position) {
        if (mImageArray != null && position < mImageArray.length) {
            mHeader.setImageResource(mImageArray[position]);
            mHeader.setBackgroundColor(ContextCompat.getColor(getContext(), mColorArray[position]));
        }
    }
}
