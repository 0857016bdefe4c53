package com.prironia.ewash.view.userCenter.coustomView.treeView.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.prironia.ewash.view.userCenter.coustomView.treeView.model.TreeNode;

/**
 * Shows a TreeNode tree as nested rows. The first level is shown at once; a node's children
 * appear when it is expanded. Clicks go to the node's own listener, else to the default one.
 */
public class AndroidTreeView {

    private static final int ANIMATION_DURATION = 200;

    private final Context context;
    private final TreeNode root;
    private boolean useAnimation;
    private int containerStyle;
    private TreeNode.TreeNodeClickListener nodeClickListener;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    /** Style of the children containers; followWidth has no effect here. */
    public void setDefaultContainerStyle(int style, boolean followWidth) {
        this.containerStyle = style;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public View getView() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : root.getChildren()) {
            view.addView(getNodeView(child), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void expandNode(TreeNode node) {
        ViewGroup items = node.getViewHolder().getNodeItemsView();
        items.removeAllViews();
        for (TreeNode child : node.getChildren()) {
            items.addView(getNodeView(child), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        node.setExpanded(true);
        node.getViewHolder().toggle(true);
        items.setVisibility(View.VISIBLE);
        if (useAnimation) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(ANIMATION_DURATION);
            items.startAnimation(fadeIn);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        node.getViewHolder().toggle(false);
        node.getViewHolder().getNodeItemsView().setVisibility(View.GONE);
    }

    /** Collapses every node of the tree. */
    public void collapseAll() {
        collapseChildren(root);
    }

    private void collapseChildren(TreeNode parent) {
        for (TreeNode child : parent.getChildren()) {
            if (child.isExpanded()) {
                collapseNode(child);
            }
            collapseChildren(child);
        }
    }

    /** The holder's view of a node, detached from any earlier parent and wired for clicks. */
    private View getNodeView(final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        holder.setContainerStyle(containerStyle);
        View view = holder.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The row is the first child of the holder's view.
        ((ViewGroup) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                } else if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                }
            }
        });
        return view;
    }
}
