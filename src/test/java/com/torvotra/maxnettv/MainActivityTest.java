/*
 * Robolectric tests of the channel screen: the nine category tabs and their headers, each page's
 * channel download through ListServer, grid and list modes, the error panel with retry, the
 * options menu items, the partner list activity and the exit dialog. Each test starts a fresh
 * MainActivity while the rule's servers run. A page gets its list only if the test put that
 * address into server.lists; any other address answers 404.
 */
package com.torvotra.maxnettv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import cn.hugeterry.coordinatortablayout.CoordinatorTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two channels in the channels/name/url shape. The first has the url off and the second a
     * playable address, so tapping each shows the two different outcomes.
     */
    static final String CHANNELS = "{\"channels\":[{\"name\":\"Canal A\",\"url\":\"off\"},"
            + "{\"name\":\"Canal B\",\"url\":\"http://b.example/live.m3u8\"}]}";

    @Rule
    public ListServer server = new ListServer();

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work queued on the main looper during creation before the test looks at any
        // view.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>. Only pages the pager has already created can be found this way.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + position).getView();
    }

    private static RecyclerView loadedChannels(View page) {
        RecyclerView channels = page.findViewById(R.id.gridview);
        // Two laid-out children mean both CHANNELS entries were downloaded and bound.
        ListServer.await(() -> channels.getChildCount() == 2);
        return channels;
    }

    private static TabLayout tabs(MainActivity activity) {
        return ((CoordinatorTabLayout) activity.findViewById(R.id.coordinatortablayout)).getTabLayout();
    }

    private static void clickMenu(MainActivity activity, int id) {
        // A fresh MenuBuilder receives the activity's menu items, and the chosen one goes straight
        // to onOptionsItemSelected without an action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    // A real touch on the view's centre, dispatched from the window down as a finger's would be.
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Coordinates are relative to the window because the root view receives the events. For
        // example, a 100x40 cell at (20,300) is touched at (70,320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down, so the gesture stays a tap and does not become
        // a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP instead of running it at once, so a second of looper
        // time is idled to let the click run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertViews(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void showsNineCategoryTabsWithTheirPagesAndHeaders() {
        MainActivity activity = start();
        // Titles in tab order. The count is checked first, so a missing or extra tab fails before
        // any text is compared.
        String[] titles = {"Canais Nacionais", "Esportes", "Infantil", "Documentários", "Canais de Filmes",
                "Variedades", "Notícias", "Músicas", "Filmes On Demand"};
        TabLayout tabs = tabs(activity);
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        tabs.getTabAt(3).select();
        // Selecting the tab moves the pager; idling lets the page and the header update.
        shadowOf(getMainLooper()).idle();

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":3") instanceof FourFragment);
        // The header image is expected to be the first child of the CoordinatorTabLayout, showing
        // the fourth tab's drawable on an orange background.
        ImageView header = (ImageView) ((ViewGroup) activity.findViewById(R.id.coordinatortablayout)).getChildAt(0);
        assertEquals(R.drawable.header_four, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(android.R.color.holo_orange_light),
                ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void pageShowsItsChannelsAsAGridAndATapPlaysOne() {
        server.lists.put(OneFragment.URL, CHANNELS);
        MainActivity activity = start();
        RecyclerView channels = loadedChannels(page(activity, 0));

        // Grid is the starting mode, with two columns.
        assertEquals(2, ((GridLayoutManager) channels.getLayoutManager()).getSpanCount());
        assertEquals("Canal A", ((TextView) channels.getChildAt(0)).getText().toString());
        tap(channels.getChildAt(1));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertViews(intent, "http://b.example/live.m3u8");
        assertEquals("video/*", intent.getType());
    }

    @Test
    public void failedDownloadShowsTheErrorPanelAndRetryLoadsAgain() {
        // No list is served yet, so the first download gets a 404 and the page must show its error
        // panel.
        MainActivity activity = start();
        View page = page(activity, 0);
        View error = page.findViewById(R.id.error_layout);
        View progress = page.findViewById(R.id.pb);
        ListServer.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());

        // An empty body must also end in the error panel.
        server.lists.put(OneFragment.URL, "");
        page.findViewById(R.id.btn_reload).performClick();
        // Immediately after the retry click, before any download finishes, the progress bar is
        // back and the error panel is hidden.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        ListServer.await(() -> error.getVisibility() == View.VISIBLE);

        server.lists.put(OneFragment.URL, CHANNELS);
        page.findViewById(R.id.btn_reload).performClick();
        loadedChannels(page);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aPageWhoseListIsNoJsonShowsTheErrorPanel() {
        // The ninth page's address is written out in full.
        String[] addresses = {OneFragment.URL, TwoFragment.URL, ThreeFragment.URL, FourFragment.URL, FiveFragment.URL,
                SixFragment.URL, SevenFragment.URL, EightFragment.URL,
                "http://tvlists.example/lists/LINK_10_EVENTOS_EPECIASIS.txt"};
        for (String address : addresses) {
            // An HTML page such as a portal must not be taken for a list on any of the nine pages.
            server.lists.put(address, "<html>Portal</html>");
        }
        MainActivity activity = start();
        for (int i = 0; i < addresses.length; i++) {
            // A page is created only once its tab is selected or next to the selected one, so each
            // tab is selected before its page is looked up.
            tabs(activity).getTabAt(i).select();
            shadowOf(getMainLooper()).idle();
            View error = page(activity, i).findViewById(R.id.error_layout);
            ListServer.await(() -> error.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tapWithNoPlayerInstalledSaysSo() {
        server.lists.put(TwoFragment.URL, CHANNELS);
        MainActivity activity = start();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device with no video player; the app must then show
        // sem_app.
        shadowOf(activity.getApplication()).checkActivities(true);
        loadedChannels(page(activity, 1)).getChildAt(1).performClick();

        assertEquals(activity.getString(R.string.sem_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeItemTurnsThePageIntoAListThatOtherTabsKeep() {
        server.lists.put(OneFragment.URL, CHANNELS);
        MainActivity activity = start();
        RecyclerView channels = loadedChannels(page(activity, 0));

        // List mode must replace the GridLayoutManager, set view type 0 on the adapter and store
        // mode 0 in the mntv preferences. Because getInt falls back to 1 when the key is unset,
        // reading 0 proves the value was stored.
        clickMenu(activity, R.id.action_mode);

        assertFalse(channels.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, channels.getAdapter().getItemViewType(0));
        assertEquals(0, activity.getSharedPreferences("mntv", Context.MODE_PRIVATE).getInt("mode", 1));
        // A page created after the switch must read the stored mode and also start as a list.
        tabs(activity).getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        RecyclerView second = page(activity, 1).findViewById(R.id.gridview);
        assertFalse(second.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void sobreShowsTheAboutDialogAndOkClosesIt() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_sobre);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from the appcompat alertTitle view inside the dialog.
        assertEquals("Sobre", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle))
                .getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void canalOpensThePrivacyPolicy() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_canal);

        assertViews(shadowOf(activity).getNextStartedActivity(), "http://tvlists.example/Politica_de_priv.html");
    }

    @Test
    public void parcaOpensThePartnerListWhoseItemsToastOrOpen() {
        server.lists.put(ParcaActivity.URL, CHANNELS);
        MainActivity main = start();
        clickMenu(main, R.id.action_parca);
        // The menu item only starts ParcaActivity. The activity is then built from that same
        // intent, so anything the intent carries reaches it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ParcaActivity.class.getName(), intent.getComponent().getClassName());

        ParcaActivity activity = Robolectric.buildActivity(ParcaActivity.class, intent).setup().get();
        // The partner list sits in the fl container and is shown as a plain list, not a grid.
        RecyclerView channels = loadedChannels(activity.findViewById(R.id.fl));
        assertFalse(channels.getLayoutManager() instanceof GridLayoutManager);
        // A channel whose url is off only toasts its name and starts nothing.
        tap(channels.getChildAt(0));
        assertEquals("Canal A", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(channels.getChildAt(1));
        assertViews(shadowOf(activity).getNextStartedActivity(), "http://b.example/live.m3u8");
    }

    @Test
    public void partnerListRetriesAfterAFailedLoad() {
        // Started with no list served, so the first load fails with a 404.
        ParcaActivity activity = Robolectric.setupActivity(ParcaActivity.class);
        View error = activity.findViewById(R.id.error_layout);
        ListServer.await(() -> error.getVisibility() == View.VISIBLE);

        // The next load gets text that is not JSON, so it fails as well.
        server.lists.put(ParcaActivity.URL, "<html>Portal</html>");
        activity.findViewById(R.id.btn_reload).performClick();
        ListServer.await(() -> error.getVisibility() == View.VISIBLE);

        server.lists.put(ParcaActivity.URL, CHANNELS);
        activity.findViewById(R.id.btn_reload).performClick();
        // The progress bar must be visible again while the third load runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb).getVisibility());
        loadedChannels(activity.findViewById(R.id.fl));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        // Back opens a confirmation dialog. Its negative button must close the dialog and leave
        // the activity running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button of a second confirmation must finish the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
