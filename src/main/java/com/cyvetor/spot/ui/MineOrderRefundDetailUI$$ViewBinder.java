/*
 * Binds the refund-detail screen's widgets to its fields when `bind` is called, and clears the
 * same fields in `unbind`. Each single view is looked up by id and then cast to the field's
 * declared type. The three photo slots are gathered into one array in id order.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.ReadMoreTextView;

public class MineOrderRefundDetailUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineOrderRefundDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` throws if the id is absent from the source, and `castView` throws if the
    // view is not of the field's type; the quoted string names the field in that error message.
    view = (View) finder.findRequiredView(source, R.id.refund_no, "field 'refundNo'");
    target.refundNo = (TextView) finder.castView(view, R.id.refund_no, "field 'refundNo'");
    view = (View) finder.findRequiredView(source, R.id.refund_type, "field 'refundType'");
    target.refundType = (TextView) finder.castView(view, R.id.refund_type, "field 'refundType'");
    view = (View) finder.findRequiredView(source, R.id.refund_money, "field 'refundMoney'");
    target.refundMoney = (TextView) finder.castView(view, R.id.refund_money, "field 'refundMoney'");
    view = (View) finder.findRequiredView(source, R.id.refund_des, "field 'refundDes'");
    target.refundDes = (ReadMoreTextView) finder.castView(view, R.id.refund_des, "field 'refundDes'");
    view = (View) finder.findRequiredView(source, R.id.refund_progress, "field 'refundProgress'");
    target.refundProgress = (RecyclerView) finder.castView(view, R.id.refund_progress, "field 'refundProgress'");
    view = (View) finder.findRequiredView(source, R.id.refund_button_1, "field 'refundButton1'");
    target.refundButton1 = (TextView) finder.castView(view, R.id.refund_button_1, "field 'refundButton1'");
    view = (View) finder.findRequiredView(source, R.id.refund_button_2, "field 'refundButton2'");
    target.refundButton2 = (TextView) finder.castView(view, R.id.refund_button_2, "field 'refundButton2'");
    // Array order follows the ids, so `refundPhotos[0]` is photo 1 and `refundPhotos[2]` is photo
    // 3; `bindValue` fills the photos by this index.
    target.refundPhotos = ButterKnife.Finder.arrayOf(new ImageView[]{
        (ImageView) finder.findRequiredView(source, R.id.refund_photo_1, "field 'refundPhotos'"),
        (ImageView) finder.findRequiredView(source, R.id.refund_photo_2, "field 'refundPhotos'"),
        (ImageView) finder.findRequiredView(source, R.id.refund_photo_3, "field 'refundPhotos'")
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the widget references so the screen's views are no longer held
    // through them; any use after this would throw.
    target.refundNo = null;
    target.refundType = null;
    target.refundMoney = null;
    target.refundDes = null;
    target.refundProgress = null;
    target.refundButton1 = null;
    target.refundButton2 = null;
    target.refundPhotos = null;
  }
}
