/*
 * A right-hand slide-in panel with a search box over a car list and a backdrop that closes the
 * panel when tapped. addContent with isOriginal true stores the full marker list, typing filters
 * it by licence into the adapter, and empty text restores it. show and dismiss slide the list and
 * search box and fade the backdrop over 100 ms. updateData refreshes the status of the listed cars
 * from new location data.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.HomeMapController;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.CarLocationInfo;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RightCarListView extends RelativeLayout {
  /**
   * Stays null until addContent is called with isOriginal true; until then searching does nothing.
   */
  private List<ZoomMapMarker> originalData; // 原始数据
  /**
   * Reused across searches; the adapter copies it in addData, so clearing it here does not empty
   * the shown list.
   */
  private List<ZoomMapMarker> mSearchData = new ArrayList<>(); // 搜索结果
  private ListView mCarList;
  private RightCarListAdapter mAdapter;
  private final Context context;
  private SearchView mSearchView;
  private View space;
  private HideSoftListener mHideSoftListener;

  public void setHideSoftListener( HideSoftListener listener ) {
    this.mHideSoftListener = listener;
  }

  public interface HideSoftListener {
    void hideSoft();
  }

  public RightCarListView( Context context ) {
    this( context, null );
  }

  public RightCarListView( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public RightCarListView( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    // Inflating with this as root attaches the layout's children directly to this view, so
    // shellView is this view itself.
    View shellView = LayoutInflater.from( context ).inflate( R.layout.right_car_list_layout, this );
    this.context = context;
    mCarList = ( ListView ) shellView.findViewById( R.id.car_list );
    mSearchView = ( SearchView ) shellView.findViewById( R.id.home_car_search_view );
    mAdapter = new RightCarListAdapter( context );
    mCarList.setAdapter( mAdapter );
    space = shellView.findViewById( R.id.space_view );
    space.setOnClickListener( new OnClickListener() {
      @Override public void onClick( View v ) {
        RightCarListView.this.dismiss();
      }
    } );
    mSearchView
        .addTextWatcherListener( new SearchView.EditTextWatcher() {
          @Override public void OnTextChanged( CharSequence text ) {
            parseResult( text );
          }
        } );

    mCarList.setOnScrollListener( new AbsListView.OnScrollListener() {
      // Any scroll state change, including the return to idle, asks the host to hide the keyboard.
      @Override public void onScrollStateChanged( AbsListView view, int scrollState ) {
        if ( mHideSoftListener != null ) {
          mHideSoftListener.hideSoft();
        }
      }
      @Override public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount ) {

      }
    } );

  }

  private void parseResult( CharSequence text ) {
    if ( originalData == null ) return;
    if ( MyTextUtils.isEmpty( text ) ) {
      mAdapter.addData( originalData );
    } else {
      mSearchData.clear();
      // Only the query is uppercased, e.g. "ab1" becomes "AB1"; licences are compared as stored,
      // so the match is a case-sensitive substring test on them.
      String query = text.toString().toUpperCase( Locale.ENGLISH );
      for ( ZoomMapMarker marker : originalData ) {
        CarLocationInfo value =
            ( CarLocationInfo ) marker.getExtraInfo().getSerializable( HomeMapController.PREVIEW_LOCATION_ID );

        if ( value.lincese.contains( query ) ) {
          mSearchData.add( marker );
        }
      }
      mAdapter.addData( mSearchData );
    }
  }

  private static final int ANIMATOR_TIME = 100;

  public void dismiss() {
    if ( mHideSoftListener != null ) {
      mHideSoftListener.hideSoft();
    }
    // Both panels slide right by their layout-param width and the backdrop fades out; they are set
    // gone only when the animation ends.
    ObjectAnimator translationXDismissOut = ObjectAnimator.ofFloat( mCarList, "translationX", 0, mCarList.getLayoutParams().width );
    ObjectAnimator translationXDismissInput = ObjectAnimator.ofFloat( mSearchView, "translationX", 0, mSearchView.getLayoutParams().width );
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat( space, "alpha", 1.0f, 0.0f );
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether( translationXDismissOut, translationXDismissInput, alphaAnimator );
    animatorSet.setDuration( ANIMATOR_TIME );
    animatorSet.addListener( new Animator.AnimatorListener() {
      @Override public void onAnimationStart( Animator animation ) {

      }

      @Override public void onAnimationEnd( Animator animation ) {
        ViewUtils.gone( mCarList, mSearchView, space );
      }

      @Override public void onAnimationCancel( Animator animation ) {

      }

      @Override public void onAnimationRepeat( Animator animation ) {

      }
    } );

    animatorSet.start();
  }

  public void show() {
    mSearchView.defaultEdit();
    // Nothing is shown when the adapter's current list is empty, and that list may be a filtered
    // search result rather than the full one.
    if(mAdapter.getData().isEmpty()){
      return;
    }
    // Views are made visible before the animation starts them from a full-width offset, so they
    // slide in from the right.
    ViewUtils.visible( mCarList, mSearchView, space );
    ObjectAnimator translationXPanelShowOut = ObjectAnimator.ofFloat( mCarList, "translationX", mCarList.getLayoutParams().width, 0 );

    ObjectAnimator translationXPanelShowInput = ObjectAnimator.ofFloat( mSearchView, "translationX", mSearchView.getLayoutParams().width, 0 );

    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat( space, "alpha", 0.0f, 1.0f );
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether( translationXPanelShowOut, translationXPanelShowInput, alphaAnimator );
    animatorSet.setDuration( ANIMATOR_TIME );
    animatorSet.start();
  }

  public void gone() {
    // Hides at once, with no animation.
    ViewUtils.gone( mCarList, mSearchView, space );
    if ( mHideSoftListener != null ) {
      mHideSoftListener.hideSoft();
    }
  }

  public void addOnClickListener( RecyclerViewItemClickListener listener ) {
    if ( mAdapter != null ) {
      // Clicked positions index the adapter's current list, which getContent returns.
      mAdapter.setOnClickListener( listener );
    }
  }

  public void addContent( List<ZoomMapMarker> markers, boolean isOriginal ) {
    if ( isOriginal ) {
      // When isOriginal is false only the shown list changes, so clearing the search later reloads
      // originalData.
      originalData = markers;
    }
    if ( mAdapter != null ) {
      mAdapter.addData( markers );
    }
  }

  public List<ZoomMapMarker> getContent() {
    if ( mAdapter != null ) {
      return mAdapter.getData();
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * 更新数据源数据
   */
  public void updateData( ArrayList<CarLocationInfo> orderListData ) {
    // Walks the markers now shown, not originalData; each is kept only if a car with the same
    // licence is in orderListData, taking that car's acc, with the last match winning. Example:
    // shown A, B, C with new data holding B and C leaves B and C, each with its new acc.
    List<ZoomMapMarker> markerList = getContent();
    List<ZoomMapMarker> newDatas = new ArrayList<>();

    for ( ZoomMapMarker marker : markerList ) {
      CarLocationInfo info =
          ( CarLocationInfo ) marker.getExtraInfo().getSerializable( HomeMapController.PREVIEW_LOCATION_ID );
      int acc = info.acc;

      boolean isHave = false;
      for ( CarLocationInfo carInfo : orderListData ) {
        // A marker with a null licence never matches, so it is dropped.
        if ( info.lincese != null && info.lincese.equals( carInfo.lincese ) ) {
          isHave = true;
          acc = carInfo.acc;
        }
      }
      // 只保留新数据中仍存在的车辆
      if ( isHave ) {
        info.acc = acc;
        // The marker gets a fresh bundle holding only the updated info, so any other key in its
        // old bundle is lost.
        Bundle extraInfo = new Bundle();
        extraInfo.putSerializable( HomeMapController.PREVIEW_LOCATION_ID, info );
        marker.setExtraInfo( extraInfo );
        newDatas.add( marker );
      }
    }
    // isOriginal false leaves originalData as it was, so clearing the search brings back markers
    // dropped here.
    addContent( newDatas, false );
  }
}
