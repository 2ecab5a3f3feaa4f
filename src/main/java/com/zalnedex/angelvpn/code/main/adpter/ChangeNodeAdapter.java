/*
 * Lists VPN nodes in one of two forms, chosen by mode. With mode 1, each row is a region whose
 * nested list of nodes opens or closes according to its select flag. With any other mode, each row
 * is a node with an icon and a delay badge. A null item is drawn as the auto row. setupChildList
 * builds each nested list as a new mode-0 adapter of this class, whose row clicks are screened for
 * vip access and then passed to the parent fragment.
 */
package com.zalnedex.angelvpn.code.main.adpter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.main.ChangeNodeItemFragment;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.imageloader.ImageLoaderProvider;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import java.util.List;

public class ChangeNodeAdapter extends BaseQuickAdapter<NodeEnitity, BaseViewHolder> {

    /**
     * Position whose check icon is drawn selected; it starts at -1. setSelectedPosition redraws
     * every row so that both the old and the new row update.
     */
    private int selectedPosition = -1;
    /**
     * 1 for region rows, any other value for node rows; nested adapters are given 0.
     */
    private int mode;

    private ChangeNodeItemFragment parentFragment;

    public ChangeNodeAdapter(List<NodeEnitity> data, int mode, ChangeNodeItemFragment fragment) {
        super(R.layout.change_node_item, data);
        this.mode = mode;
        this.parentFragment = fragment;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NodeEnitity item) {
        TextView tvName = helper.getView(R.id.tvName);
        RImageView imvCheck = helper.getView(R.id.imvCheck);
        RTextView tvNetLevel = helper.getView(R.id.tvNetLevel);
        // Hidden first; only the node-row branch shows it again, so region and auto rows never
        // display a badge.
        tvNetLevel.setVisibility(View.GONE);
        ImageView imvPhoto = helper.getView(R.id.imvPhoto);
        RecyclerView rcvData = helper.getView(R.id.rcvData);
        // rlItem clicks go to whatever child-click listener is set on this adapter; nested
        // adapters get theirs in setupChildList.
        helper.addOnClickListener(R.id.rlItem);
        if (item == null) {
            tvName.setText(ResourceUtils.getString(R.string.auto));
            imvCheck.setVisibility(View.VISIBLE);
            imvCheck.setBackgroundResource(R.drawable.node_auto);
            imvPhoto.setVisibility(View.GONE);
            rcvData.setVisibility(View.GONE);
        } else {
            tvName.setText(item.getRegion());
            if (mode == 1) {
                imvCheck.setVisibility(View.VISIBLE);
                imvPhoto.setVisibility(View.GONE);
                tvName.setText(item.getRegion());
                // 判断当前项是否被选中
                imvCheck.setSelected(helper.getAdapterPosition() == selectedPosition);

                // A new nested adapter is built on every bind of a region row, whether the row is
                // expanded or not.
                setupChildList(rcvData, item.getNode_list());
                // Expanded rows show the nested list with node_close; collapsed rows hide it and
                // show node_open.
                if (item.isSelect()) {
                    rcvData.setVisibility(View.VISIBLE);
                    imvCheck.setImageResource(R.drawable.node_close);
                } else {
                    rcvData.setVisibility(View.GONE);
                    imvCheck.setImageResource(R.drawable.node_open);
                }
            } else {
                imvCheck.setVisibility(View.GONE);
                imvPhoto.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getIcon())) {
                    imvPhoto.setImageResource(R.drawable.jd_zkuai);
                } else {
                    ImageLoaderProvider.getLoader().loadImage(mContext, item.getIcon(), imvPhoto);
                }

                tvNetLevel.setVisibility(View.VISIBLE);
                // The delay picks the badge icon: below 130 ms gives level 3, 130 to 250 ms gives
                // level 2, and above 250 ms gives level 1. For example, 130 gives level 2 and 251
                // gives level 1.
                long delayTime = item.getDelay_time();
                tvNetLevel.setText(delayTime + "ms");
                double delay = delayTime;
                if (delay < 130) {
                    tvNetLevel.getHelper().setIconNormal(ResourceUtils.getDrawable(R.drawable.net_level_3));
                } else if (delay <= 250) {
                    tvNetLevel.getHelper().setIconNormal(ResourceUtils.getDrawable(R.drawable.net_level_2));
                } else {
                    tvNetLevel.getHelper().setIconNormal(ResourceUtils.getDrawable(R.drawable.net_level_1));
                }
            }
        }
    }

    private void setupChildList(RecyclerView rcvData, List<NodeEnitity> itemList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvData.setLayoutManager(layoutManager);

        // Mode 0 makes the nested rows draw as nodes with an icon and a delay badge.
        ChangeNodeAdapter childAdapter = new ChangeNodeAdapter(itemList, 0, parentFragment);
        childAdapter.bindToRecyclerView(rcvData);
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NodeEnitity node = (NodeEnitity) adapter.getItem(position);
                if (node == null) {
                    ToastUtils.showShort(R.string.operation_failed);
                    return;
                }

                // 判断是VIP并且不是会员
                if ("vip".equals(node.getTag()) && AppPrefs.getUser().getIs_vip() == 0) {
                    // A vip-tagged node picked by a user with is_vip 0 is not forwarded. The
                    // parent page opens the pay page instead.
                    parentFragment.openPayPage();
                    return;
                }

                switch (view.getId()) {
                    case R.id.rlItem:
                        parentFragment.forwardNodeToParent(node);
                        break;
                }
            }
        });
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder, together with its
     * nested list, only at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
