/*
 * Connects MallSearchUI's search box, cancel button, result and history lists and their containers
 * to views in the given source. bind finds each view by id and stores it on the target. The cancel
 * view is also given a click listener that calls canel. unbind clears all seven field references
 * but leaves the listener on the cancel view.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallSearchUI$$ViewBinder<T extends MallSearchUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    // The cancel view serves as both a field and a click target, so one lookup feeds both, and the
    // quoted text names both for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'canel'");
    target.searchCancel = finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
    // Each click is forwarded, with the clicked view, to canel, which closes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.canel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_content_recycler, "field 'searchContentRecycler'");
    target.searchContentRecycler = finder.castView(view, R.id.search_content_recycler, "field 'searchContentRecycler'");
    view = finder.findRequiredView(source, R.id.search_content_empty, "field 'searchContentEmpty'");
    target.searchContentEmpty = finder.castView(view, R.id.search_content_empty, "field 'searchContentEmpty'");
    view = finder.findRequiredView(source, R.id.search_content_layout, "field 'searchContentLayout'");
    target.searchContentLayout = finder.castView(view, R.id.search_content_layout, "field 'searchContentLayout'");
    view = finder.findRequiredView(source, R.id.search_history_recycler, "field 'searchHistoryRecycler'");
    target.searchHistoryRecycler = finder.castView(view, R.id.search_history_recycler, "field 'searchHistoryRecycler'");
    view = finder.findRequiredView(source, R.id.search_history_layout, "field 'searchHistoryLayout'");
    target.searchHistoryLayout = finder.castView(view, R.id.search_history_layout, "field 'searchHistoryLayout'");
  }

  @Override public void unbind(T target) {
    target.searchEdit = null;
    target.searchCancel = null;
    target.searchContentRecycler = null;
    target.searchContentEmpty = null;
    target.searchContentLayout = null;
    target.searchHistoryRecycler = null;
    target.searchHistoryLayout = null;
  }
}
