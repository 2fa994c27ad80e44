/*
 * Shows a news article as the header of a comment list, loading the full article by id and keeping
 * its praise and comment counts in step with local storage. The header is first bound from a bare
 * News holding only the id, then rebound when newsDetail returns; the comment and praise controls
 * stay disabled until then. The parent's praiseCall and commentCall hooks update the counts, write
 * them to the stored News row and refresh the header.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.News;
import com.cyvetor.spot.view.rich.OnImageClickListener;
import com.cyvetor.spot.view.rich.RichText;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailUI extends AbcUI<Comment, Abl<List<Comment>>> {

    private News news;
    private HeadHolder headHolder;
    private Call call;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("文章欣赏").build();
    }


    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        super.bindUIValue(savedInstanceState);
    }

    @Override
    public String[] getDataFromIntent() {
        news = new News();
        news.id = getIntent().getStringExtra("intent:id");
        // The id comes from intent:id; the other two entries are the fixed "5" and the uId of the
        // new, otherwise empty News.
        return new String[]{news.id, "5", news.uId};
    }

    @Override
    public View bindHeadValue() {
        View head = getLayoutInflater().inflate(R.layout.list_head_detail_news, null);
        headHolder = new HeadHolder(this, head);
        // This first bind sees empty content, so the loading label shows until the detail arrives.
        headHolder.bindValue(news);
        detailComment.setEnabled(false);
        detailPraise.setEnabled(false);
        call = Api.self(SpotAsk.class).newsDetail(news.id);
        call.enqueue(new abs.data.ask.Callback<Abs<News>>() {
            @Override
            public void success(Abs<News> response) {
                detailComment.setEnabled(true);
                detailPraise.setEnabled(true);
                // The response replaces the held news, so later praise and comment changes count
                // from the server's figures.
                headHolder.bindValue(news = response.data);
            }

            @Override
            public void failure(int code, String message) {
                try {
                    headHolder.newsLoad.setText("加载失败");
                } catch (Exception e) {
                }
            }
        });
        return head;
    }

    @Override
    public void praiseCall(boolean isPraise) {
        super.praiseCall(isPraise);
        if (isPraise) news.praiseNum++;
        else news.praiseNum--;
        // The new count is written to the local News row matching this id.
        Sqlite.update(News.class, "praiseNum = " + news.praiseNum, "id= '" + quoteLiteral(news.id) + "'");
        if (headHolder != null) headHolder.newsPraise.setText(news.praiseNum + "");
    }

    @Override
    public void commentCall(int num) {
        super.commentCall(num);
        // A num of -1 means one comment was added; any other value is taken as the new total, e.g.
        // 7 sets commentNum to 7.
        if (num == -1) news.commentNum++;
        else news.commentNum = num;
        Sqlite.update(News.class, "commentNum = " + news.commentNum, "id= '" + quoteLiteral(news.id) + "'");
        if (headHolder != null) headHolder.newsComment.setText(news.commentNum + "");
    }

    /**
     * Doubles single quotes for use inside a SQL string literal, e.g. a'b becomes a''b; a null id
     * becomes the text null.
     */
    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending detail request so its callback does not rebind the header of a
        // destroyed screen.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the header's views and fills them from a News; newsUI is used to set the praise state
     * and to start the image viewer.
     */
    static class HeadHolder {
        @Bind(R.id.news_content)
        TextView newsContent;
        @Bind(R.id.news_load)
        TextView newsLoad;
        @Bind(R.id.news_comment)
        TextView newsComment;
        @Bind(R.id.news_praise)
        TextView newsPraise;
        private NewsDetailUI newsUI;

        HeadHolder(NewsDetailUI newsUI, View head) {
            this.newsUI = newsUI;
            ButterKnife.bind(this, head);
        }

        public void bindValue(final News news) {
            newsComment.setText(news.commentNum + "");
            newsPraise.setText(news.praiseNum + "");
            // A value of "1" in isPraise marks the article as praised; anything else, null
            // included, counts as not praised.
            newsUI.bindPraise("1".equals(news.isPraise));
            if (Util.isEmpty(news.content)) {
                newsLoad.setVisibility(View.VISIBLE);
            } else {
                newsLoad.setVisibility(View.GONE);
                RichText
                        .from(news.content)
                        .error(R.drawable.default_thumb).placeHolder(R.drawable.default_thumb)
                        .imageClick(new OnImageClickListener() {
                            @Override
                            public void imageClicked(List<String> imageUrls, int position) {
                                Intent intent = new Intent(newsUI, FullImageUI.class);
                                // The cast requires the list handed over by RichText to be an
                                // ArrayList at runtime; the tapped index travels under
                                // intent:other.
                                intent.putExtra("intent:list", (ArrayList<String>) imageUrls);
                                intent.putExtra("intent:other", position);
                                newsUI.startActivity(intent);
                            }
                        })
                        .into(newsContent);
            }
        }
    }

}
