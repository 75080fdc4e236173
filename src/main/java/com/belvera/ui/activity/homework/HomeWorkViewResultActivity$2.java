/*
 * Positive button of the unfavorite confirmation. It closes the dialog, switches the captured menu
 * item to the unstored icon, shows the cancellation toast and calls toggleFavorite, which sees
 * isStored still true and revokes the favorite.
 */
package com.belvera.ui.activity.homework;

import android.content.DialogInterface;

import com.actionbarsherlock.view.MenuItem;
import com.belvera.R;
import com.belvera.utils.ToastUtils;

class HomeWorkViewResultActivity$2 implements DialogInterface.OnClickListener
    {
        final HomeWorkViewResultActivity activity;
        final MenuItem item;

        HomeWorkViewResultActivity$2(HomeWorkViewResultActivity activity, MenuItem item)
        {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i)
        {
            dialoginterface.dismiss();
            item.setIcon(R.drawable.icon_correct_stored);
            ToastUtils.showToast("取消成功");
            activity.toggleFavorite();
        }
    }
