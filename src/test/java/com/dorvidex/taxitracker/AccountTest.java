/*
 * Robolectric test of the account screen opened from the launcher menu. It types into the fields
 * and checks that each of three exits (back, a menu item and the validate button) stores what was
 * typed in LocalDatabase.
 */
package com.dorvidex.taxitracker;

import android.widget.EditText;
import android.widget.TextView;

import com.dorvidex.taxitracker.activity.Account;
import com.dorvidex.taxitracker.activity.MainActivity;
import com.dorvidex.taxitracker.db.LocalDatabase;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * The menu click only asks for the screen; open then builds the Account from the intent that
     * click started.
     */
    private Account open(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_account));
        return open(Account.class);
    }

    private static void type(Account account, int field, String text) {
        ((EditText) account.findViewById(field)).setText(text);
    }

    private static String label(Account account) {
        return ((TextView) account.findViewById(R.id.account_label)).getText().toString();
    }

    @Test
    public void accountIsSavedOnBackOnMenuAndOnValidate() {
        MainActivity main = launch();
        Account account = open(main);
        assertEquals(account.getString(R.string.account_label), label(account));
        type(account, R.id.edittext_name, "Awa");
        // Back alone, with no validation, must already save the name.
        account.onBackPressed();
        assertEquals("Awa", LocalDatabase.instance().name());

        account = open(main);
        // Reopening shows the stored name, so the screen reads LocalDatabase when it is created.
        assertEquals("Awa", ((EditText) account.findViewById(R.id.edittext_name)).getText().toString());
        type(account, R.id.edittext_prenom, "Diarra");
        account.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals("Diarra", LocalDatabase.instance().lastname());

        account = open(main);
        type(account, R.id.edittext_phone, "76123402");
        clickText(account, R.string.validate);
        assertEquals("76123402", LocalDatabase.instance().phone());
        // Validate also closes the screen.
        assertTrue(account.isFinishing());

        // After the three saves, a freshly opened screen shows the account_label_not text instead
        // of account_label.
        assertEquals(account.getString(R.string.account_label_not), label(open(main)));
    }
}
