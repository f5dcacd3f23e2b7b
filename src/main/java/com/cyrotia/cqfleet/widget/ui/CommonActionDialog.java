/*
 * Builds a bottom dialog from common_action_dialog. The header holds a title, a message and an
 * optional sub-prompt, above a vertical RecyclerView of actions backed by ActionDialogAdapter and
 * a cancel button. A caller sets the prompts, passes the actions with addDialogContent and
 * registers one item listener; the order of these calls does not matter. Only the cancel button
 * dismisses the dialog by itself.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.widget.BottomDialog;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;

import java.util.List;

/**
 * 底部操作框：标题和说明，可选的副标题（如电话号码），一组操作按钮，最下面是“取消”。
 * A tapped action reports its position to the listener; dismissing is up to the listener.
 */
public class CommonActionDialog extends BottomDialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mSubPrompt;
    private final ActionDialogAdapter mAdapter;

    public CommonActionDialog(Context context) {
        super(context, R.layout.common_action_dialog);

        // These ids are looked up in the layout passed to BottomDialog, so they must exist in
        // common_action_dialog.
        mTitle = (TextView) findViewById(R.id.action_title);
        mMessage = (TextView) findViewById(R.id.action_message);
        mSubPrompt = (TextView) findViewById(R.id.action_sub_prompt);
        RecyclerView list = (RecyclerView) findViewById(R.id.action_list);
        // Vertical list: the buttons stack in the order of the list passed to addDialogContent.
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ActionDialogAdapter(context);
        list.setAdapter(mAdapter);
        findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Despite its name it replaces the previous listener, because the adapter keeps just one.
     */
    public void addOnClickListener(RecyclerViewItemClickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    /**
     * Replaces the action buttons with the given entries.
     */
    public void addDialogContent(List<ActionDialogAdapter.FontColor> contents) {
        // The list is copied, so changing it later has no effect until it is passed in again.
        mAdapter.setData(contents);
    }

    /**
     * Title and message are set separately, so one can be left out while the other shows.
     */
    public void setTopPrompt(String title, String message) {
        ViewUtils.showTextOrGone(mTitle, title);
        ViewUtils.showTextOrGone(mMessage, message);
    }

    public void setTopSubPrompt(String subPrompt) {
        ViewUtils.showTextOrGone(mSubPrompt, subPrompt);
    }
}
