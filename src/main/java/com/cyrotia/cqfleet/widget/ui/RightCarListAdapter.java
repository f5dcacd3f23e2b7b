/*
 * Adapts a list of map markers to rows of the car side panel. Each row shows the car picture, type
 * and licence plus a labelled, coloured badge for its status code. A row click reports the row
 * position to the listener, and addData replaces the marker list as a whole.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.HomeMapController;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.webserver.result.CarLocationInfo;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the car side panel. Each marker carries its CarLocationInfo in its extra-info bundle
 * under HomeMapController.PREVIEW_LOCATION_ID.
 */
public class RightCarListAdapter extends BaseAdapter {

  /**
   * Given the position of a clicked row, which indexes the current, possibly filtered, list in
   * mData.
   */
  private RecyclerViewItemClickListener mListener;

  private List<ZoomMapMarker> mData = new ArrayList<>();
  private Context mContext;

  public RightCarListAdapter( Context context ) {
    this.mContext = context;
  }



  public void addData( List<ZoomMapMarker> subDatas ) {
    // Replaces rather than appends; null leaves the list empty. Passing the list returned by
    // getData would empty it before copying, so callers pass a separate list.
    mData.clear();
    if ( subDatas != null ) {
      mData.addAll( subDatas );
    }
    notifyDataSetChanged();
  }

  public List<ZoomMapMarker> getData() {
    // Returns the live backing list; changing it directly is not followed by notifyDataSetChanged.
    return mData;
  }

  public void setOnClickListener( RecyclerViewItemClickListener listener ) {
    this.mListener = listener;
  }

  @Override public int getCount() {
    return mData.size();
  }

  @Override public ZoomMapMarker getItem( int position ) {
    return mData.get( position );
  }

  @Override public long getItemId( int position ) {
    // Row ids are positions, so they do not stay with a car once the list is replaced.
    return position;
  }

  @Override public View getView( final int position, View convertView, ViewGroup parent ) {
    // A new row is inflated on every call and convertView is not reused, so no text or badge from
    // a previous car carries over.
    convertView = LayoutInflater.from( parent.getContext() )
        .inflate( R.layout.right_action_sheet_item, parent, false );

    ImageView carIconImv = ( ImageView ) convertView.findViewById( R.id.car_icon );
    TextView carLicenseTxv = ( TextView ) convertView.findViewById( R.id.car_license );
    TextView carAccTxv = ( TextView ) convertView.findViewById( R.id.car_acc );
    TextView carAgeTxv = ( TextView ) convertView.findViewById( R.id.car_age );
    TextView carTypeTxv = ( TextView ) convertView.findViewById( R.id.car_type );

    // Each marker must hold a CarLocationInfo under PREVIEW_LOCATION_ID; any other marker fails
    // this lookup or cast.
    CarLocationInfo value =
        ( CarLocationInfo ) getItem( position ).getExtraInfo().getSerializable( HomeMapController.PREVIEW_LOCATION_ID );

    ImageLoaderHelper.displayAvatar( value.picPath, carIconImv );
    carTypeTxv.setText( value.carType );
    carLicenseTxv.setText( value.lincese );
    // Each of the four known status codes sets its own label and badge drawable; any other code
    // leaves the layout's default text and background.
    switch ( value.acc ) {
      case CarLocationInfo.CAR_FLAMEOUT:
        carAccTxv.setText( "熄火" );
        carAccTxv.setBackground(
            mContext.getDrawable( R.drawable.circle_black_5dp_666666 ) );
        break;
      case CarLocationInfo.CAR_IGNITION:
        carAccTxv.setText( "行驶中" );
        carAccTxv.setBackground(
            mContext.getDrawable( R.drawable.circle_green_5dp_73c848 ) );
        break;
      case CarLocationInfo.CAR_NO_NET:
        carAccTxv.setText( "无网络" );
        carAccTxv.setBackground(
            mContext.getDrawable( R.drawable.circle_orange_5dp_ffa349 ) );
        break;
      case CarLocationInfo.CAR_NO_ON_LINE:
        carAccTxv.setText( "未上线" );
        carAccTxv.setBackground(
            mContext.getDrawable( R.drawable.circle_gray_5dp_989aa3 ) );
        break;
      default:
        break;
    }
    convertView.setOnClickListener( new View.OnClickListener() {
      @Override public void onClick( View v ) {
        if ( mListener != null ) {
          // position is captured per row as final, so each row reports the index it was built for.
          mListener.onItemClick( position );
        }
      }
    } );
    return convertView;
  }

}
