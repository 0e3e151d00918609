/*
 * Refreshes the phone book only if the root activity's current child activity is a
 * PhoneBookContainerActivity at the moment this posted runnable runs; otherwise it does nothing.
 */
package com.rallera.voip;

import com.revesoft.itelmobiledialer.phonebook.PhoneBookContainerActivity;

final class PhoneBookRefreshRunnable implements Runnable {

    final RootTabTouchListener owner;

    PhoneBookRefreshRunnable(RootTabTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.activity.getCurrentActivity() instanceof PhoneBookContainerActivity) {
            ((PhoneBookContainerActivity)this.owner.activity.getCurrentActivity()).refresh();
        }
    }
}
