package com.prironia.ewash.view.userCenter.coustomView.treeView.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an AndroidTreeView: a value, its children, and the holder that draws it.
 */
public class TreeNode {

    private final Object value;
    private final List<TreeNode> children = new ArrayList<TreeNode>();
    private TreeNode parent;
    private boolean expanded;
    private BaseNodeViewHolder viewHolder;
    private TreeNodeClickListener clickListener;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** The invisible top node; its children are the first visible level. */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    /** The root is level 0, its children level 1, and so on. */
    public int getLevel() {
        int level = 0;
        TreeNode node = this;
        while (node.parent != null) {
            level++;
            node = node.parent;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        viewHolder.node = this;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setClickListener(TreeNodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TreeNodeClickListener getClickListener() {
        return clickListener;
    }

    /** Hears clicks on a node; value is the node's value. */
    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Draws one node: its own row from createNodeView, above a container for its children.
     */
    public static abstract class BaseNodeViewHolder<E> {

        protected final Context context;
        private TreeNode node;
        private LinearLayout view;
        private LinearLayout nodeItems;
        private int containerStyle;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /** Builds the row of the node. */
        public abstract View createNodeView(TreeNode node, E value);

        /** Called when the node opens (true) or closes (false). */
        public void toggle(boolean active) {
        }

        public void setContainerStyle(int containerStyle) {
            this.containerStyle = containerStyle;
        }

        /** The row together with the (hidden until expanded) children container. */
        @SuppressWarnings("unchecked")
        public View getView() {
            if (view == null) {
                view = new LinearLayout(context);
                view.setOrientation(LinearLayout.VERTICAL);
                view.addView(createNodeView(node, (E) node.getValue()), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nodeItems = new LinearLayout(context, null, 0, containerStyle);
                nodeItems.setOrientation(LinearLayout.VERTICAL);
                nodeItems.setVisibility(View.GONE);
                view.addView(nodeItems, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        /** The container the children's views go into. */
        public ViewGroup getNodeItemsView() {
            getView();
            return nodeItems;
        }
    }
}
