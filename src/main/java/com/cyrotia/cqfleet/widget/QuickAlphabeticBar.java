/*
 * Draws a vertical strip of section letters taken from a section-to-position map and, on touch,
 * scrolls a ListView to the touched section while showing that letter in a popup TextView.
 * setAlphaIndexer fills mLetters and requests a redraw; onDraw records each letter's baseline in
 * mLetterYCoors, which dispatchTouchEvent then searches to find the touched letter. Touches before
 * the first draw hit no letter because no coordinates are stored yet. setWidget must supply the
 * ListView before a touch lands on a letter, and popup visibility changes are queued through
 * mHandler.
 */
package com.cyrotia.cqfleet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class QuickAlphabeticBar extends ImageButton {
	private static final String TAG = "QuickAlphabeticBar";
	// 默认
	private static final int DEFAULT_TEXT_SIZE = 20;
	private static final int DEFAULT_TEXT_SIZE_HIGHLIGHTED = 30;
	private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
	private static final int DEFAULT_TEXT_COLOR_PRESSED = 0xFFF7941D;
	// 默认分隔
	private static final int DEFAULT_INTERVAL = 5;

	/**
	 * Message codes sent to mHandler: one shows the popup TextView, the other hides it.
	 */
	private static final int MESSAGE_SHOW_ALPHABETIC = 16;
	private static final int MESSAGE_DISMISS_ALPHABETIC = 32;
	/** 所有的字母数据 */
	private String[] mLetters = new String[]{};
	/**
	 * Popup that echoes the touched letter; it may be null, and each use that sets text or shows
	 * it checks for that.
	 */
	private TextView mAlphabeticTv;
	private Paint paint = new Paint();
	/** 文字颜色 */
	private int mTextColor, mTextColorPressed;
	/** 单个字母占用的高度 */
	private int mSingleHeight;
	/**
	 * Index into mLetters of the highlighted letter, or -1 for none; touch handling writes it and
	 * onDraw reads it.
	 */
	private int mSelectIndex = -1;
	/** 文字大小 */
	private float mTextSize, mTextSizeHighlighted;
	private ListView mListView;
	/**
	 * 数据 getPositionForSection
	 */
	private LinkedHashMap<String, Integer> mAlphaIndexer;

	// 每个字母绘制时的Y坐标
	private List<Float> mLetterYCoors = new ArrayList<>();

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Sizes are read as pixel dimensions and colours fall back to the defaults above when the
		// attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuickAlphabeticBar,
				defStyleAttr, 0);
		mTextSize = ta.getDimensionPixelSize(R.styleable.QuickAlphabeticBar_alphabetTextSize,
				DEFAULT_TEXT_SIZE);
		mTextSizeHighlighted = ta.getDimensionPixelSize(R.styleable.QuickAlphabeticBar_alphabetTextSizeHighlighted,
				DEFAULT_TEXT_SIZE_HIGHLIGHTED);
		mTextColor = ta.getColor(R.styleable.QuickAlphabeticBar_alphabetTextColor,
				DEFAULT_TEXT_COLOR);
		mTextColorPressed = ta.getColor(R.styleable.QuickAlphabeticBar_alphabetTextColorPressed,
				DEFAULT_TEXT_COLOR_PRESSED);
		ta.recycle();
		Log.d(TAG, "constructor() mTextSize=" + mTextSize + "; mTextSizeHighlighted=" + mTextSizeHighlighted);
	}

	public QuickAlphabeticBar(Context context) {
		this(context, null);
	}

	/**
	 * 绘制字母
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int width = getWidth(); // View的宽
		final int height = getHeight(); // View的高
		final int xCenter = width / 2; // 中心X
		final int letterNums = mLetters.length;

		if (letterNums == 0) {
			return;
		}

		// 索引总高度
		int indexHeight = (int) ((10 + mTextSizeHighlighted) * letterNums);
		// Each slot is the highlighted size plus 10 px, capped at the view height. With 26
		// letters, highlighted size 30 and height 800: indexHeight 1040, actualHeight 800,
		// mSingleHeight 30, startY 0 + 5 + 15 = 20.
		int actualHeight = indexHeight > height ? height : indexHeight;
		mSingleHeight = actualHeight / letterNums;
		// 居中显示
		int startY = (height - actualHeight) / 2 + DEFAULT_INTERVAL + mSingleHeight / 2;
		// The shrink uses integer division and is stored in the fields, so it lasts across draws.
		// Continuing the example, (800 - 260) / 26 gives 20 highlighted and 15 normal; the next
		// draw then fits in 780 px with startY 30.
		if (indexHeight > height) { // 如果indexHeight超过View的高度，则适应调整
			mTextSizeHighlighted = (height - (letterNums * 10)) / letterNums;
			mTextSize = mTextSizeHighlighted - DEFAULT_INTERVAL;
		}
		Log.i(TAG, "onDraw() width=" + width + ": height=" + height + "; indexHeight=" + indexHeight
				+ "; actualHeight=" + actualHeight + "; mSingleHeight=" + mSingleHeight + "; startY=" + startY
				+ "; mTextSize=" + mTextSize + "; mTextSizeHighlighted=" + mTextSizeHighlighted);
		// Rebuilt on every draw so the touch bands always match the letters and sizes just drawn.
		mLetterYCoors.clear();
		for (int i = 0; i < letterNums; i++) {
			// Style is set again each pass because paint.reset() at the end of the loop clears the
			// size, colour and bold left by a highlighted letter.
			paint.setColor(mTextColor);
			paint.setTextSize(mTextSize);
			paint.setAntiAlias(true);
			if (i == mSelectIndex) {
				paint.setTextSize(mTextSizeHighlighted);
				paint.setColor(mTextColorPressed);
				paint.setFakeBoldText(true);
			}

			// Centres the glyph horizontally using its width at the size just chosen.
			float letterX = xCenter - (paint.measureText(mLetters[i]) / 2);
			// This is the text baseline, so the glyph lies above it.
			float letterY = mSingleHeight * i + startY;
			mLetterYCoors.add(letterY);
			canvas.drawText(mLetters[i], letterX, letterY, paint);
			paint.reset();
		}
		Log.d(TAG, "onDraw() mLetterYCoors=" + mLetterYCoors);
	}

	/**
	 * 设置对应的控件
	 *
	 * @param listView
	 * @param alphabeticTv
	 */
	public void setWidget(@NonNull ListView listView, TextView alphabeticTv) {
		// The ListView is scrolled on touch without a null check; the TextView may be null.
		mListView = listView;
		mAlphabeticTv = alphabeticTv;
	}

	/**
	 * 设置 getPositionForSection
	 *
	 * @param alphaIndexer
	 */
	public void setAlphaIndexer(@NonNull LinkedHashMap<String, Integer> alphaIndexer) {
		// The map is kept for touch lookups. An empty map returns early and leaves the previous
		// letters in place.
		mAlphaIndexer = alphaIndexer;
		if (mAlphaIndexer.isEmpty()) return;
		Set<String> keys = mAlphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<>();

		// Letters follow the map's insertion order; null or empty keys get no letter.
		for (String key : keys) {
			if (TextUtils.isEmpty(key)) continue;
			sectionList.add(key);
		}
		Log.e(TAG, "setAlphaIndexer() sectionList=" + sectionList);
		mLetters = new String[sectionList.size()];
		sectionList.toArray(mLetters);
		invalidate();
	}

	/**
	 * Overriding dispatch consumes every touch event (it always returns true), so the button's own
	 * touch handling is bypassed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();
		int tempSelectIndex = -1;
		for (int i = 0; i < mLetterYCoors.size(); i++) {
			float currentY = mLetterYCoors.get(i);
			// A letter owns the half-open band from one slot above its baseline down to the
			// baseline, where its glyph is drawn, so neighbouring bands never overlap.
			if ((y > currentY - mSingleHeight) && (y <= currentY)) {
				tempSelectIndex = i;
				break;
			}
		}
		if (tempSelectIndex != -1) {
			String key = mLetters[tempSelectIndex];
			// Guards against letters left over from an earlier map that the current map lacks.
			if (mAlphaIndexer.containsKey(key)) {
				// 显示当前选中的字母
				if (mAlphabeticTv != null) {
					mAlphabeticTv.setText(key);
				}
				// 对列表进行定位
				int position = mAlphaIndexer.get(key);
				int headerViewsCount = mListView.getHeaderViewsCount(); // 偏移列表的header数量
				// Header rows shift adapter positions: with 2 headers and section position 5, row
				// 7 is moved to the top edge.
				mListView.setSelectionFromTop(headerViewsCount + position, 0);

				Log.d(TAG, "onTouchEvent() tempSelectIndex=" + tempSelectIndex + "; key=" + key
						+ "; position=" + position);
			}
		}

		Log.d(TAG, "onTouchEvent() getAction=" + event.getAction() + "; y=" + y + "; tempSelectIndex="
				+ tempSelectIndex + "; mSelectIndex=" + mSelectIndex);
		switch (event.getAction()) {
			// DOWN and MOVE both update the highlight and show the popup only while on a letter;
			// sliding off the letters clears the highlight but leaves the popup visible.
			case MotionEvent.ACTION_DOWN:
				if (mSelectIndex != tempSelectIndex) {
					mSelectIndex = tempSelectIndex;
				}
				if (mHandler != null && tempSelectIndex != -1) {
					mHandler.sendEmptyMessage(MESSAGE_SHOW_ALPHABETIC);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSelectIndex != tempSelectIndex) {
					mSelectIndex = tempSelectIndex;
				}
				if (mHandler != null && tempSelectIndex != -1) {
					mHandler.sendEmptyMessage(MESSAGE_SHOW_ALPHABETIC);
				}
				break;
			// 当抬起时，取消选中
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_UP and ACTION_CANCEL clear the selection and hide the popup.
				mSelectIndex = -1;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MESSAGE_DISMISS_ALPHABETIC);
				}
				break;
			default:
				break;
		}
		// Redraws after every event so the highlight follows the finger.
		invalidate();
		return true;
	}

	/**
	 * Created with the constructing thread's Looper, so the show and hide messages are handled on
	 * a later pass of that thread's loop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_SHOW_ALPHABETIC && mAlphabeticTv != null) {
				ViewUtils.visible(mAlphabeticTv);
			} else if (msg.what == MESSAGE_DISMISS_ALPHABETIC) {
				// Invisible rather than gone, so the popup keeps its layout space.
				ViewUtils.invisible(mAlphabeticTv);
			}
		}
	};
}
