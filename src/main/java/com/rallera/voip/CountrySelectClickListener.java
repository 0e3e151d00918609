/*
 * On click, opens the country selection screen for a result under request code 100; the chosen
 * country comes back through the signup activity's onActivityResult with that code.
 */
package com.rallera.voip;

import android.content.Intent;
import android.view.View;

import com.revesoft.itelmobiledialer.util.CountrySelectionActivity;

final class CountrySelectClickListener implements View.OnClickListener {

    final SignupActivity activity;

    CountrySelectClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, CountrySelectionActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }
}
