/*
 * Holds one row of a tree: an id, the parent id it was built with, a display name and any bean. It
 * links to its parent node and keeps a list of child nodes. Nothing here ties pId to the parent
 * link or the parent link to the children list; the code that builds the tree keeps them in step.
 */
package com.cyrotia.cqfleet.widget.ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree row, linked to its parent and children. A node without a parent is a root, level 0.
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    /**
     * Any payload the row stands for; callers cast it back to their own type.
     */
    private Object bean;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name, Object bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Object getBean() {
        return bean;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Computed by walking up the parent links on every call: a root is 0, its child 1, a
     * grandchild 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Only the upward link is set; the node is not added to the parent's children.
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * The live list is returned, so callers add and remove children through it directly.
     */
    public List<Node> getChildren() {
        return children;
    }
}
