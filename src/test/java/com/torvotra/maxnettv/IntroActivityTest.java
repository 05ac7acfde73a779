/*
 * Robolectric test that walks through IntroActivity's slides. It finds buttons and texts by their
 * visible words and checks that finishing the last slide closes the intro and starts MainActivity.
 */
package com.torvotra.maxnettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Fails unless exactly one view in the window shows the text. A renamed or duplicated label
     * therefore fails here, not at a later click.
     */
    static View find(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    @Test
    public void finishingTheLastSlideStartsTheMainScreen() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        assertTrue(find(activity, "AGREGADOR de links").isShown());
        // On the first slide the back button is expected to be fully transparent.
        assertEquals(0f, find(activity, "Voltar").getAlpha(), 0f);

        // One Avançar click reaches the second and last slide, whose next button then reads
        // Concluir.
        find(activity, "Avançar").performClick();
        assertTrue(find(activity, "Put to Background").isShown());
        find(activity, "Concluir").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
