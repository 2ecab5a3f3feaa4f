/*
 * Binds pay plan rows: title, tip, an optional tag badge and an optional explanation line.
 */
package com.zalnedex.angelvpn.code.main.adpter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnedex.angelvpn.R;
import com.valnorex.framework.app.PayEntity;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayEntity, BaseViewHolder> {

    public PayAdapter(List<PayEntity> data) {
        super(R.layout.pay_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayEntity item) {
        // The second argument of setGone means visible, so true shows the tag; an empty or null
        // tag hides it.
        if (!TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.tvTag, true);
            helper.setText(R.id.tvTag, item.getTag());
        } else {
            helper.setGone(R.id.tvTag, false);
        }
        helper.setText(R.id.tvLeft, item.getTitle());
        helper.setText(R.id.tvRight, item.getTip());
        TextView tvExplain = helper.getView(R.id.tv_explain);
        // The explanation line is hidden when empty or null, and otherwise shown with its text.
        if (TextUtils.isEmpty(item.getExplain())) {
            tvExplain.setVisibility(View.GONE);
        } else {
            tvExplain.setVisibility(View.VISIBLE);
            tvExplain.setText(item.getExplain());
        }
    }
}
