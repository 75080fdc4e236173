/*
 * Shows the UpdateInfo passed as the "update_info" extra in an UpdateInfoDialog. The right button
 * only dismisses and closes. The left button opens the info's download_url with an ACTION_VIEW
 * intent and then closes.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belvera.R;
import com.belvera.module.UpdateInfo;
import com.belvera.ui.widget.dialog.UpdateInfoDialog;

public class UpdateActivity extends BaseActivity {

	UpdateInfo updateInfo;
	
	UpdateInfoDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout inflates with the dialog style.
		setTheme(R.style.UpdateDialogTheme);
		setContentView(R.layout.umeng_update_dialog);
		
		updateInfo = (UpdateInfo)getIntent().getSerializableExtra("update_info");
		if(updateInfo==null){
			this.finish();
		}
		
		dialog = new UpdateInfoDialog(this);
		dialog.bindInfo(updateInfo);
		dialog.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		dialog.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Whatever app handles ACTION_VIEW for this URL performs the download.
				intent.setData(Uri.parse(updateInfo.download_url));
				startActivity(intent);
				
				finish();
			}
		});
		
		dialog.show();
	};
}
