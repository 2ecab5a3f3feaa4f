/*
 * Builds styled text in a TextView through one cached SpannableStringBuilder. Append helpers add a
 * piece and style the range from the old text length to the new end. Range helpers bounds-check
 * begin/end against the current text and style that range. setColorSpan, setColoredText and
 * setInitText replace the builder with a fresh one. Every helper ends with setText(spannable), and
 * the click helpers also install LinkMovementMethod so taps reach the spans.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valnorex.basiclib.helper.ResourceUtils;

/**
 * 特定部分文字颜色
 */
public class ColorTextView extends AppCompatTextView {
    /**
     * Null until the first helper call, then reused and grown by later calls. Append helpers take
     * their offsets from getText() but append to this builder, so they assume the view's text was
     * last set through this class.
     */
    private SpannableStringBuilder spannable;
    /* 定义绘制的画笔 */
    private Paint paint;
    private int textColor;
    private ColorStateList textColors;

    private boolean initialized = false;

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        if (!initialized) {
            textColors = this.getTextColors();
            textColor = textColors.getColorForState(this.getDrawableState(), 0);
            paint = new Paint();
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            initialized = true;
        }

    }

    /**
     * Replaces the default link styling (link color plus underline) with the given color and no
     * underline.
     */
    class ColorClickSpan extends ClickableSpan {
        private View.OnClickListener listener;
        private int color = Color.RED;

        public ColorClickSpan(View.OnClickListener listener, int color) {
            this.listener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

    }

    public void setColorSpan(int begin, int end, int color) {
        int len = getText().toString().length();
        // Example: with text length 10, the range (2, 5) is styled, while (2, 11) or (6, 5)
        // returns without changes.
        if (begin < 0 || begin > end || begin > len || end > len) {
            return;
        }
        try {
            // Rebuilds from the plain string, so any spans added earlier are discarded and only
            // this color range remains.
            spannable = new SpannableStringBuilder(getText().toString());
            CharacterStyle charaStyle = new ForegroundColorSpan(color);
            spannable.setSpan(charaStyle, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        } catch (Exception e) {
        }
    }

    public void setColoredText(String str, int color) {
        try {
            // Replaces the whole text and colors all of it; an exception from a null string is
            // swallowed, leaving the text unchanged.
            spannable = new SpannableStringBuilder(str);
            CharacterStyle charaStyle = new ForegroundColorSpan(color);
            spannable.setSpan(charaStyle, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        } catch (Exception e) {
        }
    }
    public void setInitText(String str) {
        try {
            // Resets the builder to unstyled text, giving later append calls a fresh starting
            // point.
            spannable = new SpannableStringBuilder(str);
            setText(spannable);
        } catch (Exception e) {
        }
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context) {
        super(context);
    }

    /**
     * 添加下划线文字
     *
     * @param str
     */
    public void appendUnderlined(String str) {
        // Example: text "Hi" plus "there" underlines offsets 2 to 7, only the appended part.
        if (str == null) {
            return;
        }
        String s = getText().toString();
        int len = s.length();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        CharacterStyle style = new UnderlineSpan();
        spannable.setSpan(style, len, str.length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * 添加彩色文字
     *
     * @param str
     * @param color
     */
    public void appendColored(String str, int color) {
        if (str == null) {
            return;
        }
        String s = getText().toString();
        int len = s.length();
        // End offset of the appended piece, fixed before the builder grows.
        int l = len + str.length();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        CharacterStyle charaStyle = new ForegroundColorSpan(color);
        spannable.setSpan(charaStyle, len, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * 添加纯文字
     *
     * @param str
     */
    public void appendPlain(String str) {
        if (str == null) {
            return;
        }
        String s = getText().toString();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        setText(spannable);
    }

    /**
     * The size is in pixels; any left, top or bottom compound drawables are cleared.
     */
    public void setRightDrawable(int res, int size) {
        Drawable drawable = ResourceUtils.getDrawable(res);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 添加删除线文字
     *
     * @param str
     */
    public void appendStrikethroughColored(String str, int color) {
        if (str == null) {
            return;
        }
        String s = getText().toString();
        int len = s.length();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        CharacterStyle style = new StrikethroughSpan();
        CharacterStyle charaStyle = new ForegroundColorSpan(color);
        // Both spans cover the same range, so the appended text is colored and struck through.
        spannable.setSpan(charaStyle, len, str.length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(style, len, str.length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * 全部添加删除线
     */
    public void strikeAll() {
        // Strikes through the full current text by passing range 0 to its length.
        String s = getText().toString();
        setStrikethrough(0, s.length());
    }

    /**
     * 添加删除线
     *
     * @param begin 开始标记
     * @param end   结束标记
     */
    public void setStrikethrough(int begin, int end) {
        String s = getText().toString();
        int len = s.length();
        if (begin < 0 || begin > end || begin > len || end > len) {
            return;
        }
        // Unlike setColorSpan, this keeps the existing builder, so earlier spans stay and the new
        // one is added.
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s);
        }
        CharacterStyle style = new StrikethroughSpan();
        spannable.setSpan(style, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    public void setLeftDrawable(int res, int size) {
        Drawable drawable = ResourceUtils.getDrawable(res);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 添加删除线文字
     *
     * @param str
     */
    public void appendStrikethrough(String str) {
        if (str == null) {
            return;
        }
        String s = getText().toString();
        int len = s.length();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        CharacterStyle style = new StrikethroughSpan();
        spannable.setSpan(style, len, str.length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    /**
     * 设置点击事件
     *
     * @param begin    开始标记
     * @param end      结束标记
     * @param color    显示颜色
     * @param listener 事件监听器
     */
    public void setClickSpan(int begin, int end, int color, View.OnClickListener listener) {
        String s = getText().toString();
        int len = s.length();
        if (begin < 0 || begin > end || begin > len || end > len) {
            return;
        }
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s);
        }
        // Click spans only receive taps once the movement method is set below.
        ColorClickSpan span = new ColorClickSpan(listener, color);
        spannable.setSpan(span, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void appendClickSpan(String str, int color, View.OnClickListener l) {
        if (str == null) {
            return;
        }
        String s = getText().toString();
        int len = s.length();
        if (spannable == null) {
            spannable = new SpannableStringBuilder(s + str);
        } else {
            spannable.append(str);
        }
        // Example: text "Read " plus "terms" makes offsets 5 to 10 clickable in the given color.
        ColorClickSpan span = new ColorClickSpan(l, color);
        spannable.setSpan(span, len, str.length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());

    }
}
