/*
 * Callback for the feedback submission sent by KnowledgeDetialActvity$12, holding the dialog that
 * collected the text. On success it shows a fixed confirmation toast. On either outcome it
 * dismisses that dialog after the base callback has run.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class KnowledgeDetialActvity$12$1 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity$12 listener;
    final DialogInterface dialog;

    KnowledgeDetialActvity$12$1(KnowledgeDetialActvity$12 listener, DialogInterface dialogInterface) {
        this.listener = listener;
        this.dialog = dialogInterface;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        ToastUtils.showToast("\u5410\u69fd\u6210\u529f");
        this.dialog.dismiss();
    }
}
