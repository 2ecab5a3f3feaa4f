/*
 * Adapts a list to rows inflated from one layout, giving each row view a ViewHolder that caches
 * child lookups. getView takes the holder from the recycled view's tag or inflates a new one, then
 * lets the subclass bind the item in convert. It records the holder by position so getHolder and
 * getViewAt can reach rows already built.
 */
package com.valnorex.framework.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected final int layoutId;
    protected List<T> data;
    protected SparseArray<ViewHolder> holders;//记录position 和对应的holder
    /**
     * This flag is static, so the four-argument constructor changes it for every CommonAdapter in
     * the process, including ones built earlier. The three-argument constructor leaves it
     * unchanged.
     */
    private static boolean reuseViews = true;

    public static class ViewHolder {

        private int position;
        /**
         * Maps a view id to the child found the first time findView asked for it. A null result is
         * stored too, and because get then returns null, the next call searches again.
         */
        private final SparseArray<View> views;//缓存item中的子view
        private View itemView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.position = position;
            this.views = new SparseArray<>();
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag is how obtain gets this holder back when the list hands the view in as
            // convertView.
            itemView.setTag(this);
        }

        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            ViewHolder holder;
            if (reuseViews) {
                if (convertView == null) {
                    holder = new ViewHolder(context, parent, layoutId, position);
                } else {
                    // The tag is cast straight to ViewHolder, so convertView must have been built
                    // by this adapter.
                    holder = (ViewHolder) convertView.getTag();
                    // Only the position changes. The cached child views stay valid because the
                    // same item view is reused.
                    holder.position = position;
                }
            } else {
                holder = new ViewHolder(context, parent, layoutId, position);
            }
            return holder;
        }

        public int getPosition() {
            return position;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

    }

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context, List<T> data, int layoutId, boolean reuseViews) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        CommonAdapter.reuseViews = reuseViews;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row slot, not the item.
        return position;
    }

    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = obtainHolder(position, convertView, parent);
        convert(holder, getItem(position));

        if (holders == null) {
            holders = new SparseArray<>();
        }
        // Keyed by position; a recycled holder leaves the position it showed before, so getHolder
        // never returns a holder that now shows another row.
        int stale = holders.indexOfValue(holder);
        if (stale >= 0) {
            holders.removeAt(stale);
        }
        holders.put(position, holder);
        return holder.getItemView();
    }

    public ViewHolder getHolder(int position) {
        ViewHolder holder = null;
        try {
            // Before the first getView, holders is null. The NullPointerException is caught and
            // null is returned, just as for a position with no recorded holder.
            holder = holders.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    public <T extends View> T getViewAt(int position, int viewId) {
        T view = null;
        try {
            // Returns null when no holder is recorded for the position, because the call on null
            // throws and is caught.
            view = holders.get(position).findView(viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public abstract void convert(ViewHolder holder, T item);
}
