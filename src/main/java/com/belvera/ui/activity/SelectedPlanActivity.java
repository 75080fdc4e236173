/*
 * Fetches the user's plans on every onResume, so returning to this screen loads them again, and
 * each success installs a new adapter. When there are no plans, the empty text replaces the list.
 * When opened with "look" and a "coach_id", the list jumps to the matching plan.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.MySelectedPlanDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.ProductForNewPlanApis;
import com.belvera.ui.adapter.SelectedNewPlanAdapter;

/**
 * The user's own plans (plan/my_plan). Opened with "look" and a "coach_id" after a purchase, it
 * scrolls to the plan of that coach.
 */
public class SelectedPlanActivity extends BaseActivity {
	ListView listView;
	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_plan);
		listView = (ListView) findViewById(R.id.list);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoadingDialog(null);
		ProductForNewPlanApis.fetchMyPlan(new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				dismissLoadingDialog();
				// An unsucceeded response only closes the dialog; the visibility of the list and
				// the empty text stays as it was.
				if (!dto.isSucceeded()) {
					return;
				}
				MySelectedPlanDto planDto = (MySelectedPlanDto) dto;
				// Both a null list and an empty list count as no plans.
				if (planDto.planList == null || planDto.planList.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(new SelectedNewPlanAdapter(SelectedPlanActivity.this, planDto.planList));
				String coachId = getIntent().getStringExtra("coach_id");
				// Only the first plan whose coach_id equals the extra is selected. With no match,
				// the new adapter leaves the list at its start.
				if (getIntent().getBooleanExtra("look", false) && coachId != null) {
					for (int i = 0; i < planDto.planList.size(); i++) {
						if (coachId.equals(planDto.planList.get(i).coach_id)) {
							listView.setSelection(i);
							break;
						}
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				dismissLoadingDialog();
				// On error only the empty text is made visible.
				emptyText.setVisibility(View.VISIBLE);
			}
		});
	}
}
