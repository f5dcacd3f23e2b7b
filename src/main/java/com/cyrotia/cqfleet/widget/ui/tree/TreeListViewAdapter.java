/*
 * Turns a flat list of TreeBean entries into a ListView of tree nodes. The constructor reads each
 * bean's annotated fields into a Node and links each node to its parent through an id map. It then
 * orders the nodes depth first from the roots and drops those deeper than the expand level. The
 * result, mNodes, backs every BaseAdapter method. Subclasses build each row in getConvertView, and
 * the item-click listener set here maps taps back to mNodes and passes them to the registered
 * OnTreeNodeClickListener.
 */
package com.cyrotia.cqfleet.widget.ui.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a tree in a ListView, each node after its parent (depth first, in the order of datas).
 * The beans' @TreeNodeId, @TreeNodePid and @TreeNodeLabel fields give each node's place; a pid
 * that matches no id makes a root. A tap on a row reports its node.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** 显示的节点 */
    protected List<Node> mNodes;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel 显示的层数，0 显示全部
     */
    public TreeListViewAdapter(ListView tree, Context context, List<TreeBean<T>> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mTree = tree;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The depth filter runs on the already sorted list and keeps its order, so shown rows stay
        // parent before child.
        mNodes = getShownNodes(getSortedNodes(datas), defaultExpandLevel);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views of the list shift the positions.
                int index = position - mTree.getHeaderViewsCount();
                // The listener may be unset, and footer rows give an index at or past
                // mNodes.size(), so both cases are dropped; with one header view, position 3 maps
                // to mNodes index 2.
                if (onTreeNodeClickListener != null && index >= 0 && index < mNodes.size()) {
                    onTreeNodeClickListener.onClick(mNodes.get(index), index);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever mNodes changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Builds the nodes from the annotated fields, links parents and children, and lists them
     * depth first from the roots.
     */
    private List<Node> getSortedNodes(List<TreeBean<T>> datas) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        // If two beans share an id, the later one wins in the map, so every child with that pid
        // attaches to it and the earlier one gets none.
        Map<Integer, Node> byId = new HashMap<>();
        for (TreeBean<T> data : datas) {
            Node node = convertToNode(data);
            nodes.add(node);
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : nodes) {
            // A node whose pid equals its own id, or names no known id, becomes a root; nodes
            // whose parent chain loops without such a break never reach a root and are left out of
            // the result.
            Node parent = node.getpId() == node.getId() ? null : byId.get(node.getpId());
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node root : roots) {
            // Roots keep the order of datas, and each parent's children were attached in datas
            // order too, so siblings keep that order.
            addNode(result, root);
        }
        return result;
    }

    /**
     * Pre-order walk: the node itself, then each child's whole subtree, before the next sibling.
     */
    private void addNode(List<Node> result, Node node) {
        result.add(node);
        for (Node child : node.getChildren()) {
            addNode(result, child);
        }
    }

    private List<Node> getShownNodes(List<Node> nodes, int defaultExpandLevel) {
        // A level of zero or below shows every node; otherwise only nodes whose getLevel() is
        // below the limit stay, e.g. a limit of 2 keeps those with getLevel() 0 or 1.
        if (defaultExpandLevel <= 0) {
            return nodes;
        }
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.getLevel() < defaultExpandLevel) {
                result.add(node);
            }
        }
        return result;
    }

    private Node convertToNode(TreeBean<T> data) throws IllegalArgumentException, IllegalAccessException {
        // -1 is kept when a bean has no @TreeNodeId or @TreeNodePid field, and the label stays
        // null without @TreeNodeLabel.
        int id = -1;
        int pid = -1;
        String label = null;
        // getDeclaredFields lists only the runtime class's own fields, so for a subclass of
        // TreeBean the inherited annotated fields are not seen.
        Field[] fields = data.getClass().getDeclaredFields();
        for (Field field : fields) {
            // The else-if chain uses a field for only the first of the three annotations it
            // carries; if several fields share one annotation, the last in getDeclaredFields order
            // wins.
            if (field.getAnnotation(TreeNodeId.class) != null) {
                field.setAccessible(true);
                // getInt accepts int fields or narrower primitives that widen to int and throws
                // IllegalArgumentException otherwise, which the constructor passes on.
                id = field.getInt(data);
            } else if (field.getAnnotation(TreeNodePid.class) != null) {
                field.setAccessible(true);
                pid = field.getInt(data);
            } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                field.setAccessible(true);
                // A label field that is not a String fails here with ClassCastException.
                label = (String) field.get(data);
            }
        }
        return new Node(id, pid, label, data.getBean());
    }
}
