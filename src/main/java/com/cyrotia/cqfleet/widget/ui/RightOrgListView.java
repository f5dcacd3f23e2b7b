/*
 * Sliding side panel that shows an organisation tree in a list, with a dimmed space beside it that
 * closes the panel when tapped. addContent flattens the nested OrgTree data into TreeBean rows
 * through parse, builds a SimpleTreeAdapter over them, and then calls show. show and dismiss run
 * the same pair of animations in opposite directions, and both read the list's layout width as the
 * slide distance.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.OrgTree;
import com.cyrotia.cqfleet.widget.ui.tree.TreeBean;
import com.cyrotia.cqfleet.widget.ui.tree.TreeListViewAdapter;

import java.util.ArrayList;

public class RightOrgListView extends RelativeLayout {

    private final View space;
    private final ListView listview;
    private final Context context;

    /**
     * Flat rows handed to the adapter. It is cleared at the start of each addContent call and
     * refilled by parse in depth-first order, so each parent comes just before its children.
     */
    private ArrayList<TreeBean<OrgTree>> mTreeBeans = new ArrayList<>();
    private SimpleTreeAdapter mSimpleTreeAdapter;
    private static final int ANIMATOR_TIME = 150;
    /**
     * Next id that parse will assign. It starts at 1 and is not reset between addContent calls, so
     * a later load keeps counting upward from where the previous load stopped.
     */
    private int id = 1;

    public RightOrgListView(Context context) {
        this(context, null);
    }

    public RightOrgListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightOrgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.right_org_list_layout, this);
        this.context = context;

        space = inflate.findViewById(R.id.space_view);
        space.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listview = (ListView) inflate.findViewById(R.id.listView);
    }

    public void dismiss() {
        // Slides the list right by its own layout width, which moves it off the edge, while the
        // space fades out.
        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(listview, "translationX", 0, listview.getLayoutParams().width);

        ObjectAnimator spaceAnimation = ObjectAnimator.ofFloat(space, "alpha", 1, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(listAnimation, spaceAnimation);
        set.setDuration(ANIMATOR_TIME);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Views are only hidden once the animation ends, so the slide and fade stay
                // visible while they run.
                ViewUtils.gone(listview, space);
            }
        });
        set.start();
    }

    public void show() {
        // Makes the views visible before animating, since dismiss left them gone.
        ViewUtils.visible(listview, space);

        ObjectAnimator listAnimation = ObjectAnimator.ofFloat(listview, "translationX", listview.getLayoutParams().width, 0);

        ObjectAnimator spaceAnimation = ObjectAnimator.ofFloat(space, "alpha", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(listAnimation, spaceAnimation);
        set.setDuration(ANIMATOR_TIME);
        set.start();
    }

    /**
     * 添加内容data
     */
    public void addContent(ArrayList<OrgTree> data, String currentId, TreeListViewAdapter.OnTreeNodeClickListener listener) {

        mTreeBeans.clear();
        parse(data, 0);
        try {
            // The adapter's constructor declares IllegalAccessException, which is why this block
            // sits in a try. If it throws, the adapter is not set and the panel is not shown.
            mSimpleTreeAdapter = new SimpleTreeAdapter(listview, context, mTreeBeans, 0);
            mSimpleTreeAdapter.setOnTreeNodeClickListener(listener);
            mSimpleTreeAdapter.setCurrent(currentId);
            listview.setAdapter(mSimpleTreeAdapter);
            show();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive pre-order walk that gives each node the current id and the parent id pid, with 0
     * for top-level nodes. Example: roots A (child B) and C with id at 1 give A=1/pid 0, B=2/pid
     * 1, C=3/pid 0.
     */
    private void parse(ArrayList<OrgTree> orgs, int pid) {
        for (OrgTree org : orgs) {
            TreeBean<OrgTree> bean = new TreeBean<OrgTree>(id, pid, org.title,org);
            mTreeBeans.add(bean);
            id++;
            // children must be non-null here. Because id has already been incremented, id - 1 is
            // the id of the bean just added, so it becomes the children's parent id.
            if (!org.children.isEmpty()) {
                parse(org.children, id - 1);
            }
        }
    }

}
