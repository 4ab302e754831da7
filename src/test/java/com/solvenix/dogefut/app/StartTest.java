/*
 * Drives the launched app under Robolectric and checks several things: the splash-to-main launch,
 * the coins shown in the action bar, and the options menu toggles and whether they are kept. It
 * also checks that each main and casino entry opens and closes its screen, and that a changed
 * packs.json stops AppManager.initialize. Every test except the last starts fresh through
 * AppStarter.startMain. That call waits for the splash load and then builds MainActivity from the
 * intent the splash started.
 */
package com.solvenix.dogefut.app;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsDataAndOpensMainScreenWithCoins() {
        MainActivity main = AppStarter.startMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());
        // A fresh start holds 1000 coins, and the action bar shows them with the SC suffix.
        assertEquals(1000, main.getStateService().getCoins());
        assertEquals("1000 SC", coinsShown(main));
        // the Play Games sign-in gives a player, as onConnected stores it
        assertNotNull(main.getStateService().getPlayerId());
        // The label is read only after updateCoinsMenuItem, which shows the new total: 1000 + 500
        // gives "1500 SC".
        main.getStateService().addCoins(500);
        main.updateCoinsMenuItem();
        assertEquals("1500 SC", coinsShown(main));
    }

    /** The coins item of the action bar. */
    private static String coinsShown(MainActivity main) {
        return ((TextView) main.getWindow().getDecorView().findViewById(R.id.action_coins)).getText().toString();
    }

    /** The options menu switches night mode (the background) and sound, and keeps them. */
    @Test
    public void optionsMenuTogglesNightModeAndSound() {
        MainActivity main = AppStarter.startMain().get();
        StateService stateService = main.getStateService();
        // Sound's starting value is captured so that the toggle can be checked as its inverse.
        boolean soundOn = stateService.isSoundOn();
        shadowOf(main).clickMenuItem(R.id.action_night_mode);
        shadowOf(main).clickMenuItem(R.id.action_sound);
        assertTrue(stateService.isNightMode());
        assertEquals(!soundOn, stateService.isSoundOn());
        // Night mode shows as the app_background view's ColorDrawable taking the night_mode_color
        // resource.
        ColorDrawable background = (ColorDrawable) main.findViewById(R.id.app_background).getBackground();
        assertEquals(main.getResources().getColor(R.color.night_mode_color), background.getColor());
        // readState reloads the stored state, so getting the same values afterwards shows the
        // toggles were saved, not only held in memory.
        stateService.readState();
        assertTrue(stateService.isNightMode());
        assertEquals(!soundOn, stateService.isSoundOn());
    }

    /** Every entry of the main and casino screens opens its screen; back returns. */
    @Test
    public void everyEntryOpensItsScreen() {
        MainActivity main = AppStarter.startMain().get();
        // Each of these entries opens a fragment. The loop clicks it and checks that the fragment
        // is resumed inside a visible fragment_container. It then goes back and expects
        // screen_main to be visible before the next entry.
        int[] fragmentEntries = {R.id.main_shop, R.id.main_my_packs, R.id.main_my_cards, R.id.main_multi_sell,
                R.id.main_records, R.id.main_top12, R.id.main_best_pack, R.id.main_squad_builder, R.id.main_sbc,
                R.id.main_draft, R.id.main_champions, R.id.main_tournaments, R.id.main_upgrader,
                R.id.main_market_trade, R.id.main_missions};
        for (int entry : fragmentEntries) {
            main.findViewById(entry).performClick();
            AppStarter.idle();
            Fragment shown = main.currentFragment;
            // The entry's resource name is the failure message, so a failing entry is named in the
            // report.
            assertNotNull(main.getResources().getResourceEntryName(entry), shown);
            assertTrue(shown.isResumed());
            assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
            main.onBackPressed();
            AppStarter.idle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());
        }
        // The casino opens as a screen of MainActivity and is checked right after the click, with
        // no idle. Its three games then open as fragments, and back returns to screen_casino.
        main.findViewById(R.id.main_casino).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_casino).getVisibility());
        for (int entry : new int[]{R.id.casino_crash, R.id.casino_flipcoin, R.id.casino_minesweeper}) {
            main.findViewById(entry).performClick();
            AppStarter.idle();
            assertTrue(main.currentFragment.isResumed());
            main.onBackPressed();
            AppStarter.idle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.screen_casino).getVisibility());
        }
        // Roulette and the jackpot menu are screens too; back from each is followed directly by
        // the next casino click.
        main.findViewById(R.id.casino_roulette).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_roulette).getVisibility());
        main.onBackPressed();
        main.findViewById(R.id.casino_jackpot).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_jackpot_menu).getVisibility());
        main.onBackPressed();
        // The card jackpot starts a separate activity, which is checked only through the class
        // name of the next started intent.
        main.findViewById(R.id.casino_card_jackpot).performClick();
        assertEquals("com.solvenix.dogefut.jackpotfirebase.FirebaseActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** packs.json is pinned by its hash: a changed file stops the start. */
    @Test
    public void changedPacksJsonStopsTheStart() throws Exception {
        // Builds a one-entry APK whose assets/packs.json holds just [], opens an AssetManager on
        // it through addAssetPath by reflection, and wraps the application so that only getAssets
        // returns it. initialize therefore reads the changed file while everything else comes from
        // the real application.
        File apk = File.createTempFile("changed", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/packs.json"));
            zip.write("[]".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        try {
            new AppManager().initialize(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            });
            // Reaching this line means initialize accepted the changed file.
            fail("a changed packs.json must stop the start");
        } catch (RuntimeException e) {
            // The message is also the assertion text, so an unexpected RuntimeException shows what
            // it said.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Hack: "));
        }
    }
}
