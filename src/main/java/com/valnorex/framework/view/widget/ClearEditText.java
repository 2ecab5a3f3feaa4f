/*
 * Adds a tap-to-clear icon and an optional trailing suffix to an edit text. The icon is the right
 * compound drawable; the focus listener and text watcher installed in init toggle it through
 * setDrawable, and onTouchEvent treats an ACTION_UP near the right edge as a clear tap. The
 * showClear, alwaysShowClear and clearIconVisible flags are shared by all three paths. When a
 * suffix is set through setRightText, the clear icon is switched off and onDraw paints the suffix
 * right after the last character, widening the right padding by the suffix width.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.framework.R;
import com.ruffian.library.widget.REditText;

public class ClearEditText extends REditText {
    private Drawable clearIcon;
    private int clearIconRes = R.drawable.frame_ic_delete_icon;

    /**
     * Size in pixels of the icon bounds; init overwrites it with 20, and setClearIconSize converts
     * from dp.
     */
    private int clearIconSize = 10;
    private boolean clearIconVisible = false;
    public OnClearListener clearListener;
    private static final String TAG = "EditTextWithDel";
    private Paint paint;
    private boolean alwaysShowClear = false;

    private String rightText = "";
    private boolean showClear = true;

    /**
     * A value of -1 means not yet captured; onDraw records the XML/initial right padding once, so
     * later widening can be undone.
     */
    private int paddingRightBase = -1;
    /**
     * Measured once, on the first draw where rightText is non-empty, then reused.
     */
    private int rightTextWidth = -1;

    public ClearEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Returns without changing any state when showClear is off. The hidden state uses a
     * transparent drawable with the same bounds, so the space reserved on the right stays the same
     * width and the text does not reflow when the icon appears.
     */
    private void setDrawable(boolean show) {
        if (!this.showClear) return;
        clearIconVisible = show;
        if (clearIconVisible) {
            clearIcon = getResources().getDrawable(clearIconRes);
            clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
            setCompoundDrawables(null, null, clearIcon, null);
        } else {
            clearIcon = getResources().getDrawable(R.color.transparent);
            clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }

    private Context context;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Example: base right padding 12px and a suffix measuring 30px give a right padding of 42px
     * while there is text; emptying the field restores 12px.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paddingRightBase < 0) {
            paddingRightBase = getPaddingRight();
        }
        if (rightTextWidth < 0 && !TextUtils.isEmpty(rightText)) {
            rightTextWidth = (int) this.getPaint().measureText(rightText);
        }

        if (getText().length() > 0) {
            Layout layout = getLayout();
            int pos = getText().length() - 1;
            int line = layout.getLineForOffset(pos);//获得指定index的字符所在的行数
            layout.getLineBounds(line, new Rect()); //你可以获得这一行的上边界，基准线，下边界
            // X of the right edge of the last character: its start position plus its own measured
            // width.
            float width = layout.getSecondaryHorizontal(pos) + getPaint().measureText(getText().toString().substring(pos));//目标字符右下角x位置

            // The baseline is half the view height plus half the text size, which roughly centres
            // the suffix vertically.
            canvas.drawText(rightText, width, getMeasuredHeight() / 2 + getPaint().getTextSize() / 2, getPaint());
            // The comparison keeps setPadding from being called on every draw, since changing
            // padding requests a new layout and another draw.
            if (getPaddingRight() != paddingRightBase + rightTextWidth)
                setPadding(getPaddingLeft(), getPaddingTop(), paddingRightBase + rightTextWidth, getPaddingBottom());
        } else {
            if (getPaddingRight() != paddingRightBase)
                setPadding(getPaddingLeft(), getPaddingTop(), paddingRightBase, getPaddingBottom());
        }
    }

    public interface OnClearListener {
        public void onClear(View view);
    }

    /**
     * The hit zone begins clearIconSize + right padding + 10px from the right edge. Example: width
     * 600, icon 20, padding 40 gives start 530, so a release at x >= 530 clears. The event is
     * always passed to super afterwards, so normal cursor handling still runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClear) {
            if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int start = getWidth() - clearIconSize - getPaddingRight() - 10;
                if (clearIconVisible && start <= x) {
                    if (clearListener != null) {
                        // With a listener set, clearing the text is left to the listener.
                        clearListener.onClear(this);
                    } else {
                        setText("");
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 清空删除键永远显示，忽略焦点
     *
     * @param show
     */
    public void setAlwaysShowClear(boolean show) {
        // Passing false does not hide the icon at once; it is hidden on the next focus or text
        // change.
        alwaysShowClear = show;
        if (alwaysShowClear) {
            setDrawable(true);
        }
    }

    public void setClearIcon(int resId) {
        clearIconRes = resId;
        // setDrawable reloads the icon from clearIconRes, so storing the resource id is what makes
        // the new icon stick.
        clearIcon = ResourceUtils.getDrawable(resId);
        clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
        setDrawable(true);
    }

    /**
     * Ignored while clearIcon is null. Only the current drawable is resized here; later
     * setDrawable calls pick up the new size from clearIconSize.
     */
    public void setClearIconSize(int dp) {
        if (clearIcon == null) {
            return;
        }
        clearIconSize = SizeUtils.dp2px(dp);
        clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
    }

    public void setClearListener(OnClearListener listener) {
        this.clearListener = listener;

    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // Turning showClear off makes setDrawable and the touch handler inert, but the compound
        // drawable already set stays in place.
        this.showClear = false;
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(50f);
        paint.setColor(Color.parseColor("#ff666666"));

        clearIconSize = 20;
        // Starts hidden. This also gives clearIcon a non-null transparent drawable, so
        // setClearIconSize is not ignored.
        setDrawable(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = getText().toString();
                // With alwaysShowClear set, focus changes leave the icon as it is.
                if (!alwaysShowClear) {
                    if (hasFocus) {
                        if (s.equals("")) {
                            setDrawable(false);
                        } else {
                            setDrawable(true);
                        }
                    } else {
                        setDrawable(false);
                    }
                }
            }
        });

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String t = getText().toString();
                // Moves the cursor to the end after every change, including edits in the middle of
                // the text.
                setSelection(t.length());
                if (!alwaysShowClear && showClear) {
                    // The focus check keeps the icon hidden when text is set in code while the
                    // field is unfocused.
                    if (!TextUtils.isEmpty(t) && hasFocus()) {
                        setDrawable(true);
                    } else {
                        setDrawable(false);
                    }
                }
            }
        });
        invalidate();
    }
}
