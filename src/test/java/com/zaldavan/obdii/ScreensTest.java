/*
 * Screen-level tests of MainActivity's shell: the navigation drawer, the About page, the close
 * dialog on Back, UIManager's alert and keyboard helpers, and UIManager's back-stack rules for
 * container_body. Drawer picks and Back presses go through the same paths a user's input takes.
 * tick advances the looper and draws the window, so animations and pending fragment work move on
 * before each check.
 */
package com.zaldavan.obdii;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zaldavan.obdii.ui.about.AboutFragment;
import com.zaldavan.obdii.ui.dashboard.DashboardTabFragment;
import com.zaldavan.obdii.ui.main.MainActivity;
import com.zaldavan.obdii.utils.Const;
import com.zaldavan.obdii.utils.UIManager;
import com.zaldavan.obdii.utils.dialog.CloseDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    /**
     * Launches, opens the drawer without animation and performs the menu item at this index as a
     * tap would; the two ticks give the fragment switch and the drawer's closing time to settle.
     */
    private static MainActivity pickDrawerItem(int position) {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        tick(activity);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(position), 0);
        tick(activity);
        tick(activity);
        return activity;
    }

    /** Presses and releases Back as the window hands it to the activity when no view takes it. */
    private static void back(MainActivity activity) {
        // The shared dispatcher state lets the up event be tracked as the end of the down event,
        // and Activity only treats a tracked, uncancelled Back release as a Back press.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
    }

    /**
     * The fragment currently in the main container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void drawerClosesOnBackAndOnPickingAnItem() {
        MainActivity activity = pickDrawerItem(Const.MENU_ABOUT);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Picking an item closes the drawer and shows About in the main container.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof AboutFragment);

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, Back closes it instead of offering to close the app.
        back(activity);
        tick(activity);
        tick(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aboutLoadsAboutHtml() {
        MainActivity activity = pickDrawerItem(Const.MENU_ABOUT);
        WebView page = activity.findViewById(R.id.webView);
        // The WebView received the About HTML as data, and the action bar shows the About title.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("ELM327"));
        assertEquals(activity.getString(R.string.s_about_title), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backAtTheRootAsksToCloseAndNoDismisses() {
        MainActivity activity = launch();
        // Back at the root, with nothing stacked, shows the close dialog and leaves the activity
        // running.
        back(activity);
        CloseDialog dialog = (CloseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.s_yes), dialog.btnYES.getText().toString());
        assertEquals(activity.getString(R.string.s_no), dialog.btnNO.getText().toString());
        // NO only dismisses the dialog.
        dialog.btnNO.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogsAndKeyboard() {
        MainActivity activity = launch();
        // The one-argument form gives an alert titled s_alert with a single OK button.
        UIManager.showAlertDialog(activity, "plain");
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.s_alert), ((TextView) plain.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("plain", ((TextView) plain.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.s_ok), plain.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        boolean[] confirmed = {false};
        UIManager.showAlertDialog(activity, "ask", (dialog, which) -> confirmed[0] = true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.s_cancel), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach the listener through a message on the main looper, so the
        // looper must run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        View field = activity.findViewById(R.id.container_body);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        // dismissKeyPad hides the soft keyboard opened for this view.
        UIManager.dismissKeyPad(activity, field);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void backStackRules() {
        MainActivity activity = launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        AboutFragment about = new AboutFragment();
        UIManager.LoadFragment(activity, about);
        fragments.executePendingTransactions();
        UIManager.LoadFragment(activity, new DashboardTabFragment());
        fragments.executePendingTransactions();
        // Each LoadFragment adds one back-stack entry.
        assertEquals(2, fragments.getBackStackEntryCount());

        // loading a class already on the back stack goes back to that entry
        UIManager.LoadFragment(activity, new AboutFragment());
        // The return to that entry takes effect without running pending transactions, and it shows
        // the first About instance, not the new one.
        assertEquals(1, fragments.getBackStackEntryCount());
        assertSame(about, shown(activity));

        // popFragment removes the top entry.
        UIManager.popFragment(activity);
        fragments.executePendingTransactions();
        assertEquals(0, fragments.getBackStackEntryCount());

        UIManager.LoadFragment(activity, new AboutFragment());
        UIManager.LoadFragment(activity, new DashboardTabFragment());
        fragments.executePendingTransactions();
        // popToRootFragment clears every entry loaded so far.
        UIManager.popToRootFragment(activity);
        fragments.executePendingTransactions();
        assertEquals(0, fragments.getBackStackEntryCount());

        // a root fragment leaves no back-stack entry
        UIManager.setRootFragment(activity, about = new AboutFragment());
        fragments.executePendingTransactions();
        assertEquals(0, fragments.getBackStackEntryCount());
        assertSame(about, shown(activity));
    }
}
