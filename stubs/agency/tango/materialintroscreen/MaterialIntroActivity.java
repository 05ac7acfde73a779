/*
 * Small working replacement for the material-intro-screen library, which no registry serves:
 * shows the slides given to addSlide one after another, with a back and a next/finish button.
 * The back button follows its enter translation while the user moves from the first slide on;
 * with the last slide's alpha exit enabled, the last slide fades as the user scrolls past it to
 * a blank page, which finishes the intro like the finish button does.
 */
package agency.tango.materialintroscreen;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // Fixed, so that the slides restored after a recreation find their pager again.
    private static final int PAGER_ID = 1;
    private final List<SlideFragment> mSlides = new ArrayList<>();
    private ViewPager mPager;
    private Button mBack;
    private Button mNext;
    private ViewTranslationWrapper mBackButtonTranslationWrapper;
    private boolean mLastSlideAlphaExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPager = new ViewPager(this);
        mPager.setId(PAGER_ID);
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        mBack = addButton(buttons, "Voltar");
        mNext = addButton(buttons, "Avançar");
        root.addView(buttons);
        setContentView(root);
        mBackButtonTranslationWrapper = new ViewTranslationWrapper(mBack);
        mPager.setAdapter(new SlidesAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(this);
    }

    private Button addButton(LinearLayout buttons, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void addSlide(SlideFragment slide) {
        mSlides.add(slide);
        mPager.getAdapter().notifyDataSetChanged();
        onPageSelected(mPager.getCurrentItem());
    }

    public void enableLastSlideAlphaExitTransition(boolean enable) {
        mLastSlideAlphaExit = enable;
        mPager.getAdapter().notifyDataSetChanged();
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return mBackButtonTranslationWrapper;
    }

    // Called when the user finishes the last slide; closes the intro.
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int current = mPager.getCurrentItem();
        if (view == mBack) {
            mPager.setCurrentItem(current - 1);
        } else if (current < mSlides.size() - 1) {
            mPager.setCurrentItem(current + 1);
        } else {
            onFinish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mBackButtonTranslationWrapper.enterTranslate(position == 0 ? positionOffset : 1);
        View lastSlide = position == mSlides.size() - 1 ? mSlides.get(position).getView() : null;
        if (mLastSlideAlphaExit && lastSlide != null) {
            lastSlide.setAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == mSlides.size()) {
            onFinish();
            return;
        }
        mNext.setText(position == mSlides.size() - 1 ? "Concluir" : "Avançar");
        int color = ContextCompat.getColor(this, mSlides.get(position).buttonsColor());
        mBack.setBackgroundColor(color);
        mNext.setBackgroundColor(color);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class SlidesAdapter extends FragmentPagerAdapter {
        SlidesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The blank page after the last slide, where the last slide's alpha exit ends.
            return position < mSlides.size() ? mSlides.get(position) : new Fragment();
        }

        @Override
        public int getCount() {
            return mSlides.size() + (mLastSlideAlphaExit ? 1 : 0);
        }
    }
}
