package com.torvotra.maxnettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartnerFragmentsTest {
    static final String ADDRESS = "https://pastebin.com/raw/abc";
    /**
     * Two entries with the name, flag and canal fields: the first has the canal off, the second a
     * real address and the flag PT.
     */
    static final String PARTNERS = "[{\"name\":\"Fechado\",\"flag\":\"BR\",\"canal\":\"off\"},"
            + "{\"name\":\"Aberto\",\"flag\":\"PT\",\"canal\":\"http://c.example/live\"}]";

    @Rule
    public ListServer server = new ListServer();

    /**
     * Set by show, so a test can check which activity the host started.
     */
    private FragmentActivity activity;

    private View show(Fragment fragment) {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // Stored before the fragment is added, because commitNow builds its view at once and the
        // download address depends on this key.
        activity.getSharedPreferences("mntv", Context.MODE_PRIVATE).edit().putString("key", "abc").commit();
        // commitNow brings the fragment up to a created view before it returns, so getView is
        // ready.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static ListView loaded(View view) {
        ListView list = view.findViewById(R.id.list_view);
        // The adapter appears only once the list has arrived. The count of 2 then also catches
        // entries that were added twice.
        ListServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row from the adapter, so the check covers what the adapter binds,
        // whatever the ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void awaitError(View view) {
        ListServer.await(() -> view.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void parcaFragmentListsTheNamesAndToastsAClosedOne() {
        server.lists.put(ADDRESS, PARTNERS);
        View view = show(new ParcaFragment());
        ListView list = loaded(view);

        assertEquals("Fechado", text(list, 0, R.id.nome));
        // Once the list is shown, the progress bar must be removed from the layout, not just
        // hidden.
        assertNull(view.findViewById(R.id.pb));
        // Tapping the closed entry toasts its name and opens nothing.
        MainActivityTest.tap(list.getChildAt(0));
        assertEquals("Fechado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parcaFragmentRetryPutsTheProgressBackAndLoadsAgain() {
        View view = show(new ParcaFragment());
        View progress = view.findViewById(R.id.pb);
        awaitError(view);
        // After the failure, the progress bar is taken out of its parent.
        assertNull(progress.getParent());

        server.lists.put(ADDRESS, PARTNERS);
        view.findViewById(R.id.btn_reload).performClick();
        // Retry must put that same progress bar back into the fl container.
        assertSame(view.findViewById(R.id.fl), progress.getParent());
        loaded(view);
    }

    @Test
    public void aRecreatedViewListsEachPartnerOnce() {
        server.lists.put(ADDRESS, PARTNERS);
        for (Fragment fragment : new Fragment[] {new ParcaFragment(), new WebFragment()}) {
            loaded(show(fragment));
            // Detach and attach destroy and rebuild the view while the fragment itself stays. The
            // rebuilt list must still hold two entries, not four.
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            loaded(fragment.getView());
        }
    }

    @Test
    public void aListThatArrivesAfterTheFragmentLeftBreaksNothing() {
        server.lists.put(ADDRESS, PARTNERS);
        for (Fragment fragment : new Fragment[] {new ParcaFragment(), new WebFragment()}) {
            View view = show(fragment);
            // The list is awaited on the removed fragment's old view. The late result must fill it
            // without raising anything.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            loaded(view);
        }
    }

    @Test
    public void textThatIsNoListShowsTheErrorPanel() {
        // A single JSON object instead of an array must end in the error panel.
        server.lists.put(ADDRESS, "{\"name\":\"Aberto\"}");
        awaitError(show(new WebFragment()));
    }

    @Test
    public void webFragmentShowsNameAndFlagAndOpensTheCanal() {
        server.lists.put(ADDRESS, PARTNERS);
        ListView list = loaded(show(new WebFragment()));

        assertEquals("Aberto", text(list, 1, R.id.nome));
        // The tipo field shows the entry's flag.
        assertEquals("PT", text(list, 1, R.id.tipo));
        MainActivityTest.tap(list.getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://c.example/live", intent.getDataString());
    }

    @Test
    public void aboutPagesShowTheAboutText() {
        // Each of the three about fragments uses one TextView as its whole view, showing the
        // sobre_texto string.
        for (Fragment fragment : new Fragment[] {new AboutFragment(), new SobreFragment(), new CreditsFragment()}) {
            TextView page = (TextView) show(fragment);
            assertTrue(page.isShown());
            assertEquals(activity.getString(R.string.sobre_texto), page.getText().toString());
        }
    }
}
