/*
 * Stand-in for the pull-to-refresh layout with load more (in.srain.cube.views.ptr, the load-more
 * fork of ultra-ptr), which is not served by a registry here. Written from the framework's calls
 * only: dragging the content down (when the handler's checkCanDoRefresh allows) past the header's
 * height starts a refresh (handler onRefreshBegin); dragging it up (when checkCanDoLoadMore
 * allows) past the footer's height starts a load more (handler onLoadMoreBegin); refreshComplete()
 * ends either.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one content child with the header above it and a built-in text footer below it, and
 * moves all three by translationY. A vertical drag past touch slop, if Mode and the handler allow
 * it, pulls them with a resistance of 1.7. On release the drag starts a refresh or a load more, or
 * snaps back. Every position change goes through moveTo, which also reports the offset to the UI
 * handlers.
 */
public class PtrFrameLayout extends ViewGroup {
    public enum Mode {NONE, REFRESH, LOAD_MORE, BOTH}

    private static final float RESISTANCE = 1.7f;
    private final int touchSlop;
    private final TextView footer;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private View header;
    private PtrDefaultHandler2 handler;
    private Mode mode = Mode.BOTH;
    private Object lastUpdateTimeRelateObject;
    private boolean horizontalMoveIgnored;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean busy;
    private int offset;

    public PtrFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setText("Loading…");
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Content fills the layout; the header sits above its top and the footer below its bottom. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == footer ? height - child.getMeasuredHeight() : 0;
            child.layout(0, top, width, top + (child == header || child == footer ? child.getMeasuredHeight() : height));
        }
        moveTo(offset);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moveTo(offset);
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        this.handler = handler;
    }

    /** The object whose last refresh time a header may show. */
    public void setLastUpdateTimeRelateObject(Object object) {
        this.lastUpdateTimeRelateObject = object;
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        if (!uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    /** Starts a refresh as if pulled. */
    public void autoRefresh() {
        if (!busy) {
            startRefresh();
        }
    }

    /** Ends a refresh or load more. */
    public void refreshComplete() {
        busy = false;
        // The content jumps back to 0 at once, whereas ultra-ptr scrolls it back with an
        // animation.
        moveTo(0);
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIRefreshComplete(this);
        }
    }

    /** While disabled, a drag that is more sideways than vertical is left to the children. */
    public void disableWhenHorizontalMove(boolean disable) {
        horizontalMoveIgnored = disable;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int threshold(View view) {
        int height = view == null ? 0 : view.getHeight();
        return height > 0 ? height : (int) (48 * getResources().getDisplayMetrics().density);
    }

    private boolean refreshAllowed() {
        return mode == Mode.REFRESH || mode == Mode.BOTH;
    }

    private boolean loadMoreAllowed() {
        return mode == Mode.LOAD_MORE || mode == Mode.BOTH;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = content();
        if (handler == null || content == null || !isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && !busy && Math.abs(dy) > touchSlop
                        && !(horizontalMoveIgnored && Math.abs(event.getX() - downX) > Math.abs(dy))) {
                    dragging = dy > 0
                            ? refreshAllowed() && handler.checkCanDoRefresh(this, content, header)
                            : loadMoreAllowed() && handler.checkCanDoLoadMore(this, content, footer);
                    if (dragging) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    moveTo((int) (dy / RESISTANCE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A refresh starts at the header's full height, or 48 dp when it has none,
                    // whereas ultra-ptr by default asks for 1.2 times that height; for example,
                    // with a 100 px header a 170 px drag gives an offset of 170 / 1.7 = 100, which
                    // is enough here.
                    if (offset >= threshold(header)) {
                        startRefresh();
                    } else if (-offset >= threshold(footer)) {
                        busy = true;
                        moveTo(-threshold(footer));
                        handler.onLoadMoreBegin(this);
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        busy = true;
        moveTo(threshold(header));
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIRefreshBegin(this);
        }
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(Math.max(offset, 0) - threshold(header));
        }
        footer.setTranslationY(threshold(footer) + Math.min(offset, 0));
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIPositionChange(this, offset);
        }
    }
}
