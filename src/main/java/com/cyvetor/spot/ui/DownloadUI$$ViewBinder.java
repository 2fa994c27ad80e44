/*
 * Connects DownloadUI to its layout for ButterKnife. bind looks up the list, the empty-state view
 * and the delete button by id and casts them into the target's fields. It also routes debounced
 * clicks on the delete button to target.delete(). unbind sets the three fields back to null.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class DownloadUI$$ViewBinder<T extends DownloadUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the text names the field in
    // that error.
    view = (View) finder.findRequiredView(source, R.id.download_list, "field 'downloadList'");
    target.downloadList = (RecyclerView) finder.castView(view, R.id.download_list, "field 'downloadList'");
    view = (View) finder.findRequiredView(source, R.id.download_empty, "field 'downloadEmpty'");
    target.downloadEmpty = view;
    view = (View) finder.findRequiredView(source, R.id.download_delete, "field 'downloadDelete' and method 'delete'");
    target.downloadDelete = (TextView) finder.castView(view, R.id.download_delete, "field 'downloadDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override public void unbind(T target) {
    target.downloadList = null;
    target.downloadEmpty = null;
    target.downloadDelete = null;
  }
}
