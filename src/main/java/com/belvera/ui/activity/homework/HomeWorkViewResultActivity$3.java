/*
 * Negative button of the unfavorite confirmation; it only dismisses the dialog, leaving isStored,
 * the menu icon and the database unchanged.
 */
package com.belvera.ui.activity.homework;

import android.content.DialogInterface;

class HomeWorkViewResultActivity$3 implements DialogInterface.OnClickListener
{
    final HomeWorkViewResultActivity activity;

    HomeWorkViewResultActivity$3(HomeWorkViewResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
