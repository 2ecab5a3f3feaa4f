/*
 * Builds a form row with a title and an optional second title, start and end icons, a
 * required-field marker, a red count badge, and top and bottom divider lines. The row's main
 * content is either an editable ClearEditText or a read-only value TextView. Every constructor
 * calls initAttributes, which reads the EditItem styleable attributes (or their defaults when
 * there are none), inflates frame_edititem_view into this layout, and then applies margins, sizes,
 * colors and visibilities in a fixed order. setText and setHint show the input and hide the value,
 * setValue does the reverse, and getVisibleValue reads whichever is showing. The alphanumeric
 * methods add a TextWatcher that outlives later input-type changes.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.R;

import java.util.regex.Pattern;

public class EditItem extends RelativeLayout {
    /**
     * 左对齐
     */
    public static final int GRAVITY_LEFT = Gravity.LEFT;
    /**
     * 居中对齐
     */
    public static final int GRAVITY_CENTER = Gravity.CENTER;
    /**
     * 右对齐
     */
    public static final int GRAVITY_RIGHT = Gravity.RIGHT;
    //-------------------------------------取属性
    private String titleText, value, text;
    private String secondTitleText;
    private String hint;
    private String valueHint;
    private int endIconRes;
    private int startIconRes;
    /**
     * textMaxLength becomes the LengthFilter cap on the input in initAttributes, with 16 when the
     * attribute is absent; necessaryIcon is the background drawable of the required-field marker.
     */
    private int textMaxLength = -1, necessaryIcon;
    private int valueColor;
    private int titleColor;
    private int secondTitleColor;
    private int textColor;
    private int topLineColor;
    private int bottomLineColor;
    /**
     * lineMode, arrMode and necessaryMode hold the integer codes that the switches at the end of
     * initAttributes map to divider, end icon and marker visibility.
     */
    private int lineMode;
    private int arrMode;
    private int necessaryMode;
    private int textPos;
    private int valuePos;
    /**
     * Zero keeps the input visible after inflation; any other value hides it, unless a non-empty
     * text attribute shows it again.
     */
    private int inputMode = 0;
    private float startIconSize;
    private float endIconSize;
    private int lReserved, lReserved2;
    private float valueSize;
    private float titleSize;
    private float secondTitleSize;
    private float textSize;
    private float startIconLeftMargin;
    private float endIconRightMargin;
    private float titleLeftMargin = 0.0f;
    private float textLeftMargin = 0.0f;
    /**
     * These initial margins are overwritten in initAttributes, where an absent attribute yields 0
     * and a zero margin is never applied, so the layout file's own margins stay in effect.
     */
    private float textRightMargin = 10.0f;
    private float valueLeftMargin = 0.0f;
    private float valueRightMargin = 10.0f;
    //----------------------
    private float secondTitleTopMargin = 0.0f;
    private float bottomLineLeftMargin;
    /**
     * alwaysShowClear only reaches the input when showClear is true; otherwise the clear button is
     * switched off.
     */
    private boolean alwaysShowClear = false;
    private boolean showClear = false;
    private int secondTitleMaxLines = 1;
    /**
     * bgIsNull true skips every background call in initAttributes; otherwise bgResId, or
     * frame_selector_displayitem when it is 0, becomes the row background.
     */
    private int bgResId;
    private boolean bgIsNull = false;
    //-----------------------
    private View necessaryView;
    /**
     * valueView and inputView take turns as the row's content: setValue shows the first and hides
     * the second, setText and setHint do the opposite.
     */
    private TextView valueView;
    private TextView redPointView;
    private ImageView endIconView;
    private ImageView startIconView;
    private ClearEditText inputView;
    private ColorTextView titleView;
    private ColorTextView secondTitleView;
    private View bottomLineView, topLineView;

    /**
     * Inflates the layout with the attributes' defaults, as the other constructors do with theirs.
     */
    public EditItem(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Both floats are cast to int, so fractions are truncated: 50.7f is handed to
     * ViewUtils.setWidthAndHeight as 50 for each side.
     */
    public void setStartIconSize(float width, float height) {
        ViewUtils.setWidthAndHeight(startIconView, (int) width, (int) height);
    }

    /**
     * 只能输入字母or数字
     */
    public void enableAlphanumericOnly() {
        // Each call adds one more watcher without removing earlier ones, and the watcher keeps
        // filtering even if the input type is changed later.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every character outside ASCII letters and digits is stripped and the result
                // trimmed, so typing "ab-1" leaves "ab1". setText re-enters this watcher, but that
                // second pass finds nothing to strip and stops; the cursor is then put at the end.
                String str = inputView.getText().toString();
                String regex = "[^a-zA-Z0-9]";
                str = Pattern.compile(regex).matcher(str).replaceAll("").trim();
                if (!inputView.getText().toString().equals(str)) {
                    inputView.setText(str);
                    inputView.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setNumberInputType() {
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setPasswordInputType() {
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void enableAlphanumericPassword() {
        // Same filtering watcher as enableAlphanumericOnly, combined with the password variation
        // so the typed characters are masked.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = inputView.getText().toString();
                String regex = "[^a-zA-Z0-9]";
                str = Pattern.compile(regex).matcher(str).replaceAll("").trim();
                if (!inputView.getText().toString().equals(str)) {
                    inputView.setText(str);
                    inputView.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setPhoneInputType() {
        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public ClearEditText getCtValue() {
        return inputView;
    }

    public ImageView getEndIcon() {
        return endIconView;
    }

    public String getSecondTitle() {
        return secondTitleView.getText().toString();
    }

    public ImageView getStartIcon() {
        return startIconView;
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public ColorTextView getTvSecondTitle() {
        return secondTitleView;
    }

    public TextView getTvValue() {
        return valueView;
    }

    public String getValue() {
        // Returns "" when the shown text equals valueHint, because setValue and initAttributes put
        // valueHint into the view for an empty value. A real value identical to the hint also
        // reads back as "", and a null valueHint never matches.
        String temp = valueView.getText().toString();
        if (temp.equals(valueHint)) {
            return "";
        }
        return temp;
    }

    /**
     * 获取可见的内容
     */
    public String getVisibleValue() {
        // A visible value view means setValue or a value attribute was applied last; otherwise the
        // input's text is returned, even when the input is hidden too.
        if (valueView.getVisibility() == View.VISIBLE) {
            return getValue();
        } else {
            return getText();
        }
    }

    public void setTextInputType() {
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setValuePasswordMask() {
        valueView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setAlwaysShowClear(boolean alwaysShowClear) {
        inputView.setAlwaysShowClear(alwaysShowClear);
    }

    public void setClearEditTextEnable(boolean enabled) {
        // Focusability is cleared together with enabled, so a disabled field can't take focus by
        // touch either.
        inputView.setEnabled(enabled);
        inputView.setFocusable(enabled);
        inputView.setFocusableInTouchMode(enabled);
    }

    public void setClearIcon(int resid) {
        inputView.setClearIcon(resid);
    }

    public void setClearListener(ClearEditText.OnClearListener listener) {
        inputView.setClearListener(listener);
    }

    public void setDescBackground(int backgroundRes) {
        // The size 11 uses setTextSize's default unit, scaled pixels, unlike the pixel sizes set
        // in initAttributes; a background of 0 hides the value view.
        valueView.setTextSize(11);
        valueView.setBackgroundResource(backgroundRes);
        if (backgroundRes != 0) {
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }
    }

    public void setDescColor(int color) {
        // The argument goes through ResourceUtils.getColor first, whereas setDescResColor applies
        // its argument unchanged as a color.
        valueView.setTextColor(ResourceUtils.getColor(color));
    }

    public void setDescResColor(int color) {
        valueView.setTextColor(color);
    }

    public void setEditInputLength(int length) {
        // Replaces every filter on the input, including the length filter set from textMaxLength.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditInputType(int inputType) {
        inputView.setInputType(inputType);
    }

    public void setEndIcon(int resid) {
        endIconView.setImageResource(resid);
    }

    public void setEndIconClickLisener(OnClickListener onClickListener) {
        endIconView.setOnClickListener(onClickListener);
    }

    public void setEndIconRightMargin(float margin) {
        ViewUtils.setRightMargin(endIconView, margin);
    }

    public void setEndIconSize(float width, float height) {
        ViewUtils.setWidthAndHeight(endIconView, (int) width, (int) height);
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public void setHint(String hint) {
        // Like setText, switches the row to input mode by hiding the value view.
        valueView.setVisibility(GONE);
        inputView.setVisibility(VISIBLE);
        inputView.setHint(hint);
    }

    public void setHintColor(int color) {
        inputView.setHintTextColor(color);
    }

    public void setNecessaryMode(int necessaryMode) {
        // The argument goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
        // GONE, not the 0/1/2 codes of the necessaryMode attribute.
        necessaryView.setVisibility(necessaryMode);
    }

    public void setRedTip(int count) {
        // Zero or a negative count hides the badge; a count of 5 shows the text "5".
        if (count <= 0) {
            redPointView.setVisibility(GONE);
        } else {
            redPointView.setVisibility(VISIBLE);
            redPointView.setText(count + "");
        }
    }

    public void setSecondTitle(String title) {
        // Null and empty both end up hiding the second title.
        if (title == null) {
            title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            secondTitleView.setVisibility(View.VISIBLE);
            secondTitleView.setText(title);
        } else {
            secondTitleView.setVisibility(View.GONE);
        }
    }

    public void setSecondTitleColor(int color) {
        // Recolors the current text and forces the view visible even when that text is empty.
        secondTitleView.setVisibility(View.VISIBLE);
        secondTitleView.setColoredText(secondTitleView.getText().toString(), color);
    }

    public void setShowClear(boolean showClear) {
        inputView.setShowClear(showClear);
    }

    public void setStartIcon(int resid) {
        startIconView.setVisibility(VISIBLE);
        startIconView.setImageResource(resid);
    }

    public void setStartIconLeftMargin(float margin) {
        ViewUtils.setLeftMargin(startIconView, margin);
    }

    /**
     * 左边的图标是否需要隐藏
     */
    public void setStartIconVisible(boolean visible) {
        if (visible) {
            startIconView.setVisibility(VISIBLE);
        } else {
            startIconView.setVisibility(GONE);
        }
    }

    public void setText(String text) {
        try {
            // Null becomes "" so that setSelection(text.length()) can place the cursor at the end;
            // any exception from these calls is printed rather than thrown.
            if (text == null) {
                text = "";
            }
            inputView.setVisibility(VISIBLE);
            valueView.setVisibility(GONE);
            inputView.setText(text);
            inputView.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextLeftMargin(float margin) {
        ViewUtils.setLeftMargin(inputView, margin);
    }

    /**
     * 设置文字的位置
     *
     * @param pos 设置GRAVITY_LEFT、EditItem.GRAVITY_CENTER、EditItem.GRAVITY_RIGHT
     */
    public void setTextPos(int pos) {
        // Any value other than the three constants leaves the gravity unchanged; left and right
        // are combined with CENTER for vertical centering.
        switch (pos) {
            case GRAVITY_LEFT:
                inputView.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case GRAVITY_CENTER:
                inputView.setGravity(Gravity.CENTER);
                break;
            case GRAVITY_RIGHT:
                inputView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
        }
    }

    public void setTextRightMargin(float margin) {
        ViewUtils.setRightMargin(inputView, margin);
    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        titleView.setVisibility(VISIBLE);
        // Colors with the titleColor field read from the attributes; setTitleColor doesn't store
        // its color, so a later setTitle returns to the attribute color.
        titleView.setColoredText(title,titleColor);
    }

    public void setTitleColor(int color) {
        titleView.setVisibility(VISIBLE);
        titleView.setColoredText(titleView.getText().toString(), color);
    }

    public void setTitleLeftMargin(float margin) {
        ViewUtils.setLeftMargin(titleView, margin);
    }

    public void setValue(String value) {
        if (value == null) {
            value = "";
        }
        String tempValue = value;
        // An empty value shows valueHint instead, which getValue then reads back as ""; if
        // valueHint is null as well, the TextView shows no text.
        if (TextUtils.isEmpty(value)) {
            tempValue = valueHint;
        }
        inputView.setVisibility(GONE);
        valueView.setVisibility(VISIBLE);
        valueView.setText(tempValue);
    }

    public void setValueColor(int color) {
        // Forces the value view visible, even if the row is in input mode.
        valueView.setVisibility(VISIBLE);
        valueView.setTextColor(color);
    }

    public void setValueLeftMargin(float margin) {
        ViewUtils.setLeftMargin(valueView, margin);
    }

    /**
     * 设置文本内容的位置
     *
     * @param pos 设置GRAVITY_LEFT、EditItem.GRAVITY_CENTER、EditItem.GRAVITY_RIGHT
     */
    public void setValuePos(int pos) {
        switch (pos) {
            case GRAVITY_LEFT:
                valueView.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case GRAVITY_CENTER:
                valueView.setGravity(Gravity.CENTER);
                break;
            case GRAVITY_RIGHT:
                valueView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With attrs null, as from the one-argument constructor, every read below returns its
        // default; the array is recycled in finally before any view work begins.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditItem, 0, 0);
        try {
            titleText = ta.getString(R.styleable.EditItem_firstTitle);
            startIconRes = ta.getResourceId(R.styleable.EditItem_startIcon, 0);
            hint = ta.getString(R.styleable.EditItem_hint);
            valueHint = ta.getString(R.styleable.EditItem_valueHint);
            secondTitleText = ta.getString(R.styleable.EditItem_secondTitle);
            endIconRes = ta.getResourceId(R.styleable.EditItem_endIcon, 0);
            textMaxLength = ta.getInt(R.styleable.EditItem_textMaxLength, 16);
            // Default lineMode 2 makes the top line invisible and default arrMode 1 hides the end
            // icon while keeping its space; see the switches at the end.
            lineMode = ta.getInt(R.styleable.EditItem_lineMode, 2);
            arrMode = ta.getInt(R.styleable.EditItem_arrMode, 1);
            valueColor = ta.getColor(R.styleable.EditItem_valueColor, Color.parseColor("#444444"));
            titleColor = ta.getColor(R.styleable.EditItem_titleColor, Color.parseColor("#444444"));
            secondTitleColor = ta.getColor(R.styleable.EditItem_secondTitleColor, Color.parseColor("#444444"));
            textColor = ta.getColor(R.styleable.EditItem_textColor, Color.parseColor("#444444"));
            topLineColor = ta.getColor(R.styleable.EditItem_topLineColor, Color.parseColor("#EEEEEE"));
            bottomLineColor = ta.getColor(R.styleable.EditItem_bottomLineColor, Color.parseColor("#EEEEEE"));
            necessaryMode = ta.getInt(R.styleable.EditItem_necessaryMode, 2);
            necessaryIcon = ta.getResourceId(R.styleable.EditItem_necessaryIcon, R.drawable.frame_ic_necessary_icon_red);
            textPos = ta.getInt(R.styleable.EditItem_textPos, GRAVITY_LEFT);
            valuePos = ta.getInt(R.styleable.EditItem_valuePos, GRAVITY_LEFT);
            text = ta.getString(R.styleable.EditItem_text);
            value = ta.getString(R.styleable.EditItem_value);
            inputMode = ta.getInt(R.styleable.EditItem_inputMode, 0);
            secondTitleMaxLines = ta.getInt(R.styleable.EditItem_secondTitleMaxLines, 1);
            // The defaults here are raw pixel counts, so a 50 px start icon and 28 px title text
            // are used whatever the screen density.
            startIconSize = ta.getDimension(R.styleable.EditItem_startIconSize, 50f);
            // An endIconSize of 0 leaves the end icon at its layout size, since that size is only
            // applied when nonzero, while the start icon size is always applied.
            endIconSize = ta.getDimension(R.styleable.EditItem_endIconSize, 0f);
            valueSize = ta.getDimension(R.styleable.EditItem_valueSize, 35f);
            titleSize = ta.getDimension(R.styleable.EditItem_titleSize, 28f);
            secondTitleSize = ta.getDimension(R.styleable.EditItem_secondTitleSize, 34f);
            textSize = ta.getDimension(R.styleable.EditItem_textSize, 28f);

            startIconLeftMargin = ta.getDimension(R.styleable.EditItem_startIconLeftMargin, 0f);
            endIconRightMargin = ta.getDimension(R.styleable.EditItem_endIconRightMargin, 0f);
            titleLeftMargin = ta.getDimension(R.styleable.EditItem_titleLeftMargin, 0f);
            textLeftMargin = ta.getDimension(R.styleable.EditItem_textLeftMargin, 0f);
            valueLeftMargin = ta.getDimension(R.styleable.EditItem_valueLeftMargin, 0f);
            textRightMargin = ta.getDimension(R.styleable.EditItem_textRightMargin, 0f);
            valueRightMargin = ta.getDimension(R.styleable.EditItem_valueRightMargin, 0f);
            secondTitleTopMargin = ta.getDimension(R.styleable.EditItem_secondTitleTopMargin, 0f);
            alwaysShowClear = ta.getBoolean(R.styleable.EditItem_isAlwaysShowClear, false);
            showClear = ta.getBoolean(R.styleable.EditItem_isShowClear, false);
            bgResId = ta.getResourceId(R.styleable.EditItem_bgResId, 0);
            bgIsNull = ta.getBoolean(R.styleable.EditItem_bgIsNull, false);

            bottomLineLeftMargin = ta.getDimension(R.styleable.EditItem_bottomLineleftMargin, 0f);

        } finally {
            ta.recycle();
        }
        // With attachToRoot true the inflated children join this layout and the call returns this
        // view, so the lookups below search this row.
        View view = LayoutInflater.from(context).inflate(R.layout.frame_edititem_view, this, true);
        if (!bgIsNull) {
            try {
                if (bgResId != 0) {
                    setBackgroundResource(bgResId);
                } else {
                    setBackgroundResource(R.drawable.frame_selector_displayitem);
                }
            } catch (Exception e) {
                // A failing background call is only logged, and the row keeps whatever background
                // it had.
                LogUtils.d(new Object[]{"EditItem=>setBackgroundResource设置错误"});
            }
        }
        necessaryView = view.findViewById(R.id.vStatus);
        valueView = (TextView) view.findViewById(R.id.tvValue);
        endIconView = (ImageView) view.findViewById(R.id.imvArr);
        redPointView = (TextView) view.findViewById(R.id.tvRedPoint);
        inputView = (ClearEditText) view.findViewById(R.id.ctValue);
        startIconView = (ImageView) view.findViewById(R.id.imvStartIcon);
        titleView = (ColorTextView) view.findViewById(R.id.tvTitle);

        secondTitleView = (ColorTextView) view.findViewById(R.id.tvSecondTitle);
        topLineView = view.findViewById(R.id.vTopLine);
        bottomLineView = view.findViewById(R.id.vBottomLine);
        // Each margin is applied only when nonzero, so a zero attribute can't reset a margin set
        // by the layout file.
        if (startIconLeftMargin != 0f) {
            setStartIconLeftMargin(startIconLeftMargin);
        }
        if (endIconRightMargin != 0f) {
            setEndIconRightMargin(endIconRightMargin);
        }
        if (titleLeftMargin != 0f) {
            setTitleLeftMargin(titleLeftMargin);
        }
        if (textLeftMargin != 0f) {
            setTextLeftMargin(textLeftMargin);
        }
        if (valueLeftMargin != 0f) {
            setValueLeftMargin(valueLeftMargin);
        }
        if (textRightMargin != 0f) {
            setTextRightMargin(textRightMargin);
        }
        if (valueRightMargin != 0f) {
            ViewUtils.setRightMargin(valueView, valueRightMargin);
        }
        if (bottomLineLeftMargin != 0f) {
            ViewUtils.setLeftMargin(bottomLineView, bottomLineLeftMargin);
        }
        if (secondTitleTopMargin != 0f) {
            ViewUtils.setTopMargin(secondTitleView, secondTitleTopMargin);
        }
        if (endIconSize != 0f) {
            setEndIconSize(endIconSize, endIconSize);
        }
        setStartIconSize(startIconSize, startIconSize);
        necessaryView.setBackgroundResource(necessaryIcon);
        inputView.setHint(hint);
        inputView.setTextColor(textColor);

        // With the attribute absent this caps the input at 16 characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength)});

        valueView.setTextColor(valueColor);
        // The value view's hint comes from hint, not valueHint; valueHint is shown as real text
        // further down.
        valueView.setHint(hint);
        // This forces the title and second title VISIBLE. The title checks further down then hide
        // them again when their text is empty.
        setTitleColor(titleColor);
        setSecondTitleColor(secondTitleColor);
        topLineView.setBackgroundColor(topLineColor);
        bottomLineView.setBackgroundColor(bottomLineColor);

        // Pixel units, matching the pixel values from getDimension.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTitleSize);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setTextPos(textPos);
        setValuePos(valuePos);
        // isAlwaysShowClear matters only when isShowClear is true; with isShowClear false the
        // clear button is turned off whatever alwaysShowClear holds.
        if (showClear) {
            setAlwaysShowClear(alwaysShowClear);
        } else {
            setShowClear(false);
        }
        //----------------------------
        if (startIconRes == 0) {
            startIconView.setVisibility(GONE);
        } else {
            startIconView.setVisibility(VISIBLE);
            startIconView.setImageResource(startIconRes);
        }
        if (inputMode == 0) {
            inputView.setVisibility(VISIBLE);
        } else {
            inputView.setVisibility(GONE);
        }
        // A non-empty text shows the input even when inputMode hid it, so input and value can both
        // be visible after inflation when both attributes are set.
        if (!TextUtils.isEmpty(text)) {
            inputView.setVisibility(VISIBLE);
            inputView.setText(text);
        }
        if (TextUtils.isEmpty(value)) {
            valueView.setVisibility(GONE);
        }else{
            valueView.setVisibility(VISIBLE);
            valueView.setText(value);
        }
        // valueHint stands in for an empty value attribute, as setValue does.
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(valueHint)) {
            valueView.setVisibility(VISIBLE);
            valueView.setText(valueHint);
        }

        // A non-empty title goes through setTitle, which colors it with titleColor.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            setTitle(titleText);
        }
        if (TextUtils.isEmpty(secondTitleText)) {
            secondTitleView.setVisibility(GONE);
        } else {
            secondTitleView.setVisibility(VISIBLE);
            // secondTitleMaxLines is applied only when a second title is present.
            secondTitleView.setMaxLines(secondTitleMaxLines);
            secondTitleView.setText(secondTitleText);
        }
        // Code 0 shows the marker, 1 hides it but keeps its space, 2 (the default) removes it;
        // other codes leave the layout's visibility.
        switch (necessaryMode) {
            case 0:
                necessaryView.setVisibility(VISIBLE);
                break;
            case 1:
                necessaryView.setVisibility(INVISIBLE);
                break;
            case 2:
                necessaryView.setVisibility(GONE);
                break;
        }
        //-----------------------------
        switch (lineMode) {
            // Code 0 leaves both dividers as inflated; 1 hides the bottom, 2 the top, 3 both, each
            // INVISIBLE so the space is kept.
            case 0:

                break;
            case 1:
                bottomLineView.setVisibility(INVISIBLE);
                break;
            case 2:
                topLineView.setVisibility(INVISIBLE);
                break;
            case 3:
                bottomLineView.setVisibility(INVISIBLE);
                topLineView.setVisibility(INVISIBLE);
                break;
        }
        switch (arrMode) {
            // Code 2 removes the end icon, 1 hides it but keeps its space, 0 shows it and sets
            // endIconRes when nonzero, otherwise the layout's image stays.
            case 2:
                endIconView.setVisibility(GONE);
                break;
            case 1:
                endIconView.setVisibility(INVISIBLE);
                break;
            case 0:
                endIconView.setVisibility(VISIBLE);
                if (endIconRes != 0) {
                    endIconView.setVisibility(VISIBLE);
                    endIconView.setImageResource(endIconRes);
                }
                break;
        }
        invalidate();
    }

    public void setDecimalInputType() {
        // Numbers with a decimal point are allowed; the length filter still applies.
        inputView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }

    public EditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * defStyleAttr reaches only the superclass; initAttributes reads the attributes with no
     * default style.
     */
    public EditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**************************************
     * 隐藏内容框
     **************************************/
    public void hideValue() {

        // Only hides the value view; the input's visibility is left as it is.
        valueView.setVisibility(GONE);

    }

    public void setTitleWithColor(String text, int color) {
        if (text == null) {
            text = "";
        }
        // Unlike setTitle, this uses the given color, and that color is not stored.
        titleView.setVisibility(VISIBLE);
        titleView.setColoredText(text,color);
    }

}
