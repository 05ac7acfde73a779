/*
 * Runs a two-slide intro built on MaterialIntroActivity, with Calligraphy-wrapped fonts, a back
 * button that fades in and a last slide that fades out on exit. Finishing the intro opens the
 * MainActivity of this package, com.torvotra.maxnettv.
 */
package com.torvotra.maxnettv;

import adrt.ADRTLogCatReader;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends MaterialIntroActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		enableLastSlideAlphaExitTransition(true);
		// Attaches the fade defined in EnterTranslation to the back button as the slides move.
		getBackButtonTranslationWrapper().setEnterTranslation(new EnterTranslation());

		addSlide(new SlideFragmentBuilder()
			.backgroundColor(R.color.first_slide_background)
					 .buttonsColor(R.color.first_slide_buttons)
					 .image(R.drawable.ic_intro_one)
					 .title("Este App é apenas um AGREGADOR de links e, assim como o Google, apenas agrega e organiza os links externos. Os canais aqui mostrados não são hospedados neste App, todo e qualquer link contidos neste Aplicativo e criado por usuários e disponibilizados na web,.")
					 .description("     ")
					 .build());

		addSlide(new SlideFragmentBuilder()
					 .backgroundColor(R.color.third_slide_background)
					 .buttonsColor(R.color.third_slide_buttons)
					 .image(R.drawable.ic_intro_three)
					 .title("Put to Background")
					 .description("M3uplayer Vod Tv Tjkk  Flickseries")
					 .build());

	}

	// Fades the back button in as the slide scrolls
	class EnterTranslation implements IViewTranslation {
    	/**
    	 * Alpha equals the scroll fraction: at 0 the button is invisible, at 0.5 it is half
    	 * visible and at 1 it is fully shown.
    	 */
    	@Override public void translate(View view, float percentage) {
	    	view.setAlpha(percentage);
    	}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping in attachBaseContext lets the fonts apply to every view inflated afterwards.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onFinish() {
		// The library's own finish handling runs first, then MainActivity is started.
		super.onFinish();
		Intent it = new Intent(IntroActivity.this, MainActivity.class);
		startActivity(it);
	}
	
	

}
