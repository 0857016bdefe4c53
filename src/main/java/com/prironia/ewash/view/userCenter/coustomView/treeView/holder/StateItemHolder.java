package com.prironia.ewash.view.userCenter.coustomView.treeView.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.view.userCenter.coustomView.treeView.model.TreeNode;
import com.prironia.ewash.view.userCenter.domain.more.FeedAppraisalBean;

/**
 * One choosable type row under a header: shows the type's text.
 */
public class StateItemHolder extends TreeNode.BaseNodeViewHolder<StateItemHolder.StateItem> {

    public StateItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, StateItem value) {
        int padding = DensityUtil.dip2px(context, 12);
        TextView row = new TextView(context);
        row.setText(value.getFeedAppraisalBean().getTypeValue());
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setPadding(padding * 2, padding, padding, padding);
        return row;
    }

    /** The type a row stands for. */
    public static class StateItem {
        private final FeedAppraisalBean feedAppraisalBean;

        public StateItem(FeedAppraisalBean feedAppraisalBean) {
            this.feedAppraisalBean = feedAppraisalBean;
        }

        public FeedAppraisalBean getFeedAppraisalBean() {
            return feedAppraisalBean;
        }
    }
}
