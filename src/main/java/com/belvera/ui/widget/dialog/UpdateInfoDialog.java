/*
 * Non-cancelable dialog showing a version name, package size and change log from an UpdateInfo,
 * with two buttons whose actions the caller supplies. Call bindInfo before showing to fill the
 * texts. Set listeners that dismiss the dialog when needed, since back and outside touches do not
 * close it.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.UpdateInfo;

public class UpdateInfoDialog extends Dialog {

    private View rootView;

    //版本号
    private TextView versionText;
    //文件大小
    private TextView sizeText;
    //更新日志
    private TextView changeLogText;

    //left
    private Button leftButton;

    private Button rightButton;

    @SuppressLint("InflateParams")
    public UpdateInfoDialog(Context context) {
        super(context);
        requestWindowFeature(1);
        rootView = LayoutInflater.from(context).inflate(R.layout.updateinfo_dialog, null);
        versionText = (TextView)rootView.findViewById(R.id.version_text);
        sizeText = (TextView)rootView.findViewById(R.id.size_text);
        leftButton = (Button) rootView.findViewById(R.id.update_left);
        rightButton = (Button) rootView.findViewById(R.id.update_right);
        changeLogText = (TextView) rootView.findViewById(R.id.changelog_text);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    public void bindInfo(UpdateInfo info){
        versionText.setText(info.version_name);
        // Appends M to the size as given, so a size of 12 shows as "12M"; no unit conversion
        // happens.
        sizeText.setText(info.package_size + "M");
        changeLogText.setText(info.change_log);
    }

    /**
     * The listener replaces any earlier one, and neither button dismisses the dialog unless its
     * listener does.
     */
    public void setRightClickListener(View.OnClickListener listener){
        rightButton.setOnClickListener(listener);
    }

    public void setLeftClickListener(View.OnClickListener clickListener){
        leftButton.setOnClickListener(clickListener);
    }

}
