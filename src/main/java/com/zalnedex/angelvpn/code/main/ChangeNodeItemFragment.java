/*
 * Shows one list of nodes, free or vip, chosen by the "type" page argument. loadContent sets up
 * the adapter and asks the presenter for the nodes. When the "getNodes" reply arrives, onSuccess
 * fills the list with a null row first. A tap on a row either toggles that row's selected flag or
 * hands the node to the enclosing ChangeNodeFragment. In the vip list, a user who is not VIP is
 * sent to the pay page instead.
 */
package com.zalnedex.angelvpn.code.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.code.main.adpter.ChangeNodeAdapter;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.NodeEnitity;

import java.util.ArrayList;
import java.util.List;

public class ChangeNodeItemFragment extends BaseMvpFragment<MainPresenter> {

    private RecyclerView recyclerView;
    private ChangeNodeAdapter nodeAdapter;
    private List<NodeEnitity> nodes;
    private String type = "free";

    public ChangeNodeItemFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.list_fragment_notitle;
    }

    public void openPayPage() {
        ToastUtils.showShort(R.string.vip_limit);
        switchPage(PayFragment.class);
    }

    @Override
    public void loadContent() {
        // If the argument is missing, the list is treated as "free". freeFlag below fixes the
        // adapter mode (0 for free, 1 for vip) and decides which presenter call is made.
        type = getPageParams().getString("type", "free");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        nodes = new ArrayList<>();
        final boolean freeFlag = "free".equals(type);
        nodeAdapter = new ChangeNodeAdapter(nodes, freeFlag ? 0 : 1, this);
        nodeAdapter.bindToRecyclerView(recyclerView);
        nodeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NodeEnitity node = (NodeEnitity) adapter.getItem(position);
                if (view.getId() == R.id.rlItem) {
                    // In the vip list, a real node only flips its selection and redraws its row;
                    // nothing is returned to the parent.
                    if (node != null && !freeFlag) {

                        node.setSelect(!node.isSelect());
                        adapter.notifyItemChanged(position);

                    } else {

                        // This branch runs for every tap in the free list, and in the vip list
                        // only for the null row. Only in the vip list does a user with is_vip 0
                        // get the toast and the pay page instead of a result.
                        if ("vip".equals(type) && AppPrefs.getUser().getIs_vip() == 0) {
                            openPayPage();
                            return;
                        }
                        forwardNodeToParent(node);
                    }
                }

            }
        });
        showLoading();
        if (freeFlag) {

            getPresenter().getSimpleNodes(type);

        } else {

            getPresenter().getNodesByTag(type);
        }
    }

    @Override
    public void initListener() {
        recyclerView = findView(R.id.rcvData);
    }

    @Override
    protected boolean isAnimationEnabled() {
        return false;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void onSuccess(HttpRspBean rsp) {
        super.onSuccess(rsp);
        if (rsp.equalsTag("getNodes")) {
            // The reply's list is changed in place. In the vip list every node starts selected. A
            // null is then inserted at index 0, so each node sits one adapter position after its
            // place in the server's order.
            ArrayList<NodeEnitity> nodes = (ArrayList<NodeEnitity>) rsp.getData();
            if ("vip".equals(type)) {
                for (NodeEnitity node : nodes) {
                    node.setSelect(true);
                }
            }
            nodes.add(0, null);
            nodeAdapter.setNewData(nodes);
        }
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    public void forwardNodeToParent(NodeEnitity node) {

        // If this page is not inside a ChangeNodeFragment, or has no parent, the cast or the call
        // throws; the catch then shows the failure toast.
        try {
            ChangeNodeFragment parent = (ChangeNodeFragment)getParentFragment();
            parent.onNodeSelected(node);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.operation_failed);
            e.printStackTrace();
        }
    }

}
