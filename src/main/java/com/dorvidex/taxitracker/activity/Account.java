/*
 * Lets the user view and edit a stored name, last name and phone: the fields are filled from
 * LocalDatabase on creation and written back when the screen is left by back, by any menu item or
 * by validate.
 */
package com.dorvidex.taxitracker.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvidex.taxitracker.R;
import com.dorvidex.taxitracker.db.LocalDatabase;
import com.dorvidex.taxitracker.utils.AppUtil;

public class Account extends BaseActivity {

    private EditText name, lastName, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscription);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.account_title);
        setTitle(R.string.account_title);
        setSupportActionBar(toolbar);

        init();

        // The label switches to account_label_not only when AppUtil.notSubscribed() returns false.
        if (!AppUtil.notSubscribed())
            ((TextView) findViewById(R.id.account_label)).setText(R.string.account_label_not);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is treated as back, so choosing one also saves the three fields.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        LocalDatabase.instance().saveName(name.getText().toString());
        LocalDatabase.instance().saveLastname(lastName.getText().toString());
        LocalDatabase.instance().savePhone(phone.getText().toString());
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.service, menu);
        return true;
    }

    /**
     * Binds the three fields and loads their stored values; it must run before onBackPressed or
     * validate, which read these fields.
     */
    private void init() {
        name = findViewById(R.id.edittext_name);
        lastName = findViewById(R.id.edittext_prenom);
        phone = findViewById(R.id.edittext_phone);
        name.setText(LocalDatabase.instance().name());
        lastName.setText(LocalDatabase.instance().lastname());
        phone.setText(LocalDatabase.instance().phone());
    }

    public void validate(View v) {
        // Same saves as onBackPressed, but finish() closes the screen without passing through it.
        LocalDatabase.instance().saveName(name.getText().toString());
        LocalDatabase.instance().saveLastname(lastName.getText().toString());
        LocalDatabase.instance().savePhone(phone.getText().toString());
        finish();
    }


}
