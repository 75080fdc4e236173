/*
 * Row click listener that reveals a knowledge item's hidden content. When the hint is visible it
 * swaps the hint for the content and fades the content in. If the guide should show, it moves the
 * guide layer to this row. It records the child's type as 1 so that later binds keep the content
 * open, then pushes the group list back into dataHolder and refreshes the collect icon.
 */
package com.belvera.ui.activity;

import android.view.View;

import com.belvera.R;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.utils.DebugTraceTool;
import com.umeng.analytics.MobclickAgent;

class KnowledgeDetialActvity$ViewHolder$3 implements View.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder holder;
    final int position;

    KnowledgeDetialActvity$ViewHolder$3(KnowledgeDetialActvity$ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A row already showing its content ignores clicks.
        if (holder.hintView.getVisibility() == View.VISIBLE) {
            holder.hintView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.activity.fadeView(holder.contentView, true);
            if (holder.activity.shouldShowGuide()) {
                // The guide layer of the previously recorded row is hidden first, so the guide
                // moves rather than appearing twice.
                if (holder.activity.placeholderView != null) {
                    holder.activity.placeholderView.findViewById(R.id.layer_guide).setVisibility(View.GONE);
                }
                holder.guideLayer.setVisibility(View.VISIBLE);
                // lastIndex lets bind show the guide again when this position is rebound;
                // placeholderView remembers which row to clear next time.
                holder.activity.lastIndex = this.position;
                holder.activity.placeholderView = holder.itemView;
            }
            DebugTraceTool.trace(this, "look_answer clicked, show wiki content");
            ((ChildData) ((GroupData) holder.activity.groupList.get(holder.activity.currentGroupIndex)).getChildren().get(this.position)).setType(1);
            // The type change above is made in groupList; setGroups passes the list on to
            // dataHolder.
            holder.activity.dataHolder.setGroups(holder.activity.groupList);
            holder.activity.updateCollectIcon();
            MobclickAgent.onEvent(holder.context, "look_answer");
        }
    }
}
