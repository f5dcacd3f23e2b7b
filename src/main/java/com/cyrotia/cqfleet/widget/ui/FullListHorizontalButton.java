/*
 * Builds one list row from an inflated layout. The row holds a left icon, a title, a hint, an
 * optional edit field, an arrow, an optional right check box and a divider strip. Constructors
 * that get an attribute set inflate the children first. They then read the styled attributes,
 * turning dp defaults into pixels with the screen density. Each value goes through the public
 * setters, which store it in a field and apply it to its child view. The same setters can change a
 * single part later, and the divider's left inset can follow the title's start, worked out from
 * the content padding, icon width and title padding at the time of the call.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;

/**
 * Each m-prefixed setting field holds the last value pushed to its child view. Dimension fields
 * are in pixels, since TypedArray.getDimension returns pixels and the defaults go through dip2px.
 */
public class FullListHorizontalButton extends LinearLayout {

    /**
     * Used by dip2px, px2dip and the resource lookups in the setters; it is set first in init, so
     * those calls must come after init.
     */
    private Context mContext;

    /**
     * Row container from the inflated layout; its height and horizontal padding come from the
     * contentHeight and contentPadding attributes.
     */
    private LinearLayout mContentArea;
    private float mContentHeight;
    private float mContentPaddingLeft;
    private float mContentPaddingRight;

    private ImageView mButtonIcon;
    private Drawable mButtonIconImgRes;
    private float mButtonIconWidth;
    private float mButtonIconHeight;
    private int mButtonIconVisibility;

    /**
     * Typed as a CheckBox, so it can be checked; its drawable is set as the background, not as the
     * button image.
     */
    private CheckBox mRightButtonIcon;
    private Drawable mRightButtonIconImgRes;
    private float mRightButtonIconWidth;
    private float mRightButtonIconHeight;
    private int mRightButtonIconVisibility;

    private TextView mTitle;
    private String mTitleText;
    private int mTitleTextColor;
    private float mTitleTextSize;
    private float mTitleTextPaddingLeft;
    private float mTitleTextPaddingRight;

    private TextView mHint;
    private CharSequence mHintText;
    private int mHintTextColor;
    private float mHintTextSize;
    /**
     * A Gravity flag applied to the hint TextView; initAttrs defaults it to Gravity.RIGHT.
     */
    private int mHintTextGravity;
    private float mHintTextPaddingLeft;
    private float mHintTextPaddingRight;

    private EditText mEdit;
    /**
     * Last value passed to setEditText; getEditText reads the view instead, so it returns text the
     * user typed.
     */
    private CharSequence mEditText;
    private int mEditVisibility;
    private int mEditInputType;

    private ImageView mArrow;
    private int mArrowVisibility;
    private float mArrowWidth;
    private float mArrowHeight;
    private float mArrowMarginLeft;
    private float mArrowMarginRight;
    private Drawable mArrowSrc;

