/*
 * Shows one featured official event and a rotating ad banner, filling both from the local Sqlite
 * cache and from the network. bindUIValue binds the views and starts the two requests. Their
 * success callbacks tag the results (ads with code 9, the event with type "5"), store them and
 * display them. onResume reads back rows carrying those same tags, so the screen shows cached data
 * whenever it returns to the foreground. Taps on the event card, the more link and the quiz and
 * lottery buttons all go to doThings, which picks the next screen by view id.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.slider.SliderLayout;
import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;
import com.cyvetor.spot.view.slider.SliderTypes.TextSliderView;

import java.util.List;

public class InviteOfficialUI extends AbsUI {

    @Bind(R.id.official_ad)
    SliderLayout officialAd;
    @Bind(R.id.official_more)
    TextView officialMore;
    @Bind(R.id.official_one)
    View officialOne;
    @Bind(R.id.official_thumb)
    ImageView officialThumb;
    @Bind(R.id.official_name)
    TextView officialName;
    @Bind(R.id.official_time)
    TextView officialTime;
    @Bind(R.id.official_addr)
    TextView officialAddr;
    @Bind(R.id.official_state)
    TextView officialState;
    @Bind(R.id.official_answer)
    LinearLayout officialAnswer;
    @Bind(R.id.official_lucky)
    LinearLayout officialLucky;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("官方活动").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_invite_official;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // The card stays unclickable until bindOfficial(Invite) has put an event in its tag;
        // doThings also returns early if that tag is null.
        officialOne.setClickable(false);

        bindAd();

        bindOfficial();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both queries rely on the tags set in the success callbacks below. With no cached ads the
        // banner is just cleared, and a null event leaves the card unchanged.
        List<Ad> ads = Sqlite.select(Ad.class).where("code = 9").list();
        bindAdValue(ads);

        Invite i = (Invite) Sqlite.select(Invite.class).where("type = '5'").get();
        bindOfficial(i);
    }

    public void bindAd() {
        Api.self(SpotAsk.class).ads(9).enqueue(new Callback<Abl<List<Ad>>>() {

            @Override
            public void success(Abl<List<Ad>> resp) {
                for (Ad i : resp.data()) {
                    // Setting code to 9 before the insert lets onResume's where clause find these
                    // rows.
                    i.code = 9;
                }
                Sqlite.insert(resp.data(), "code = 9");
                bindAdValue(resp.data());
            }

            @Override
            public void failure(int errCode, String err) {

            }
        });
    }

    public void bindAdValue(List<Ad> ads) {
        // Existing slides are removed first because this runs from both onResume and the network
        // callback, which would otherwise stack duplicate slides.
        officialAd.removeAllSliders();

        int interval = 3000;
        if (ads != null && ads.size() > 0) {
            // Only the first ad's interval, in seconds, sets the rotation for all slides: an
            // interval of 5 gives 5000 ms. An empty or null list keeps 3000 ms.
            interval = ads.get(0).interval * 1000;
        }

        for (int i = 0; ads != null && i < ads.size(); i++) {
            final Ad ad = ads.get(i);

            TextSliderView sliderView = new TextSliderView(this);
            sliderView.image(ad.imgBig);
            officialAd.addSlider(sliderView);

            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // Only ads of type "url" open a web page, but every tap is reported through
                    // adClick.
                    if ("url".equals(ad.type)) {
                        Intent intent = new Intent(InviteOfficialUI.this, WebUI.class);
                        intent.putExtra("web:title", "");
                        intent.putExtra("web:url", ad.url);
                        startActivity(intent);
                    }
                    Api.self(SpotAsk.class).adClick(ad.backParam);
                }
            });
        }

        officialAd.setDuration(interval);
    }

    public void bindOfficial() {
        Api.self(SpotAsk.class).inviteOfficials(1, 1).enqueue(new Callback<Abl<List<Invite>>>() {

            @Override
            public void success(Abl<List<Invite>> resp) {
                try {
                    // Only the first event in the response is kept and tagged with type "5". An
                    // empty or null list, or any exception, leaves the screen unchanged.
                    if (resp.data() != null && resp.data().size() > 0) {
                        Invite bean = resp.data().get(0);
                        bean.type = "5";
                        // Single quotes in the id are doubled so the id stays inside its SQL
                        // string literal.
                        Sqlite.insert(bean, "type =5 and id='" + String.valueOf(bean.id).replace("'", "''") + "'");

                        bindOfficial(bean);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(int errCode, String err) {

            }
        });
    }

    public void bindOfficial(Invite o) {
        if (o != null) {
            // The tag carries the event to doThings, which passes it to the detail screen.
            officialOne.setTag(o);
            officialOne.setClickable(true);

            Glide.with(this).load(Tools.thumb(o.oThumbs)).into(officialThumb);

            officialName.setText(o.name);
            // Hyphens in both times become slashes, and the two times are joined with " - ".
            officialTime.setText(o.startDT.replace("-", "/") + " - " + o.endDT.replace("-", "/"));
            officialAddr.setText(o.address);

            // Disabled is reset on each call, so only states "1" and "2" leave the state view
            // enabled. States "3" and "4" stay disabled, and any other value shows empty text.
            officialState.setEnabled(false);
            String str = "";
            if ("1".equals(o.state)) {
                //未开始
                str = "未开始";

                officialState.setEnabled(true);
            } else if ("2".equals(o.state)) {
                //已开始
                str = "已开始";

                officialState.setEnabled(true);
            } else if ("3".equals(o.state)) {
                //已结束
                str = "已结束";
            } else if ("4".equals(o.state)) {
                //暂停
                str = "已暂停";
            }
            officialState.setText(str);

        }
    }

    @OnClick({R.id.official_more, R.id.official_one, R.id.official_answer, R.id.official_lucky})
    void doThings(View v) {
        boolean isLogin = false;

        // Web2UI is the target for the quiz and lottery pages; the card and more branches swap the
        // class on this same intent.
        Intent intent = new Intent(this, Web2UI.class);
        String host = System.getProperty("spot.url", "http://203.0.113.10:8500/");

        if (v.getId() == R.id.official_answer) {
            // Both web pages get the current user id from Splite.uid() as a query parameter and
            // set isLogin.
            intent.putExtra("web:url", host + "/tis/pages/qstH5/index.jsp?userId=" + Splite.uid());
            intent.putExtra("web:title", "答题");
            isLogin = true;
        } else if (v.getId() == R.id.official_lucky) {
            intent.putExtra("web:url", host + "/tis/pages/ltyPrizeH5/index.jsp?userId=" + Splite.uid());
            intent.putExtra("web:title", "抽奖");
            isLogin = true;
        } else if (v.getId() == R.id.official_one) {
            intent.setClass(this, InviteOfficialDetailUI.class);

            Object o = v.getTag();
            if (o == null) {
                return;
            }
            intent.putExtra("intent:item", (Invite) o);
        } else if (v.getId() == R.id.official_more) {
            intent.setClass(this, InviteOfficialsUI.class);
        }

        // A user who is not signed in is sent to SignInUI instead, on the same intent with its
        // extras still attached.
        if (isLogin && !Splite.isSign()) {
            intent.setClass(this, SignInUI.class);
        }
        this.startActivity(intent);
    }
}
