/*
 * Binds invite task rows: icon, title, tip, and a status button whose label comes from the task.
 */
package com.zalnedex.angelvpn.code.main.adpter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.main.enitity.InviteEntity;
import com.valnorex.framework.imageloader.ImageLoaderProvider;

import java.util.List;

public class InviteAdapter extends BaseQuickAdapter<InviteEntity.InviteTaskEntity, BaseViewHolder> {

    public InviteAdapter(List<InviteEntity.InviteTaskEntity> data) {
        super(R.layout.invite_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteEntity.InviteTaskEntity item) {
        TextView tvTag = helper.getView(R.id.tvTag);

        // finish 1 with received 1 gives an enabled, selected button. finish 1 with any other
        // received value gives an enabled, unselected button, and this is the only state that
        // registers a tvTag click. Any other finish value gives a disabled, selected button.
        if (item.getFinish() == 1) {
            if (item.getReceived() == 1) {
                tvTag.setEnabled(true);
                tvTag.setSelected(true);
            } else {
                tvTag.setEnabled(true);
                tvTag.setSelected(false);
                helper.addOnClickListener(R.id.tvTag);
            }
        } else {
            tvTag.setEnabled(false);
            tvTag.setSelected(true);
        }

        tvTag.setText(item.getButton_text());

        ImageView imvPhoto = helper.getView(R.id.imvPhoto);
        // The icon is loaded through loadIcon.
        ImageLoaderProvider.getLoader().loadIcon(mContext, item.getIcon(), imvPhoto);
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvDesc, item.getTip());
    }
}
