/*
 * Turns the int array of years into row labels through the gaokao_year_item string and lists them.
 * A tap sends the chosen year as a string. After a succeeded response the screen finishes,
 * starting MainActivity first unless "reset_years" was set.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.SetPhaseApis;
import com.belvera.utils.ToastUtils;

/**
 * Asks which year the student sits the gaokao in: lists the years it is given ("years") and saves
 * the choice with SetPhaseApis; then home, or back to the profile when it only resets the year
 * ("reset_years").
 */
public class SetGaoKaoYearActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private int[] years;
	private boolean resetYears;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gaokao_year);
		// The "years" extra is required: without it, years is null and years.length throws.
		years = getIntent().getIntArrayExtra("years");
		resetYears = getIntent().getBooleanExtra("reset_years", false);
		String[] items = new String[years.length];
		for (int i = 0; i < years.length; i++) {
			items[i] = getString(R.string.gaokao_year_item, years[i]);
		}
		ListView yearList = (ListView) findViewById(R.id.year_list);
		yearList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		yearList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showLoadingDialog(null);
		// position indexes years directly, because the rows were built from that array in the same
		// order.
		SetPhaseApis.setGaokaoYear(String.valueOf(years[position]), new ApiBaseCallback() {

			@Override
			public void onSuccess(BaseDto dto) {
				dismissLoadingDialog();
				// An unsucceeded response only closes the dialog, leaving the list open for
				// another pick.
				if (dto.isSucceeded()) {
					// When only resetting, finishing returns to whichever screen opened this one.
					if (!resetYears) {
						startActivity(new Intent(SetGaoKaoYearActivity.this, MainActivity.class));
					}
					finish();
				}
			}

			@Override
			public void onError(VolleyError error) {
				dismissLoadingDialog();
				ToastUtils.showToast(error.getMessage());
			}
		});
	}
}
