/*
 * Carries one tree entry: id, parent id and label sit in annotated private fields that
 * TreeListViewAdapter reads by reflection, and getBean returns the caller's object for that node.
 */
package com.cyrotia.cqfleet.widget.ui.tree;

/**
 * One entry of a tree as the caller flattens it: its id, its parent's id (0 = top level), the
 * label and the object it stands for. TreeListViewAdapter reads the annotated fields.
 */
public class TreeBean<T> {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pid;
    @TreeNodeLabel
    private String label;

    private T bean;

    public TreeBean(int id, int pid, String label, T bean) {
        this.id = id;
        this.pid = pid;
        this.label = label;
        this.bean = bean;
    }

    public T getBean() {
        return bean;
    }
}
