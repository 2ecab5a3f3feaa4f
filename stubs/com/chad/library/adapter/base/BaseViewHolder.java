// Stand-in for BRVAH 2.x's BaseViewHolder (com.chad.library.adapter.base; the registry serves only 3.x, another
// API): view lookup, text, visibility and child click registration.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Registers a child view whose clicks go to the adapter's child click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (adapter.childClickListener != null && position != RecyclerView.NO_POSITION) {
                adapter.childClickListener.onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }

    /** Shows the view, or hides it so it takes no space. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
