/*
 * Shows the organisation tree and lets the user pick an organisation, returning its id and name to
 * the caller. onCreate binds the views, reads the current organisation id from the intent, wires
 * up search and requests the list through CarWebService. ViewTipModule switches between the
 * loading, failure, empty and success views, and its retry calls getOrgData again. On success the
 * nested tree is flattened into TreeBeans by parse, and the flat OrgArrs list feeds the search
 * box. Tapping a tree node or a search result ends the activity through changeOrg.
 */
package com.cyrotia.cqfleet.home.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.adapter.OrgSearchAdapter;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.OrgArrs;
import com.cyrotia.cqfleet.webserver.result.OrgLstEntity;
import com.cyrotia.cqfleet.webserver.result.OrgTree;
import com.cyrotia.cqfleet.widget.custiomDataEmpty.ViewTipModule;
import com.cyrotia.cqfleet.widget.ui.SearchView;
import com.cyrotia.cqfleet.widget.ui.SimpleTreeAdapter;
import com.cyrotia.cqfleet.widget.ui.tree.Node;
import com.cyrotia.cqfleet.widget.ui.tree.TreeBean;
import com.cyrotia.cqfleet.widget.ui.tree.TreeListViewAdapter;

import java.util.ArrayList;

public class OrgListActivity extends BaseActivity {


    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;//数据



    //搜索
    @InjectView(R.id.search_view)
    SearchView mSearchView;
    @InjectView(R.id.search_result_list)
    ListView mSearchList;
    private OrgSearchAdapter mSearchResultAdapter;

    @InjectView(R.id.data_list)
    ListView listview;
    private ViewTipModule mViewTipModule;

    private SimpleTreeAdapter mSimpleTreeAdapter;

    /**
     * A flat list handed to SimpleTreeAdapter. Each bean carries its own id and its parent bean's
     * id, with 0 for top-level entries.
     */
    private ArrayList<TreeBean<OrgTree>> mTreeBeans =new ArrayList<>();
    /**
     * This is the next id for parse. It starts at 1 so that 0 can mark roots. It is never reset,
     * so a reload keeps counting from where the last load stopped.
     */
    private int id =1;
    private ArrayList<OrgArrs> mSearchDataList = new ArrayList<>();
    /**
     * This holds the matches for the current query. The same list is given to the adapter, and
     * click positions index into it.
     */
    private ArrayList<OrgArrs> mSearchResultList = new ArrayList<>();
    private String currentOrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_list);
        ButterKnife.inject(this);

        setLeftTitle();
        // The current id is later passed to setCurrent so the tree can mark it.
        currentOrgId = IntentExtra.getOrgId(getIntent());

        initView();
        //加载模块化
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getOrgData();
            }
        });

        // The loading view needs mViewTipModule, so it must be created before this first call.
        getOrgData();
    }

    private void initView() {
        /** 搜索框 */
        mSearchView.addTextWatcherListener(new SearchView.EditTextWatcher() {
            @Override
            public void OnTextChanged(CharSequence content) {
                parseResult(content);
            }
        });
        mSearchResultAdapter = new OrgSearchAdapter(mActivity);
        mSearchList.setAdapter(mSearchResultAdapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OrgArrs org = mSearchResultList.get(position);
                changeOrg(org.id,org.title);
            }
        });
        mSearchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden whenever either list changes scroll state.
                ViewUtils.hideSoftInput(mActivity);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ViewUtils.hideSoftInput(mActivity);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void parseResult(CharSequence content) {
        // An empty query shows the tree again. Otherwise String.contains does a case-sensitive
        // substring match: "North" matches "North Depot" but not "north yard".
        if (MyTextUtils.isEmpty(content)) {
            ViewUtils.visible(listview);
            ViewUtils.gone(mSearchList);
        } else {
            ViewUtils.gone(listview);
            ViewUtils.visible(mSearchList);
            // The list is cleared first so matches from the previous query don't remain.
            mSearchResultList.clear();
            for (OrgArrs orgArrs : mSearchDataList) {
                if (orgArrs.title.contains(content)) {
                    mSearchResultList.add(orgArrs);
                }
            }
            mSearchResultAdapter.setData(mSearchResultList);
        }

    }


    public void getOrgData() {
        mViewTipModule.showLoadingState();
        CarWebService.getInstance().getOrgList(true, new MyAppServerCallBack<OrgLstEntity>() {
            @Override
            public void onError(int code, String message) {
                // Server errors and request failures pass different code strings to the failure
                // view.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onFailed(Throwable throwable) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public void onSucceed(OrgLstEntity orgLstEntity) {
                // The empty view is shown when the entity or its tree is null.
                if (orgLstEntity != null&&orgLstEntity.getOrgTreeDto()!=null) {
                    mSearchDataList.clear();
                    // The search data is replaced on each successful load, so search always covers
                    // the latest list.
                    mSearchDataList.addAll(orgLstEntity.getOrgArrsDto());
                    mViewTipModule.showSuccessState();
                    Log.e("ORG_LIST", orgLstEntity.toString());
                    ArrayList<OrgTree> list = new ArrayList<>();
                    list.addAll(orgLstEntity.getOrgTreeDto());
                    addContent(list, currentOrgId, new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // The bean type is checked before the cast, so nodes holding other
                            // bean types are ignored.
                            if (node.getBean() instanceof OrgTree) {
                                OrgTree orgTree = (OrgTree) node.getBean();
                                changeOrg(orgTree.id, orgTree.title);
                            }
                        }
                    });
                } else {
                    mViewTipModule.showNoDataState();
                }
            }
        });
    }

    private void changeOrg(String orgId,String orgName) {
        Intent intent = new Intent();
        IntentExtra.setOrgId(intent,orgId);
        IntentExtra.setOrgName(intent,orgName);
        // The result is set before finish so the calling activity receives the chosen
        // organisation.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    public void addContent(ArrayList<OrgTree> list,String currentId,TreeListViewAdapter.OnTreeNodeClickListener listener) {
        // The beans are cleared before parsing, so a reload doesn't add the tree twice.
        mTreeBeans.clear();
        parse(list,0);
        try {
            mSimpleTreeAdapter = new SimpleTreeAdapter<>(listview, mActivity, mTreeBeans, 0);
            mSimpleTreeAdapter.setOnTreeNodeClickListener(listener);
            mSimpleTreeAdapter.setCurrent(currentId);
            listview.setAdapter(mSimpleTreeAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks the tree depth-first, giving each node the next id and then parsing its children with
     * that id as their parent. For roots A and B, where A has child C: A gets 1 with parent 0, C
     * gets 2 with parent 1, and B gets 3 with parent 0.
     */
    private void parse(ArrayList<OrgTree> list, int parentId) {
        for (OrgTree org : list) {
            TreeBean bean = new TreeBean<OrgTree>(id, parentId,org.title,org);
            mTreeBeans.add(bean);
            id++;
            // children must be non-null here, since isEmpty is called on it directly.
            if (!org.children.isEmpty()) {
                // id was already incremented, so id-1 is the id just given to this org.
                parse(org.children,id-1);
            }
        }
    }

}
