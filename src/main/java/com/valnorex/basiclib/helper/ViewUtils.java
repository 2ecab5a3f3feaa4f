package com.valnorex.basiclib.helper;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public class ViewUtils {

    /**
     * For finding out an offset from the given view to another view.
     * The view to which it's trying to find an offset to must be an ancestor
     * of the given view
     *
     * @param child   The view from which it's trying to get an offset
     * @param ancesId The ancestor view to which it's trying to get an offset to
     * @return The offset relative to {@param child}
     */
    public static int accumulateOffsetToId(View child, int ancesId, int orig) {
        if (child.getId() == ancesId) return orig;

        View parent = (View) child.getParent();
        if (parent == null)
        // If parent is null, don't get lost in the void
            return orig;

        int[] pp = new int[2],
                cp = new int[2];

        parent.getLocationOnScreen(pp);
        pp[1] += parent.getHeight();
        child.getLocationOnScreen(cp);
        cp[1] += child.getHeight();

        return accumulateOffsetToId(parent, ancesId, orig + pp[1] - cp[1]);
    }

    /**
     * 修改View宽和高
     * @param view
     * @param w 宽度
     * @param h 高度
     */
    public static void setWidthAndHeight(View view, int w, int h) {
        setWidth(view, w);
        setHeight(view, h);
    }

    /**
     * A flexible find for a touchable view.
     *
     * @param activity Typically, 'this'
     * @param rx       Raw x
     * @param ry       Raw y
     * @return Some touchable view that encapsulates the given raw x/y or null
     */
    public View findClickableInActivity(Activity activity, int rx, int ry) {
        View vg = activity.getWindow().getDecorView();
        return findClickableInView(vg, rx, ry);
    }

    /**
     * Finds a touchable of the given view that contains the given raw x/y.
     *
     * @param v  View whose touchables are tested
     * @param rx Raw x
     * @param ry Raw y
     * @return The clickable touchable containing the given raw x/y, or null
     */
    public View findTouchableAt(View v, int rx, int ry) {
        for (View av : v.getTouchables()) {
            if (isPointInsideClickable(av, rx, ry)) return av;
        }
        return null;
    }

    /**
     * A less flexible find for a touchable view, as it would need to be called
     * for each child of Activity's viewgroup.
     *
     * @param vg
     * @param rx        Raw x
     * @param ry        Raw y
     * @return Some touchable view that encapsulates the given raw x/y
     */
    public View findClickable(View vg, int rx, int ry) {
        return findClickableInView(vg, rx, ry);
    }

    public boolean isPointInsideClickable(View view, int rx, int ry) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Edges are inclusive and use measured sizes, not laid-out ones.
        return view.isClickable() && ry >= top && ry <= bottom && rx >= left && rx <= right;
    }

    /**
     * 修改View宽
     *
     * @param view
     * @param w
     */
    public static void setWidth(View view, int w) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = w;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /**
     * 修改View高
     *
     * @param view
     * @param h
     */
    public static void setHeight(View view, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = h;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /**
     * Depth-first. The first leaf whose touchables hold a clickable view under the point wins.
     * ViewGroups are not tested themselves.
     */
    public View findClickableInView(View vg, int rx, int ry) {
        View res = null;
        if (vg instanceof ViewGroup) {
            ViewGroup vgz = (ViewGroup) vg;
            int childCount = vgz.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View av = vgz.getChildAt(i);
                // First pass, av is a View, go in deeper
                res = findClickableInView(av, rx, ry);
                if (res != null) return res;
            }
        } else {
            res = findTouchableAt(vg, rx, ry);
        }
        return res;
    }

    /**
     * 测量View宽度
     *
     * @param view
     * @return
     */
    public static int measureWidth(View view) {
        // UNSPECIFIED gives the view's wanted size, ignoring parent limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 判断是否滑动到顶部
     *
     * @param listView
     * @return
     */
    public static boolean isListAtTop(AbsListView listView) {
        if (listView.getFirstVisiblePosition() == 0) {
            View topChild = listView.getChildAt(0);
            // An empty list counts as at top.
            return topChild == null || topChild.getTop() == 0;
        }
        return false;
    }

    /**
     * 设置View的marginTop
     *
     * @param view
     * @param margin
     */
    public static void setTopMargin(View view, float margin) {
        int mar = (int) margin;
        // The cast assumes the layout params match the parent type. Other parents get only
        // requestLayout.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = mar;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = mar;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = mar;
            view.setLayoutParams(lp);
        }
        view.requestLayout();
    }

    /**
     * 测量View高度
     *
     * @param view
     * @return
     */
    public static int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 判断是否滑动到底部
     *
     * @param listView
     * @return
     */
    public static boolean isListAtBottom(AbsListView listView) {
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            return (bottomChildView != null
                    && listView.getHeight() >= bottomChildView.getBottom());
        }
        return false;
    }

    /**
     * 得到圆的半径
     *
     * @param view
     * @return
     */
    public static int getRadius(View view) {
        int width = 0;
        int height = 0;
        if (view == null) {
            System.out.print("view is null");
            return -1;
        } else {
            width = view.getWidth();
            height = view.getHeight();
            double radius = 0;
            // Half the diagonal of the view. Example: 60x80 gives sqrt(10000)/2 = 50. A null view
            // gives -1.
            width = (width * width + height * height);
            radius = Math.sqrt(width) / 2;
            return (int) radius;
        }
    }

    /**
     * 获取ListView高度
     *
     * @param listView
     * @return
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0,0) is UNSPECIFIED for both sides, so wrapping text is sized unconstrained.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Dividers sit between items; an empty adapter has none.
        totalHeight += listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        return totalHeight;
    }

    /**
     * 设置View的marginRight
     *
     * @param view
     * @param margin
     */
    public static void setRightMargin(View view, float margin) {
        int mar = (int) margin;
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.rightMargin = mar;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.rightMargin = mar;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.rightMargin = mar;
            view.setLayoutParams(lp);
        }
        view.requestLayout();
    }

    /**
     * 获取View的TopMargin大小
     * @param view
     * @return
     */
    public static int getTopMargin(View view) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            return lp.topMargin;
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return lp.topMargin;
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            return lp.topMargin;
        }
        return 0;
    }

    /**
     * 设置View的leftMargin
     *
     * @param view
     * @param margin
     */
    public static void setLeftMargin(View view, float margin) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) margin;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) margin;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) margin;
            view.setLayoutParams(lp);
        }
        view.requestLayout();
    }

    /**
     * 获取View的LeftMargin大小
     * @param view
     * @return
     */
    public static int getLeftMargin(View view) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            return  lp.leftMargin;
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return lp.leftMargin;
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            return lp.leftMargin;
        }
        return 0;
    }

    /**
     * 设置view和子view的selected
     *
     * @param view
     * @param selected
     */
    public static void setSelectedRecursive(View view, boolean selected) {
        if (null == view) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Breadth-first walk. Each ViewGroup is set when it is dequeued, and leaf children are
            // set directly.
            LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
            queue.add(viewGroup);
            while (!queue.isEmpty()) {
                ViewGroup node = queue.removeFirst();
                node.setSelected(selected);
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (node.getChildAt(i) instanceof ViewGroup) {
                        queue.addLast((ViewGroup) node.getChildAt(i));
                    } else {
                        node.getChildAt(i).setSelected(selected);
                    }
                }
            }
        } else {
            view.setSelected(selected);
        }
    }


    /**
     * 设置View的bottomMargin
     * @param view
     * @param bottomMargin
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            view.setLayoutParams(lp);
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            view.setLayoutParams(lp);
        }
        view.requestLayout();
    }

    /**
     * 取得圆面内任意一点
     *
     * @param cx     圆心x
     * @param cy     圆心y
     * @param radius 半径
     * @return
     */
    public static Point randomPointInCircle(int cx, int cy, int radius) {
        // Math.sin and Math.cos take radians, so the whole degree is used as radians. sqrt on the
        // radius spreads the points evenly over the area.
        int degree = (int) (360 * Math.random());
        double length = Math.sqrt((Math.random())) * radius;
        int x = (int) (length * Math.sin(degree));
        int y = (int) (length * Math.cos(degree));
        return new Point(cx + x, cy + y);
    }


    /**
     * 在根View(圆面)内随机定位View
     *
     * @param root 作用View
     * @param view 需要进行作用的View
     */
    public static void addViewRandomly(ViewGroup root, View view) {
        // The centre is in the root's own coordinates, where the child's margins are measured.
        int cx = root.getWidth() / 2;
        int cy = (root.getBottom() - root.getTop()) / 2;
        int radius = root.getWidth() / 2;
        Point point = randomPointInCircle(cx, cy, radius);
        // The child gets a copy of root's size params, so the margin setters below leave root's
        // own layout params alone.
        root.addView(view, new ViewGroup.LayoutParams(root.getLayoutParams()));
        ViewUtils.setLeftMargin(view, point.x);
        ViewUtils.setTopMargin(view, point.y);
    }

    /**
     * 设置view和子view的enabled
     *
     * @param view
     * @param enabled
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        if (null == view) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
            queue.add(viewGroup);
            while (!queue.isEmpty()) {
                ViewGroup node = queue.removeFirst();
                node.setEnabled(enabled);
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (node.getChildAt(i) instanceof ViewGroup) {
                        queue.addLast((ViewGroup) node.getChildAt(i));
                    } else {
                        node.getChildAt(i).setEnabled(enabled);
                    }
                }
            }
        } else {
            view.setEnabled(enabled);
        }
    }
}
