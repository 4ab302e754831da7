/*
 * Robolectric tests that drive the redeem-code dialog from the main activity's options menu. They
 * check the toast each code gives, the coin balance, the packs that reach My packs, and which
 * codes are marked as used once the saved state is read again. redeem opens the dialog, types the
 * code, presses the positive button and lets the looper run before it reads the latest toast.
 * myPacks reads the pack codes back through the app manager's cards DAO, and each test starts its
 * own main activity.
 */
package com.solvenix.dogefut.codes;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.mycases.MyPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    /** Enters the code in the options menu's dialog and returns the toast it gives. */
    private static String redeem(MainActivity main, String code) {
        // The menu item creates the dialog, so the newest dialog Robolectric has recorded is the
        // one to fill in.
        shadowOf(main).clickMenuItem(R.id.action_redeem_code);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run, so the toast read next belongs to this code and
        // not to an earlier one.
        AppStarter.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> myPacks(MainActivity main) {
        List<String> res = new ArrayList<>();
        for (MyPack pack : main.getAppManager().getMyCardsDao(main).getMyCasesList()) {
            res.add(pack.caseCode);
        }
        return res;
    }

    @Test
    public void redeemCoinCodeOnce() {
        MainActivity main = AppStarter.startMain().get();
        assertEquals("You have received 67000 SC", redeem(main, "sc67k"));
        assertEquals(68000, main.getStateService().getCoins());
        // The same code in upper case is refused and pays nothing, so codes are matched without
        // regard to case.
        assertEquals("This code has already been used", redeem(main, "SC67K"));
        assertEquals(68000, main.getStateService().getCoins());
    }

    @Test
    public void packKindsUnlocksAndRefusals() {
        MainActivity main = AppStarter.startMain().get();
        StateService state = main.getStateService();
        String added = "A pack has been added to My packs";
        assertEquals(added, redeem(main, "pack84x123"));
        assertEquals(added, redeem(main, "ZdrapMotm"));
        assertEquals("This code is not valid", redeem(main, "KO"));
        // The bare "KO" is refused, but the code generated from it and this install's number is
        // accepted, even in lower case.
        String ko = CodesUtils.generateCode("KO", state.getInstallNumber());
        assertEquals(added, redeem(main, ko.toLowerCase()));
        List<String> packs = myPacks(main);
        // The packs come back in the reverse of the order they were redeemed: ko, then
        // scratch_motm, then 84+.
        assertEquals("[ko, scratch_motm, 84+]", packs.toString());
        assertEquals("This code has already been used", redeem(main, ko));
        assertEquals("This code is not valid", redeem(main, "NOSUCHCODE"));
        assertEquals("This code is not valid", redeem(main, "   "));

        for (String code : new String[]{"davczo", "devtour", "devpro"}) {
            assertEquals("The code has been activated", redeem(main, code));
        }
        // The three activation codes add no pack and no coins, so the balance stays at the
        // starting 1000.
        assertEquals(packs, myPacks(main));
        assertEquals(1000, state.getCoins());
        // the marks come back on the next start, under the keys their readers ask for
        StateService reloaded = new StateService(main.getApplicationContext());
        reloaded.readState();
        for (String code : new String[]{"KO", "PACK84", "ZDRAPMOTM", "DAVCZO", "DEVTOUR", "DEVPRO"}) {
            assertTrue(code, reloaded.wasCodeUsed(code));
        }
        // SC67K was not redeemed in this test, which starts from a fresh app, so it has no mark.
        assertFalse(reloaded.wasCodeUsed("SC67K"));
    }
}