    private View mDivide;
    private LinearLayout mDivideLayout;
    private float mDivideHeight;
    private float mDividePaddingLeft;
    private float mDividePaddingRight;
    private Drawable mDivideBackground;
    /**
     * When true and no explicit dividePaddingLeft is given, the divider's left inset is derived
     * from where the title starts.
     */
    private boolean mDivideToLeftOfTitle;
    private int mDivideVisibility;
    /**
     * Built from code with no attribute set, so only init runs: the children keep the inflated
     * layout's values and the setting fields stay zero or null until a setter is called.
     */
    public FullListHorizontalButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * init must run before initAttrs, because initAttrs needs mContext for dip2px and the child
     * views for its setters.
     */
    public FullListHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttrs(context, attrs);
    }

    public FullListHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(context, attrs);
    }

    /**
     * The four-argument super constructor exists only from Lollipop on, hence the annotation; the
     * style arguments reach super, but initAttrs reads attrs without any default style.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullListHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initAttrs(context, attrs);
    }

    /**
     * Returns the stored hint, not the view's text, and turns null into an empty string. After
     * setHintText with empty text this stays empty even though the view shows a placeholder.
     */
    public String getHintText(){
        if (mHintText == null){
            return "";
        }
        return mHintText.toString();
    }

    /**
     * Reads the live EditText and trims it; for example, "  12 " gives "12".
     */
    public String getEditText(){
        return mEdit.getText().toString().trim();
    }

    private void init(Context context) {
        mContext = context;
        // The default background, only where the XML or the style gave none; a later setter call
        // replaces it.
        if (getBackground() == null) {
            this.setBackgroundResource(R.drawable.common_list_item_bg);
        }
        // With attachToRoot true, the layout's children join this row and the call returns this,
        // so the lookups below search those new children.
        View v = LayoutInflater.from(context).inflate(R.layout.full_horizontal_button_layout, this, true);
        mContentArea = (LinearLayout) v.findViewById(R.id.content_area);
        mButtonIcon = (ImageView) v.findViewById(R.id.button_icon);
        mTitle = (TextView) v.findViewById(R.id.title);
        mHint = (TextView) v.findViewById(R.id.hint);
        mEdit = (EditText) v.findViewById(R.id.edit);
        mArrow = (ImageView) v.findViewById(R.id.arrow);
        mRightButtonIcon = (CheckBox) v.findViewById(R.id.right_button_icon);
        mDivideLayout = (LinearLayout) v.findViewById(R.id.divide_area);
        mDivide = v.findViewById(R.id.divide_line);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Every attribute is read in one pass, and the array is recycled before the text, hint,
        // edit and arrow setters run; until then those values wait in fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullListHorizontalButton);
        // Defaults go through dip2px; for example, at density 1.5, 45dp becomes (int)(67.5+0.5)=68
        // px.
        mContentHeight = typedArray.getDimension(R.styleable.FullListHorizontalButton_contentHeight, dip2px(45f));
        mContentPaddingLeft = typedArray.getDimension(R.styleable.FullListHorizontalButton_contentPaddingLeft, dip2px(10));
        mContentPaddingRight = typedArray.getDimension(R.styleable.FullListHorizontalButton_contentPaddingRight, dip2px(10));

        mButtonIconImgRes = typedArray.getDrawable(R.styleable.FullListHorizontalButton_buttonIconImgRes);
        // The icon's drawable, size and visibility are applied right away, because
        // setDivideToLeftTitle further down reads the icon's visibility and width.
        setButtonIcon(mButtonIconImgRes);
        mButtonIconWidth = typedArray.getDimension(R.styleable.FullListHorizontalButton_buttonIconWidth, dip2px(29));
        mButtonIconHeight = typedArray.getDimension(R.styleable.FullListHorizontalButton_buttonIconHeight, dip2px(29));
        setButtonIconWidthAndHeight(mButtonIconWidth, mButtonIconHeight);
        mButtonIconVisibility = typedArray.getInt(R.styleable.FullListHorizontalButton_buttonIconVisibility, View.VISIBLE);
        setButtonIconVisibility(mButtonIconVisibility);

        mRightButtonIconImgRes = typedArray.getDrawable(R.styleable.FullListHorizontalButton_rightButtonIconImgRes);
        setRightButtonIcon(mRightButtonIconImgRes);
        mRightButtonIconWidth = typedArray.getDimension(R.styleable.FullListHorizontalButton_rightButtonIconWidth, dip2px(29));
        mRightButtonIconHeight = typedArray.getDimension(R.styleable.FullListHorizontalButton_rightButtonIconHeight, dip2px(29));
        setRightButtonIconWidthAndHeight(mRightButtonIconWidth, mRightButtonIconHeight);
        // The right check box defaults to GONE, while the left icon defaults to VISIBLE.
        mRightButtonIconVisibility = typedArray.getInt(R.styleable.FullListHorizontalButton_rightButtonIconVisibility, View.GONE);
        setRightButtonIconVisibility(mRightButtonIconVisibility);

        mTitleText = typedArray.getString(R.styleable.FullListHorizontalButton_titleText);
        mTitleTextColor = typedArray.getColor(R.styleable.FullListHorizontalButton_titleTextColor, Color.BLACK);
        // getDimension yields pixels, so the size is later applied with COMPLEX_UNIT_PX rather
        // than through the sp-based one-argument setter.
        mTitleTextSize = typedArray.getDimension(R.styleable.FullListHorizontalButton_titleTextSize, dip2px(15));
        mTitleTextPaddingLeft = typedArray.getDimension(R.styleable.FullListHorizontalButton_titleTextPaddingLeft, dip2px(10));
        mTitleTextPaddingRight = typedArray.getDimension(R.styleable.FullListHorizontalButton_titleTextPaddingRight, dip2px(10));

        mHintText = typedArray.getString(R.styleable.FullListHorizontalButton_hintText);
        mHintTextColor = typedArray.getColor(R.styleable.FullListHorizontalButton_hintTextColor, 0xFFBFC0C0);
        mHintTextSize = typedArray.getDimension(R.styleable.FullListHorizontalButton_hintTextSize, dip2px(14));
        mHintTextPaddingLeft = typedArray.getDimension(R.styleable.FullListHorizontalButton_hintTextPaddingLeft, dip2px(10));
        mHintTextPaddingRight = typedArray.getDimension(R.styleable.FullListHorizontalButton_hintTextPaddingRight, dip2px(10));
        mHintTextGravity = typedArray.getInt(R.styleable.FullListHorizontalButton_hintTextGravity, Gravity.RIGHT);

        mEditVisibility = typedArray.getInt(R.styleable.FullListHorizontalButton_editVisibility, View.GONE);
        mEditInputType = typedArray.getInt(R.styleable.FullListHorizontalButton_editInputType, InputType.TYPE_CLASS_TEXT);

        mArrowVisibility = typedArray.getInt(R.styleable.FullListHorizontalButton_arrowVisibility, View.VISIBLE);
        mArrowWidth = typedArray.getDimension(R.styleable.FullListHorizontalButton_arrowWidth, dip2px(8));
        mArrowHeight = typedArray.getDimension(R.styleable.FullListHorizontalButton_arrowHeight, dip2px(13));
        mArrowMarginLeft = typedArray.getDimension(R.styleable.FullListHorizontalButton_arrowMarginLeft, dip2px(0));
        mArrowMarginRight = typedArray.getDimension(R.styleable.FullListHorizontalButton_arrowMarginRight, dip2px(0));
        // Null when the attribute is absent; setArrowImg then sets a null background on the arrow.
        mArrowSrc = typedArray.getDrawable(R.styleable.FullListHorizontalButton_arrowImgRes);

        mDivideVisibility = typedArray.getInt(R.styleable.FullListHorizontalButton_divideLineVisibility, View.VISIBLE);
        setDivideVisibility(mDivideVisibility);
        mDivideHeight = typedArray.getDimension(R.styleable.FullListHorizontalButton_divideLineHeight, dip2px(1));
        setDivideHeight(mDivideHeight);
        // -1 marks a missing attribute; only then is divideToLeftOfTitle read, so an explicit left
        // padding wins over it.
        mDividePaddingLeft = typedArray.getDimension(R.styleable.FullListHorizontalButton_dividePaddingLeft, -1);
        if (mDividePaddingLeft == -1){
            mDivideToLeftOfTitle = typedArray.getBoolean(R.styleable.FullListHorizontalButton_divideToLeftOfTitle, false);
            // This runs before dividePaddingRight is read, so it pads with a right value of 0. It
            // writes the computed inset into mDividePaddingLeft, which the setDividePadding call
            // below applies again with the real right padding.
            setDivideToLeftTitle(mDivideToLeftOfTitle);
        }
        mDividePaddingRight = typedArray.getDimension(R.styleable.FullListHorizontalButton_dividePaddingRight, 0);
        // Left is either the explicit attribute or the value from setDivideToLeftTitle, never the
        // -1 marker. For example, 10dp content padding, a visible 29dp icon and 10dp title padding
        // at density 2 give 20+58+20=98 px.
        setDividePadding(mDividePaddingLeft, mDividePaddingRight);
        mDivideBackground = typedArray.getDrawable(R.styleable.FullListHorizontalButton_divideImgRes);
        setDivideBackground(mDivideBackground);

        // Recycled after the last read; the setters below use only the fields.
        typedArray.recycle();

        setContentHeight(mContentHeight);
        // The int casts truncate the padding to whole pixels.
        setContentPadding((int) mContentPaddingLeft, (int) mContentPaddingRight);

        setTitleText(mTitleText);
        setTitleTextColor(mTitleTextColor);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        setTitlePadding(mTitleTextPaddingLeft, mTitleTextPaddingRight);

        setHintText(mHintText);
        setHintTextColor(mHintTextColor);
        setHintTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);
        setHintTextPadding((int) mHintTextPaddingLeft, (int) mHintTextPaddingRight);
        setHintGravity(mHintTextGravity);

        setEditVisibility(mEditVisibility);
        setEditInputType(mEditInputType);

        setArrowVisibility(mArrowVisibility);
        setArrowWidthAndHeight(mArrowWidth, mArrowHeight);
        setArrowMargin((int)mArrowMarginLeft, (int)mArrowMarginRight);
        setArrowImg(mArrowSrc);

    }

    /**
     * Sets the horizontal margins on the arrow's own layout params, so its size and gravity stay.
     */
    public void setArrowMargin(int arrowMarginLeft, int arrowMarginRight) {
        this.mArrowMarginLeft = arrowMarginLeft;
        this.mArrowMarginRight = arrowMarginRight;
        if (mArrow != null){
            // The cast requires the arrow's parent in the inflated layout to be a LinearLayout, or
            // a ClassCastException is thrown. Top and bottom margins are reset to 0.
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mArrow.getLayoutParams();
            params.setMargins(arrowMarginLeft, 0, arrowMarginRight, 0);
            mArrow.setLayoutParams(params);
        }

    }

    /**
     * Sets the height on the container's existing params object; a float such as 67.9 px truncates
     * to 67.
     */
    public void setContentHeight(float contentHeight) {
        this.mContentHeight = contentHeight;
        if (mContentArea != null) {
            ViewGroup.LayoutParams contentLayoutParams = mContentArea.getLayoutParams();
            contentLayoutParams.height = (int) mContentHeight;
        }
    }

    public void setContentPadding(int contentPaddingLeft, int contentPaddingRight) {
        this.mContentPaddingLeft = contentPaddingLeft;
        this.mContentPaddingRight = contentPaddingRight;
        if (mContentArea != null) {
            mContentArea.setPadding(contentPaddingLeft, 0, contentPaddingRight, 0);
        }
    }

    /**
     * Stores and shows the drawable; null clears the icon image.
     */
    public void setButtonIcon(Drawable buttonIcon) {
        this.mButtonIconImgRes = buttonIcon;
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * The drawable is the check box background, so it stretches to the size set by
     * setRightButtonIconWidthAndHeight.
     */
    public void setRightButtonIcon(Drawable rightButtonIcon) {
        this.mRightButtonIconImgRes = rightButtonIcon;
        if (mRightButtonIcon != null) {
            mRightButtonIcon.setBackground(mRightButtonIconImgRes);
        }
    }

    /**
     * Resolves a drawable resource through mContext; an unknown id makes Resources throw
     * NotFoundException.
     */
    public void setButtonIcon(int drawableId) {
        mButtonIconImgRes = mContext.getResources().getDrawable(drawableId);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * Wraps the bitmap with the context's resources so it is scaled for the screen density.
     */
    public void setButtonIcon(Bitmap bitmap) {
        mButtonIconImgRes = new BitmapDrawable(mContext.getResources(), bitmap);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    public void setButtonIconWidth(float buttonIconWidth) {
        this.mButtonIconWidth = buttonIconWidth;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams layoutParams = mButtonIcon.getLayoutParams();
            layoutParams.width = (int) this.mButtonIconWidth;
        }
    }

    public void setButtonIconHeight(float buttonIconHeight) {
        this.mButtonIconHeight = buttonIconHeight;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams layoutParams = mButtonIcon.getLayoutParams();
            layoutParams.height = (int) this.mButtonIconHeight;
        }
    }

    /**
     * Sets both sizes on the icon's existing params in one step; the values are pixels, truncated
     * to int.
     */
    public void setButtonIconWidthAndHeight(float buttonIconWidth, float buttonIconHeight) {
        this.mButtonIconWidth = buttonIconWidth;
        this.mButtonIconHeight = buttonIconHeight;
        if (mButtonIcon != null) {
            ViewGroup.LayoutParams layoutParams = mButtonIcon.getLayoutParams();
            layoutParams.width = (int) this.mButtonIconWidth;
            layoutParams.height = (int) this.mButtonIconHeight;
        }
    }

    public void setRightButtonIconWidthAndHeight(float rightButtonIconWidth, float rightButtonIconHeight) {
        this.mRightButtonIconWidth = rightButtonIconWidth;
        this.mRightButtonIconHeight = rightButtonIconHeight;
        if (mRightButtonIcon != null) {
            ViewGroup.LayoutParams layoutParams = mRightButtonIcon.getLayoutParams();
            layoutParams.width = (int) this.mRightButtonIconWidth;
            layoutParams.height = (int) this.mRightButtonIconHeight;
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. The choice changes the divider inset from
     * setDivideToLeftTitle only when that method runs again.
     */
    public void setButtonIconVisibility(int buttonIconVisibility) {
        this.mButtonIconVisibility = buttonIconVisibility;
        if (mButtonIcon != null) {
            mButtonIcon.setVisibility(this.mButtonIconVisibility);
        }
    }

    public void setRightButtonIconVisibility(int buttonIconVisibility) {
        this.mRightButtonIconVisibility = buttonIconVisibility;
        if (mRightButtonIcon != null) {
            mRightButtonIcon.setVisibility(this.mRightButtonIconVisibility);
        }
    }

    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        this.mTitleTextColor = titleTextColor;
        if (mTitle != null) {
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    /**
     * TextView.setTextSize(float) treats the number as sp, unlike the two-argument form used
     * during attribute setup.
     */
    public void setTitleTextSize(float titleTextSize) {
        this.mTitleTextSize = titleTextSize;
        if (mTitle != null) {
            mTitle.setTextSize(mTitleTextSize);
        }

    }
    public void setTipsDotVisibility(int vis){
    }


    /**
     * Unit is a TypedValue COMPLEX_UNIT_* constant; the field keeps only the number, not the unit.
     */
    public void setTitleTextSize(int unit, float titleTextSize) {
        this.mTitleTextSize = titleTextSize;
        if (mTitle != null) {
            mTitle.setTextSize(unit, mTitleTextSize);
        }
    }

    /**
     * The title's vertical padding is set to 0. The left value also feeds the divider inset in
     * setDivideToLeftTitle.
     */
    public void setTitlePadding(float titleTextPaddingLeft, float titleTextPaddingRight) {
        mTitleTextPaddingLeft = titleTextPaddingLeft;
        mTitleTextPaddingRight = titleTextPaddingRight;
        if (mTitle != null) {
            mTitle.setPadding((int) this.mTitleTextPaddingLeft, 0, (int) this.mTitleTextPaddingRight, 0);
        }
    }

    /**
     * Keeps the hint's current colour and passes null straight to the view.
     */
    public void setHintText(CharSequence hintText) {
        this.mHintText = hintText;
        if (mHint != null) {
            mHint.setText(mHintText);
        }
    }

    /**
     * color is a colour resource id, and -1 keeps the current colour. Text that
     * MyTextUtils.isNotEmpty rejects shows a fixed placeholder string in a gray resource colour,
     * while mHintText keeps the given value.
     */
    public void setHintText(String hintText, @ColorRes int color) {
        this.mHintText = hintText;
        if (mHint != null) {
            if(MyTextUtils.isNotEmpty(hintText)) {
                mHint.setText(mHintText);
                if(color != -1){
                    mHint.setTextColor(getResources().getColor(color));
                }
            }else{
                mHint.setText("请选择");
                mHint.setTextColor(getResources().getColor(R.color.gray_989aa3));
            }
        }
    }

    /**
     * Same as the two-argument setHintText, except that rejected text shows nothing instead of the
     * placeholder, still in the gray colour.
     */
    public void setHintTextNoTip(String hintText, @ColorRes int color) {
        this.mHintText = hintText;
        if (mHint != null) {
            if(MyTextUtils.isNotEmpty(hintText)) {
                mHint.setText(mHintText);
                if(color != -1){
                    mHint.setTextColor(getResources().getColor(color));
                }
            }else{
                mHint.setText("");
                mHint.setTextColor(getResources().getColor(R.color.gray_989aa3));
            }
        }
    }

    public void setHintTextPadding(int hintTextPaddingLeft, int hintTextPaddingRight) {
        this.mHintTextPaddingLeft = hintTextPaddingLeft;
        this.mHintTextPaddingRight = hintTextPaddingRight;
        if (mHint != null) {
            mHint.setPadding((int) this.mHintTextPaddingLeft, 0, (int) this.mHintTextPaddingRight, 0);
        }
    }

    /**
     * Private, so the hint's gravity is set only from the hintTextGravity attribute.
     */
    private void setHintGravity(int hintTextGravity) {
        this.mHintTextGravity = hintTextGravity;
        if (mHint != null) {
            mHint.setGravity(mHintTextGravity);
        }
    }

    /**
     * Like the title's one-argument form, the number is read as sp.
     */
    public void setHintTextSize(float hintTextSize) {
        mHintTextSize = hintTextSize;
        if (mHint != null) {
            mHint.setTextSize(mHintTextSize);
        }
    }

    public void setHintTextSize(int unit, float hintTextSize) {
        mHintTextSize = hintTextSize;
        if (mHint != null) {
            mHint.setTextSize(unit, mHintTextSize);
        }
    }

    public void setHintTextColor(int hintTextColor) {
        this.mHintTextColor = hintTextColor;
        if (mHint != null) {
            mHint.setTextColor(mHintTextColor);
        }
    }

    /**
     * Visibility is set separately, so text can be filled in while the field is GONE.
     */
    public void setEditText(CharSequence editText) {
        this.mEditText = editText;
        if (mEdit != null) {
            mEdit.setText(mEditText);
        }
    }

    /**
     * The arrow image is set as the view background, so it stretches to the size from
     * setArrowWidthAndHeight.
     */
    public void setArrowImg(Drawable arrowSrc) {
        this.mArrowSrc = arrowSrc;
        if (mArrow != null) {
            setViewBackground(mArrow, mArrowSrc);
        }
    }

    public void setArrowWidthAndHeight(float arrowWidth, float arrowHeight) {
        this.mArrowWidth = arrowWidth;
        this.mArrowHeight = arrowHeight;
        if (mArrow != null) {
            ViewGroup.LayoutParams layoutParams = mArrow.getLayoutParams();
            layoutParams.width = (int) mArrowWidth;
            layoutParams.height = (int) mArrowHeight;
        }
    }

    public void setEditVisibility(int editVisibility) {
        this.mEditVisibility = editVisibility;
        if (mEdit != null) {
            mEdit.setVisibility(mEditVisibility);
        }
    }

    /**
     * Takes an InputType flag combination such as TYPE_CLASS_TEXT.
     */
    public void setEditInputType(int editInputType) {
        if (mEdit != null) {
            mEdit.setInputType(editInputType);
        }
    }

    public void setArrowVisibility(int arrowVisibility) {
        this.mArrowVisibility = arrowVisibility;
        if (mArrow != null) {
            mArrow.setVisibility(mArrowVisibility);
        }
    }

    /**
     * Heights under one pixel become 1, so the line keeps a height; for example, 0.5 is drawn as 1
     * px. The clamp and field update happen only when the divider view exists.
     */
    public void setDivideHeight(float divideHeight) {
        this.mDivideHeight = divideHeight;
        if (mDivide != null) {
            if (mDivideHeight < 1) {
                mDivideHeight = 1;
            }
            ViewGroup.LayoutParams layoutParams = mDivide.getLayoutParams();
            layoutParams.height = (int) mDivideHeight;
        }
    }

    /**
     * Pads the strip around the divider line, insetting the line from the row edges; vertical
     * padding is 0.
     */
    public void setDividePadding(float leftPadding, float rightPadding) {
        this.mDividePaddingLeft = leftPadding;
        this.mDividePaddingRight = rightPadding;
        if (mDivideLayout != null) {
            mDivideLayout.setPadding((int) leftPadding, 0, (int) rightPadding, 0);
        }
    }

    public void setDivideBackground(Drawable divideBackground) {
        this.mDivideBackground = divideBackground;
        if (mDivide != null) {
            setViewBackground(mDivide, mDivideBackground);
        }
    }

    // When enabled, the divider starts where the title text starts (after the icon if it takes up space)
    public void setDivideToLeftTitle(boolean divideToLeftTitle) {
        this.mDivideToLeftOfTitle = divideToLeftTitle;
        // With the icon GONE, the inset is content padding plus title padding. VISIBLE and
        // INVISIBLE also add the icon width, since either keeps its space. A missing icon view
        // counts as GONE.
        if (mDivideToLeftOfTitle){
            int buttonVisibility = View.GONE;
            if (mButtonIcon != null){
                buttonVisibility = mButtonIcon.getVisibility();
            }
            if (buttonVisibility == View.GONE){
                mDividePaddingLeft = mContentPaddingLeft + mTitleTextPaddingLeft;
            }else if (buttonVisibility == View.VISIBLE || buttonVisibility == View.INVISIBLE){
                mDividePaddingLeft = mContentPaddingLeft + mButtonIconWidth + mTitleTextPaddingLeft;
            }
        }else{
            // Turning the option off resets the inset to 0, replacing any left padding set
            // earlier.
            mDividePaddingLeft = 0;
        }
        // The right padding goes through an int cast, so a fractional value is truncated.
        setDividePadding(mDividePaddingLeft, (int)mDividePaddingRight);
    }

    public void setDivideVisibility(int divideVisibility) {
        this.mDivideVisibility = divideVisibility;
        if (mDivide != null) {
            mDivide.setVisibility(mDivideVisibility);
        }
    }

    /**
     * setBackground exists from API 16 on; older devices use setBackgroundDrawable, which sets the
     * same background.
     */
    private void setViewBackground(View v, Drawable background) {
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(background);
            } else {
                v.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Converts dp to px, rounded to the nearest pixel; for example, 29dp at density 1.5 is
     * 43.5+0.5, giving 44.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px; for example, 44 px at density 1.5 is 29.33+0.5, giving 29.
     */
    private int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns a filled circle drawable of the given diameter and colour, drawn from the canvas's
     * top left; setAlpha and setColorFilter have no effect on it.
     */
    private Drawable getDotDrawable(final int width, final int color) {
        return new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
                // Integer division: a width of 9 gives a centre of 4 and a radius of 4, so odd
                // widths lose half a pixel.
                canvas.drawCircle(width/ 2, width/2, width/2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                // UNKNOWN tells the framework nothing about the drawable's transparency.
                return PixelFormat.UNKNOWN;
            }

        };
    }

}
