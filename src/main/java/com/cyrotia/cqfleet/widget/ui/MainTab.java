/*
 * A checkable tab cell for a bottom bar, showing an icon, a count badge and a label that come from
 * an inflated layout and the TabMenu attributes. setChecked stores the flag and refreshes the
 * drawable state, which adds tabChecked while checked. drawableStateChanged then picks the icon
 * frame and text colour for that state, and both listeners are told of the change.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;

public class MainTab extends LinearLayout implements Checkable {

  public interface OnCheckedChangeListener {
    void onCheckedChanged(MainTab checkWidget, boolean isChecked);
  }


  /**
   * Merged into the view's drawable state while checked, so state-list icons and colour lists can
   * select on tabChecked.
   */
  private static final int[] CHECKED_STATE_SET = {
      R.attr.tabChecked
  };

  private boolean mChecked;
  /**
   * True while listeners run; a setChecked made from inside a listener updates the state but does
   * not notify again.
   */
  private boolean mBroadcasting;

  private CountIcon mCountIcon;
  private ImageView imageImv;
  private TextView textTxv;

  private Drawable mDrawable;
  private ColorStateList mTextColor;
  private String text;

  private OnCheckedChangeListener mOnCheckedChangeListener;
  private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

  public MainTab( Context context ) {
    this( context, null );
  }

  public MainTab( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public MainTab( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    setClickable( true );
    init( context, attrs );
  }

  private void init( Context context, AttributeSet attrs ) {
    // The array is recycled only after all three values have been copied out.
    TypedArray tarr = context.obtainStyledAttributes( attrs, R.styleable.TabMenu );
    mDrawable = tarr.getDrawable( R.styleable.TabMenu_android_src );
    mTextColor = tarr.getColorStateList( R.styleable.TabMenu_android_textColor );
    text = tarr.getString( R.styleable.TabMenu_android_text );
    // init display
    RelativeLayout relativeLayout = ( RelativeLayout ) LayoutInflater.from( context )
        .inflate( R.layout.activity_tabbar_item, null );
    // Inflated with a null parent, so the item root's layout_ attributes are dropped and addView
    // gives it this LinearLayout's default params.
    addView( relativeLayout );
    imageImv = ( ImageView ) relativeLayout.findViewById( R.id.menu_image );
    mCountIcon = ( CountIcon ) relativeLayout.findViewById( R.id.icon_count );
    textTxv = ( TextView ) relativeLayout.findViewById( R.id.menu_name );
    textTxv.setText( text );
    setChecked( false );
    tarr.recycle();

  }

  public void setOnCheckedChangeWidgetListener( OnCheckedChangeListener listener ) {
    mOnCheckedChangeWidgetListener = listener;
  }

  public void setOnCheckedChangeListener( OnCheckedChangeListener listener ) {
    mOnCheckedChangeListener = listener;
  }

  @Override protected int[] onCreateDrawableState( int extraSpace ) {
    // One extra slot is requested so mergeDrawableStates has room for the single tabChecked entry.
    final int[] drawableState = super.onCreateDrawableState( extraSpace + 1 );
    if ( isChecked() ) {
      mergeDrawableStates( drawableState, CHECKED_STATE_SET );
    }
    return drawableState;
  }

  @Override protected void drawableStateChanged() {
    super.drawableStateChanged();
    if ( mDrawable != null ) {
      int[] myDrawableState = getDrawableState();
      mDrawable.setState( myDrawableState );
      // For a StateListDrawable, getCurrent is the child that matched the state, and the ImageView
      // shows that child directly.
      imageImv.setImageDrawable( mDrawable.getCurrent() );
    }
    if ( mTextColor != null ) {
      int[] myDrawableState = getDrawableState();
      // Falls back to colour 0, fully transparent, when no entry of the list matches the state.
      int textColor = mTextColor.getColorForState( myDrawableState, 0 );
      textTxv.setTextColor( textColor );
    }
    invalidate();
  }

  @Override public void toggle() {
    // Only an unchecked tab moves to checked; calling toggle on a checked tab does nothing.
    if ( !isChecked() ) {
      setChecked( !mChecked );
    }
  }

  @Override public boolean isChecked() {
    return mChecked;
  }

  @Override public void setChecked( boolean checked ) {
    if ( mChecked != checked ) {
      mChecked = checked;
      // Refreshing before notifying means listeners already see the new icon and text colour.
      refreshDrawableState();

      if ( mBroadcasting ) {
        return;
      }

      mBroadcasting = true;

      if ( mOnCheckedChangeListener != null ) {
        mOnCheckedChangeListener.onCheckedChanged( this, mChecked );
      }

      if ( mOnCheckedChangeWidgetListener != null ) {
        mOnCheckedChangeWidgetListener.onCheckedChanged( this, mChecked );
      }

      mBroadcasting = false;
    }
  }

  public void showNotify() {

  }

  public void dismissNotify() {

  }

  public void setCount( int count ) {
    dismissNotify();
    // Shows the count as decimal text, e.g. 12 becomes "12".
    mCountIcon.setText( count + "" );
  }

  public void setDrawable( Drawable drawable ) {
    // Only a StateListDrawable is kept, since drawableStateChanged relies on getCurrent picking a
    // frame per state; null or other drawables leave the old one. The new drawable is applied at
    // the next drawable state change.
    if ( drawable == null || !( drawable instanceof StateListDrawable ) ) {
    } else {
      mDrawable = drawable;
    }
  }

  public void setText( String text ) {
    // Null or empty text is ignored and the current label stays.
    if ( text == null || text.isEmpty() ) {
    } else {
      this.text = text;
      textTxv.setText( text );
    }
  }

}
