/*
 * Binds the news content, loading label, comment count and praise count views of a
 * NewsDetailUI.HeadHolder from the header view passed as source, and nulls them on unbind. Every
 * lookup is required, so the header layout must contain all four ids or binding fails with the
 * field name in the message.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class NewsDetailUI$HeadHolder$$ViewBinder<T extends NewsDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_content, "field 'newsContent'");
    target.newsContent = finder.castView(view, R.id.news_content, "field 'newsContent'");
    view = finder.findRequiredView(source, R.id.news_load, "field 'newsLoad'");
    target.newsLoad = finder.castView(view, R.id.news_load, "field 'newsLoad'");
    view = finder.findRequiredView(source, R.id.news_comment, "field 'newsComment'");
    target.newsComment = finder.castView(view, R.id.news_comment, "field 'newsComment'");
    view = finder.findRequiredView(source, R.id.news_praise, "field 'newsPraise'");
    target.newsPraise = finder.castView(view, R.id.news_praise, "field 'newsPraise'");
  }

  @Override
  public void unbind(T target) {
    target.newsContent = null;
    target.newsLoad = null;
    target.newsComment = null;
    target.newsPraise = null;
  }
}
