/*
 * Builds a styled CharSequence from a main text buffer and a separate prefix buffer. append calls
 * grow text and prepend calls grow prefixText, and each SpanItem gets start indexes relative to
 * the buffer it went into. build places the prefix in front of the main text, shifts the main
 * items' indexes and click ranges, and merges the lists. It then turns each item into Android
 * spans according to its type. plainText holds the text with sized, image and label placeholders
 * removed and is passed to the custom span classes. ClickItem groups from the Objects methods
 * record ranges, so the image and label spans inside them register as touch listeners of their
 * group.
 */
package com.valnorex.framework.view.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.valnorex.framework.view.widget.richtext.item.ClickItem;
import com.valnorex.framework.view.widget.richtext.item.ClickableItem;
import com.valnorex.framework.view.widget.richtext.item.ImageItem;
import com.valnorex.framework.view.widget.richtext.item.SpanItem;
import com.valnorex.framework.view.widget.richtext.item.SpanWrapper;
import com.valnorex.framework.view.widget.richtext.item.StyledItem;
import com.valnorex.framework.view.widget.richtext.touch.TouchLinkMovement;
import com.valnorex.framework.view.widget.richtext.touch.TouchListener;
import com.valnorex.framework.view.widget.simplifyspan.customspan.CustomAbsoluteSizeSpan;
import com.valnorex.framework.view.widget.simplifyspan.customspan.CustomClickableSpan;
import com.valnorex.framework.view.widget.simplifyspan.customspan.CustomImageSpan;
import com.valnorex.framework.view.widget.simplifyspan.customspan.CustomLabelSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class SpannableBuilder {

    /**
     * 用于点击整个复合文本的触摸范围
     */
    private Map<ClickItem, SpanRange> prefixRanges = new HashMap<>();
    /**
     * Maps each main-text click group to its start and length; build shifts these by the prefix
     * length and then merges prefixRanges in, and attachTouchListener only searches this map.
     */
    private Map<ClickItem, SpanRange> ranges = new HashMap<>();
    /**
     * 用于设置的文本
     */
    private StringBuilder text;
    /**
     * Text that build inserts in front of text; indexes recorded for prefix items count from 0
     * within this buffer.
     */
    private StringBuilder prefixText;
    /**
     * 纯文本内容
     */
    private StringBuilder plainText;
    /**
     * Main-text items, plus items from prefixItems once build has merged them.
     */
    private List<SpanItem> spanItems;
    private List<SpanItem> prefixItems;

    public SpannableBuilder() {
        // A null origin gives three empty buffers and no items.
        this(null);
    }

    public SpannableBuilder(String origin) {
        init(origin);
    }

    /**
     * The spans are not appended; each one is located inside origin according to its match type.
     */
    public SpannableBuilder(String origin, SpanItem... spans) {
        init(origin, spans);
    }


    /**
     * Adds a click group at the end of the main text; see addObjects for how the nested items are
     * indexed.
     */
    public SpannableBuilder appendObjects(ClickItem data, Object... obj) {
        addObjects(false, data, obj);
        return this;
    }

    /**
     * Null or empty strings are ignored; the text goes to both the displayed buffer and plainText.
     */
    public SpannableBuilder appendText(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        plainText.append(str);
        text.append(str);
        return this;
    }

    public SpannableBuilder appendSpan(SpanItem span) {
        if (span == null) {
            return this;
        }
        String spanStr = span.getText();
        if (TextUtils.isEmpty(spanStr)) {
            return this;
        }
        // The start is the current end of the main text, for example 2 after "ab"; the span's text
        // is not added to plainText.
        span.setStartIndexes(new int[]{text.length()});
        text.append(spanStr);
        spanItems.add(span);
        return this;
    }

    public SpannableBuilder prependSpan(SpanItem span) {
        if (span == null) {
            return this;
        }
        String spanStr = span.getText();
        if (TextUtils.isEmpty(spanStr)) {
            return this;
        }
        // Inserting at the current length appends, so prependSpan(A) followed by prependSpan(B)
        // produces "AB" ahead of the main text.
        int offset = prefixText.length();
        span.setStartIndexes(new int[]{offset});
        prefixText.insert(offset, spanStr);
        prefixItems.add(span);
        return this;
    }

    public SpannableBuilder prependText(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        plainText.append(str);
        prefixText.append(str);
        return this;
    }

    public SpannableBuilder prependObjects(ClickItem data, Object... obj) {
        addObjects(true, data, obj);
        return this;
    }


    /**************************************
     *
     * Inner methods
     *
     ***************************/
    private void init(String origin, SpanItem... spans) {
        // origin becomes the main text; without spans it is also the whole plain text, and with
        // spans addSpans decides what reaches plainText.
        text = new StringBuilder(TextUtils.isEmpty(origin) ? "" : origin);
        prefixText = new StringBuilder("");
        plainText = new StringBuilder("");
        spanItems = new ArrayList<>();
        prefixItems = new ArrayList<>();
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        if (spans == null || spans.length <= 0) {
            plainText.append(origin);
            return;
        }
        addSpans(false, 0, origin, spans);
    }

    /**
     * lastIndex is added to every match position; init passes 0 because origin starts the main
     * buffer. Spans whose text is empty or absent from origin keep whatever indexes they already
     * had.
     */
    private void addSpans(boolean isPrefix, int lastIndex, String origin, SpanItem... spans) {
        String matchString = origin;
        Map<String, Boolean> fixes = new HashMap<>();
        for (SpanItem span : spans) {
            String spanStr = span.getText();
            if (TextUtils.isEmpty(spanStr) || !origin.contains(spanStr)) {
                continue;
            }
            int len = spanStr.length();
            switch (span.getMatchType()) {
                case 1: {
                    //第一个匹配
                    int start = origin.indexOf(spanStr);
                    span.setStartIndexes(new int[]{lastIndex + start});
                }
                break;
                case 2: {
                    //最后一个匹配
                    int start = origin.lastIndexOf(spanStr);
                    span.setStartIndexes(new int[]{lastIndex + start});
                }
                break;
                case 3: {
                    //匹配所有
                    int start = origin.indexOf(spanStr);
                    List<Integer> indexs = new ArrayList<>();
                    indexs.add(start);
                    start += len;
                    boolean hasMatch = true;
                    while (hasMatch) {
                        int nextIndex = origin.indexOf(spanStr, start);
                        if (nextIndex != -1) {
                            indexs.add(nextIndex);
                            start = nextIndex + len;
                        } else {
                            hasMatch = false;
                        }
                    }
                    int[] indexArray = new int[indexs.size()];
                    for (int i = 0; i < indexs.size(); i++) {
                        indexArray[i] = lastIndex + indexs.get(i);
                    }
                    span.setStartIndexes(indexArray);
                }
                break;
            }
            // A match type other than 1, 2 or 3 sets no indexes here, so such a span is skipped
            // unless it already had indexes.
            int[] indexs = span.getStartIndexes();
            if (indexs == null || indexs.length == 0) {
                continue;
            }
            if (span instanceof StyledItem) {
                if (((StyledItem) span).getTextSize() > 0) {
                    //如果设定了文字大小，后续需要删除spanstring，这里记录一下相关信息方便删除
                    if (indexs.length > 1) {
                        fixes.put(spanStr, true);
                    } else {
                        fixes.put(spanStr, false);
                    }
                }
            } else if (span instanceof ImageItem || span instanceof ClickableItem) {
                //图片和可点击文字的占位文本也需要从纯文本中删除
                if (indexs.length > 1) {
                    fixes.put(spanStr, true);
                } else {
                    fixes.put(spanStr, false);
                }
            }
        }
        // Both branches remove every occurrence: replaceAll with a quoted pattern and
        // String.replace with a literal both replace all matches.
        if (!fixes.isEmpty()) {
            Iterator iterator = fixes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = (Map.Entry) iterator.next();
                if (entry.getValue()) {
                    matchString = matchString.replaceAll(Pattern.quote(entry.getKey()), "");
                } else {
                    matchString = matchString.replace(entry.getKey(), "");
                }
            }
        }
        // Every span passed in is added to the list, matched or not; build later skips the ones
        // that have no indexes.
        if (isPrefix) {
            plainText.insert(0, matchString);
            prefixItems.addAll(Arrays.asList(spans));
        } else {
            plainText.append(matchString);
            spanItems.addAll(Arrays.asList(spans));
        }

    }

    /**
     * Concatenates the nested texts and plain strings into one group text. Each nested item starts
     * at the buffer length plus the text collected so far. Example: with a main text of length 5
     * and the objects ("Hi ", styled "Bob"), Bob starts at 8, the group starts at 5 and its range
     * is (5, 6). Null or empty input adds nothing, and objects of other types are skipped.
     */
    private void addObjects(boolean isPrefix, ClickItem data, Object... obj) {
        if (data == null || obj == null || obj.length == 0) {
            return;
        }
        StringBuilder temp = new StringBuilder();
        int startIndex;
        if (isPrefix) {
            startIndex = prefixText.length();
        } else {
            startIndex = text.length();
        }
        for (Object o : obj) {
            if (o instanceof StyledItem) {
                StyledItem item = (StyledItem) o;
                String str = item.getText();
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // The nested styled item is detached from any click item, so build applies its own
                // background instead of handing colours to a group.
                item.setClickItem((ClickItem) null);
                item.setStartIndexes(new int[]{startIndex + temp.length()});
                if (isPrefix) {
                    prefixItems.add(item);
                } else {
                    spanItems.add(item);
                }
                temp.append(str);
            } else if (o instanceof ImageItem) {
                ImageItem item = (ImageItem) o;
                String str = item.getText();
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // This flag makes build register the item's span as a touch listener of the group
                // whose range encloses it.
                item.setInClickItem(true);
                if (item.getBackgroundColor() == 0 && data.getBackgroundColor() != 0) {
                    //如果图片没有设置背景色，继承父标签的背景色
                    item.setBackgroundColor(data.getBackgroundColor());
                }
                item.setStartIndexes(new int[]{startIndex + temp.length()});
                if (isPrefix) {
                    prefixItems.add(item);
                } else {
                    spanItems.add(item);
                }
                temp.append(str);
            } else if (o instanceof ClickableItem) {
                ClickableItem item = (ClickableItem) o;
                String str = item.getText();
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                item.setInClickItem(true);
                if (item.getBackgroundColor() == 0 && data.getBackgroundColor() != 0) {
                    //如果文字没有设置背景色，继承父标签的背景色
                    item.setBackgroundColor(data.getBackgroundColor());
                }
                item.setStartIndexes(new int[]{startIndex + temp.length()});
                if (isPrefix) {
                    prefixItems.add(item);
                } else {
                    spanItems.add(item);
                }
                temp.append(str);
            } else if (o instanceof String) {
                temp.append(o.toString());
            }
        }
        String str = temp.toString();
        data.setText(str);
        data.setStartIndexes(new int[]{startIndex});
        // The group range covers the whole concatenation, which is what attachTouchListener tests
        // nested spans against.
        SpanRange range = new SpanRange(startIndex, str.length());
        if (isPrefix) {
            prefixText.insert(startIndex, str);
            prefixItems.add(data);
            prefixRanges.put(data, range);
        } else {
            text.append(str);
            spanItems.add(data);
            ranges.put(data, range);
        }

    }

    /**
     * Adds the listener to the first group whose range fully contains start to end, creating the
     * list on first use; the break ensures at most one group receives it.
     */
    private void attachTouchListener(int start, int end, TouchListener touchListener) {
        if (ranges.isEmpty()) {
            return;
        }
        Iterator iterator = ranges.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ClickItem, SpanRange> entry = (Map.Entry) iterator.next();
            SpanRange range = entry.getValue();
            // Example: the range (5, 6) covers 5 to 11, so a span from 8 to 11 passes and a span
            // from 10 to 12 is skipped.
            if (start < range.start || end > (range.start + range.length)) {
                continue;
            }
            ClickItem item = entry.getKey();
            List<TouchListener> listeners = item.getTouchListeners();
            if (listeners == null) {
                listeners = new ArrayList<>();
                item.setTouchListeners(listeners);
            }
            // The listener list is held by the item, so the list created above stays attached to
            // it.
            listeners.add(touchListener);
            break;
        }
    }

    public SpannableStringBuilder build() {
        if (prefixText.length() > 0) {
            //前缀文本插入到最前面，并修正相关索引
            text.insert(0, prefixText);
            if (!spanItems.isEmpty()) {
                //修正其中包含item的index
                for (SpanItem spanItem : spanItems) {
                    int[] indexs = spanItem.getStartIndexes();
                    if (indexs == null || indexs.length == 0) {
                        continue;
                    }
                    for (int i = 0; i < indexs.length; i++) {
                        indexs[i] += prefixText.length();
                    }
                }
            }
            if (!ranges.isEmpty()) {
                Iterator iterator = ranges.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<ClickItem, SpanRange> entry = (Map.Entry) iterator.next();
                    entry.getValue().start += prefixText.length();
                }
            }
        }
        // Prefix ranges are merged only after the shift above, so they keep their offsets from 0.
        if (!prefixRanges.isEmpty()) {
            ranges.putAll(prefixRanges);
        }
        if (!prefixItems.isEmpty()) {
            spanItems.addAll(prefixItems);
        }
        // With both buffers empty, the result is null rather than an empty builder.
        if (text.length() == 0) {
            return null;
        }
        if (spanItems.isEmpty()) {
            return new SpannableStringBuilder(text.toString());
        }
        // When nothing was tracked as plain text, the full text is used instead, for example when
        // only appendSpan was called.
        if (plainText.length() == 0) {
            plainText.append(text);
        }

        String origin = plainText.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        boolean addLinkMovementMethod = false;
        for (SpanItem span : spanItems) {
            String spanStr = span.getText();
            int[] indexs = span.getStartIndexes();
            if (TextUtils.isEmpty(spanStr) || indexs == null || indexs.length == 0) {
                continue;
            }
            int len = spanStr.length();
            if (span instanceof StyledItem) {
                StyledItem item = (StyledItem) span;
                ClickItem data = item.getClickItem();
                // A click group that lacks a colour takes it from this item, and the item then
                // skips its own background span, leaving the background to the group.
                if (data != null) {
                    //父标签未设置颜色时，使用子标签的颜色
                    if (data.getTextColor() == 0) {
                        data.setTextColor(item.getTextColor());
                    }
                    if (data.getBackgroundColor() == 0) {
                        data.setBackgroundColor(item.getBackgroundColor());
                    }
                }
                for (int start : indexs) {
                    int end = start + len;
                    if (item.getTextColor() != 0) {
                        builder.setSpan(new ForegroundColorSpan(item.getTextColor()), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Background spans are applied only to items outside a click group.
                    if (item.getBackgroundColor() != 0 && data == null) {
                        builder.setSpan(new BackgroundColorSpan(item.getBackgroundColor()), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.isUnderline()) {
                        builder.setSpan(new UnderlineSpan(), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.isStrikethrough()) {
                        builder.setSpan(new StrikethroughSpan(), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.isBold()) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.isItalic()) {
                        builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.getTextStyle() != 0) {
                        builder.setSpan(new StyleSpan(item.getTextStyle()), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.getTextSize() > 0) {
                        TextView textView = item.getTextView();
                        int type = item.getAlignType();
                        // Align type 3 or a missing TextView gives a plain AbsoluteSizeSpan in
                        // dip, with the size rounded so that 14.6 becomes 15. Otherwise the custom
                        // span receives the plain text and the TextView.
                        if (type == 3 || textView == null) {
                            builder.setSpan(new AbsoluteSizeSpan(Math.round(item.getTextSize()), true), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            builder.setSpan(new CustomAbsoluteSizeSpan(origin, item.getText(), Math.round(item.getTextSize()), textView, type), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (data != null) {
                        // TouchLinkMovement is installed at most once per build, on the first
                        // group TextView found.
                        if (!addLinkMovementMethod) {
                            //只需要设置一次
                            TextView textView = data.getTextView();
                            if (textView != null) {
                                textView.setMovementMethod(TouchLinkMovement.getInstance());
                            }
                            addLinkMovementMethod = true;
                        }
                        builder.setSpan(new CustomClickableSpan(data), start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (span instanceof ImageItem) {
                ImageItem item = (ImageItem) span;
                Bitmap bitmap = item.getBitmap();
                int width = item.getWidth();
                int height = item.getHeight();
                // The image is shrunk only when both target sides are smaller than the bitmap, for
                // example 400×300 to 100×100 but not to 500×100. The original bitmap is recycled
                // once the thumbnail replaces it.
                if (width > 0 && height > 0) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    if (width < bitmapWidth && height < bitmapHeight) {
                        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                        if (newBitmap != null) {
                            bitmap.recycle();
                            item.setBitmap(newBitmap);
                        }
                    }
                }
                for (int start : indexs) {
                    // A new span object is created for each occurrence, because setSpan with an
                    // object that is already attached moves it instead of adding a copy.
                    CustomImageSpan imageSpan = new CustomImageSpan(origin, item);
                    int end = start + len;
                    builder.setSpan(imageSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (item.isInClickItem()) {
                        attachTouchListener(start, end, imageSpan);
                    }
                }

            } else if (span instanceof ClickableItem) {
                ClickableItem item = (ClickableItem) span;
                for (int start : indexs) {
                    CustomLabelSpan labelSpan = new CustomLabelSpan(origin, item);
                    int end = start + len;
                    builder.setSpan(labelSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (item.isInClickItem()) {
                        attachTouchListener(start, end, labelSpan);
                    }
                }
            } else if (span instanceof ClickItem) {
                ClickItem item = (ClickItem) span;
                if (!addLinkMovementMethod) {
                    //只需要设置一次
                    TextView textView = item.getTextView();
                    if (textView != null) {
                        textView.setMovementMethod(TouchLinkMovement.getInstance());
                    }
                    addLinkMovementMethod = true;
                }
                // ClickItem and SpanWrapper entries only use their first start index.
                int start = indexs[0];
                builder.setSpan(new CustomClickableSpan(item), start, start + len, SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span instanceof SpanWrapper) {
                SpanWrapper item = (SpanWrapper) span;
                int start = indexs[0];
                // The wrapped span object and its flags are applied exactly as supplied.
                builder.setSpan(item.getSpan(), start, start + len, item.getFlags());
            }
        }
        return builder;
    }

    /**
     * start is mutable so that build can shift main-text ranges in place by the prefix length.
     */
    static class SpanRange {
        int start;
        int length;

        public SpanRange(int start, int length) {
            this.start = start;
            this.length = length;
        }
    }


}
