/*
 * Handles the video detail response. It copies the vip and purchased flags onto the activity's
 * videoInfo and refreshes the status label, then fills the questions and wiki lists and decides
 * whether their "more" rows show. Wiki entries arrive as ids and are looked up as notes in the
 * local database before display. loadVideoDetail shows a progress indicator before creating this
 * callback, so both outcomes dismiss it.
 */
package com.belvera.ui.activity.video;

import android.view.View;

import com.android.volley.VolleyError;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.VideoDetailDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.Note;
import com.belvera.ui.adapter.VideoQuestionRecordAdapter;
import com.belvera.ui.adapter.VideoWikiAdapter;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;

class VideoDetailActivity$1 extends HttpApiBase.ApiBaseCallback {
    final VideoDetailActivity activity;

    VideoDetailActivity$1(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseDto result) {
        activity.dismissProgress();
        VideoDetailDto videoDetailDto = (VideoDetailDto) result;
        activity.videoInfo.vip = videoDetailDto.videoDetail.vip;
        activity.videoInfo.purchased = videoDetailDto.videoDetail.purchased;
        // Purchased takes priority over vip: with purchased 1 and vip 1, the purchased label is
        // shown.
        if (activity.videoInfo.purchased == 1) {
            activity.statusView.setText("已购买");
            activity.statusView.setVisibility(View.VISIBLE);
        } else if (activity.videoInfo.vip == 1) {
            activity.statusView.setText("包月观看");
            activity.statusView.setVisibility(View.VISIBLE);
        } else {
            activity.statusView.setVisibility(View.GONE);
        }
        if(videoDetailDto.videoDetail.question_data != null && videoDetailDto.videoDetail.question_data.size() != 0) {
            activity.questionAdapter = new VideoQuestionRecordAdapter(activity, videoDetailDto.videoDetail.question_data);
            activity.questionListView.setAdapter(activity.questionAdapter);
            // Up to three records show no "more" row; four records make it visible and clickable.
            if (videoDetailDto.videoDetail.question_data.size() <= 3) {
                activity.questionMoreLayout.setVisibility(View.GONE);
                activity.questionMoreView.setVisibility(View.VISIBLE);
            } else {
                activity.questionMoreLayout.setVisibility(View.VISIBLE);
                activity.questionMoreView.setVisibility(View.VISIBLE);
                activity.questionMoreLayout.setOnClickListener(new VideoDetailActivity$1$1(this,
                        videoDetailDto));
            }
        } else {
            activity.questionMoreLayout.setVisibility(View.GONE);
            activity.questionMoreView.setVisibility(View.GONE);
        }

        if(videoDetailDto.videoDetail.related_wiki != null && videoDetailDto.videoDetail.related_wiki.size() != 0) {
            ArrayList<Note> notes = new ArrayList<>();
            for(int i = 0; i < videoDetailDto.videoDetail.related_wiki.size(); i++) {
                // Each id becomes a string key, so 42 becomes "42". Ids with no local note are
                // dropped, so the counts below are of notes found, not of ids received.
                Note note = DbUtils.getDbHelper().getNoteById("" + videoDetailDto.videoDetail.related_wiki.get(i));
                if (note != null) {
                    notes.add(note);
                }
            }
            activity.wikiAdapter = new VideoWikiAdapter(activity, notes);
            activity.wikiListView.setAdapter(activity.wikiAdapter);
            // With five ids but only three notes found, the "more" row stays hidden. With none
            // found, the caption is hidden too, while the adapter is still set with an empty list.
            if (notes.size() <= 3) {
                if (notes.size() > 0) {
                    activity.wikiMoreView.setVisibility(View.VISIBLE);
                } else {
                    activity.wikiMoreView.setVisibility(View.GONE);
                }
                activity.wikiMoreLayout.setVisibility(View.GONE);
            } else {
                activity.wikiMoreLayout.setVisibility(View.VISIBLE);
                activity.wikiMoreView.setVisibility(View.VISIBLE);
                activity.wikiMoreLayout.setOnClickListener(new VideoDetailActivity$1$2(this,
                        notes));
            }
        } else {
            activity.wikiMoreLayout.setVisibility(View.GONE);
            activity.wikiMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Only logged; the screen keeps what bindVideoInfo showed.
        DebugTraceTool.trace(this, "" + error.getLocalizedMessage());
        activity.dismissProgress();
    }
}
