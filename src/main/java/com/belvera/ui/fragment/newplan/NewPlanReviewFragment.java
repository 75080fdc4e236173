/*
 * Builds the list and an inline adapter over the reviews field, then sends one request for all
 * reviews each time the view is created. The callback appends what arrives and shows the empty
 * text when the list is still empty.
 */
package com.belvera.ui.fragment.newplan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoachReviewDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.CoachCommentApis;
import com.belvera.module.CoachReview;

import java.util.ArrayList;

/**
 * The review tab of NewPlanMainActivity: what students wrote about the coaches' plans
 * (plan/reviews, all plans).
 */
public class NewPlanReviewFragment extends Fragment {
	/**
	 * Shared by the inline adapter and the request callback; the adapter reads this list directly.
	 */
	ArrayList<CoachReview> reviews = new ArrayList<CoachReview>();
	ListView listView;
	TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_plan_comment, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		emptyText = (TextView) view.findViewById(R.id.empty_text);
		// The adapter has no copy of the data, so addAll on reviews followed by
		// notifyDataSetChanged shows new items.
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return reviews.size();
			}

			public Object getItem(int position) {
				return reviews.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = LayoutInflater.from(getActivity()).inflate(R.layout.item_coach_review, parent, false);
				}
				CoachReview review = reviews.get(position);
				((TextView) row.findViewById(R.id.nickname)).setText(review.nickname);
				((TextView) row.findViewById(R.id.plan_name)).setText(review.plan_name);
				((TextView) row.findViewById(R.id.stars)).setText(review.stars + "星");
				((TextView) row.findViewById(R.id.content)).setText(review.content);
				return row;
			}
		});
		// The callback runs after this method has returned; it touches only the emptyText and
		// listView fields set above.
		CoachCommentApis.getReviews("0", "", "all", new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				CoachReviewDto reviewDto = (CoachReviewDto) dto;
				// Either level of reviewList may be null; then nothing is added, and the empty
				// text shows if the list has no items.
				if (reviewDto.reviewList != null && reviewDto.reviewList.reviewList != null) {
					reviews.addAll(reviewDto.reviewList.reviewList);
				}
				emptyText.setVisibility(reviews.size() == 0 ? View.VISIBLE : View.GONE);
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}

			@Override
			public void onError(VolleyError error) {
				// On failure the empty text shows and the list keeps whatever it already held.
				emptyText.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}
}
