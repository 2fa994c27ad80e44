/*
 * Full-screen floating overlay, added through WindowManager, that presents a queue of Bonus items
 * one at a time. An item with an id first shows an unopened panel. Pressing open while signed in
 * calls bonusGet, and on success or error code 100001 it plays a sound and animates to the opened
 * panel with the returned text. An item without an id goes straight to the opened panel. Cancel or
 * close runs animOut, whose end drops the queue head and either binds the next item or removes the
 * overlay, so index 0 of bonuses is the item on screen.
 */
package com.cyvetor.spot.view;

import abs.data.Api;
import abs.data.Splite;
import abs.data.ask.Callback;
import abs.util.Toast;
import abs.util.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Bonus;
import com.cyvetor.spot.data.BonusOpen;
import com.cyvetor.spot.ui.SignInUI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BonusView extends RelativeLayout implements View.OnClickListener {
    /**
     * Pending items in display order: show appends, remove advances past the head, and dismiss
     * hands back the rest.
     */
    List<Bonus> bonuses = new ArrayList<>();

    @Bind(R.id.bonus_unopen_cancel)
    ImageView bonusUnopenCancel;
    @Bind(R.id.bonus_unopen_layout)
    LinearLayout bonusUnopenLayout;
    @Bind(R.id.bonus_unopen_message)
    TextView bonusUnopenMessage;
    @Bind(R.id.bonus_unopen_open)
    TextView bonusUnopenOpen;

    @Bind(R.id.bonus_open_effect)
    ImageView bonusOpenEffect;
    @Bind(R.id.bonus_open_layout)
    LinearLayout bonusOpenLayout;
    @Bind(R.id.bonus_open_content)
    TextView bonusOpenContent;
    @Bind(R.id.bonus_open_hint)
    TextView bonusOpenHint;
    @Bind(R.id.bonus_open_close)
    TextView bonusOpenClose;

    private AnimationSet animIn, animOut;
    private AnimationSet animSwitchIn, animSwitchOut;

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private SoundPool soundPool;
    private int openId;

    /**
     * The caller supplies the SoundPool and the loaded sound id that is played each time the
     * opened panel appears. The view inflates float_bonus into itself and wires up its views,
     * animations and window parameters.
     */
    public BonusView(Context context, SoundPool pool, int id) {
        super(context);
        soundPool = pool;
        openId = id;
        init(LayoutInflater.from(getContext()).inflate(R.layout.float_bonus, this));
    }

    /**
     * Looks the views up directly and registers clicks only on cancel, open and close. The window
     * parameters built here are the ones addToWindow uses.
     */
    private void init(View root) {
        bonusUnopenCancel = (ImageView) root.findViewById(R.id.bonus_unopen_cancel);
        bonusUnopenCancel.setOnClickListener(this);
        bonusUnopenLayout = (LinearLayout) root.findViewById(R.id.bonus_unopen_layout);
        bonusUnopenMessage = (TextView) root.findViewById(R.id.bonus_unopen_message);
        bonusUnopenOpen = (TextView) root.findViewById(R.id.bonus_unopen_open);
        bonusUnopenOpen.setOnClickListener(this);
        bonusOpenEffect = (ImageView) root.findViewById(R.id.bonus_open_effect);
        bonusOpenLayout = (LinearLayout) root.findViewById(R.id.bonus_open_layout);
        bonusOpenContent = (TextView) root.findViewById(R.id.bonus_open_content);
        bonusOpenHint = (TextView) root.findViewById(R.id.bonus_open_hint);
        bonusOpenClose = (TextView) root.findViewById(R.id.bonus_open_close);
        bonusOpenClose.setOnClickListener(this);

        bindAnim();

        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;   // 调整悬浮窗口至左上角
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    }

    /**
     * Builds four animation sets. animIn fades in over 90 ms while scaling 0.8 to 1.05 (0 to 135
     * ms), 1.05 to 0.95 (135 to 240 ms) and 0.95 to 1.0 (240 to 300 ms), giving a 300 ms bounce.
     * The cancel button is hidden while it runs and shown again at its end.
     */
    private void bindAnim() {
        animIn = new AnimationSet(getContext(), null);
        AlphaAnimation alphaIn = new AlphaAnimation(0F, 1F);
        alphaIn.setDuration(90);
        ScaleAnimation scale1 = new ScaleAnimation(0.8f, 1.05f, 0.8f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(135);
        ScaleAnimation scale2 = new ScaleAnimation(1.05f, 0.95f, 1.05f, 0.95f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(105);
        scale2.setStartOffset(135);
        ScaleAnimation scale3 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale3.setDuration(60);
        scale3.setStartOffset(240);
        animIn.addAnimation(alphaIn);
        animIn.addAnimation(scale1);
        animIn.addAnimation(scale2);
        animIn.addAnimation(scale3);

        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bonusUnopenCancel.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bonusUnopenCancel.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // animOut fades and shrinks to 0.6 over 150 ms, and its end is where the queue advances.
        animOut = new AnimationSet(getContext(), null);
        AlphaAnimation alphaOut = new AlphaAnimation(1F, 0F);
        alphaOut.setDuration(150);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        animOut.addAnimation(alphaOut);
        animOut.addAnimation(scale);

        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bonusUnopenCancel.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bonusUnopenLayout.getVisibility() == VISIBLE) {
                    bonusUnopenLayout.setVisibility(GONE);
                }
                if (bonusOpenLayout.getVisibility() == VISIBLE) {
                    bonusOpenLayout.setVisibility(GONE);
                }

                // remove drops the finished head. The next item, if any, is bound, which starts
                // its own in-animation; otherwise the overlay leaves the window.
                Bonus remove = remove();
                if (remove == null) {
                    removeFromWindow();
                } else {
                    bindBonus(remove);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // animSwitchOut reuses the same fade and shrink instances as animOut, but it chains into
        // animSwitchIn on the opened panel instead of advancing the queue.
        animSwitchOut = new AnimationSet(getContext(), null);
        animSwitchOut.addAnimation(alphaOut);
        animSwitchOut.addAnimation(scale);
        animSwitchOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bonusUnopenCancel.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bonusUnopenLayout.setVisibility(GONE);
                bonusOpenEffect.setVisibility(GONE);
                bonusOpenLayout.startAnimation(animSwitchIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The listener above reads animSwitchIn only when it fires, so creating it here, after
        // that listener, is still in time. It reuses the animIn pieces and at its end reveals the
        // effect image and the opened panel.
        animSwitchIn = new AnimationSet(getContext(), null);
        animSwitchIn.addAnimation(alphaIn);
        animSwitchIn.addAnimation(scale1);
        animSwitchIn.addAnimation(scale2);
        animSwitchIn.addAnimation(scale3);
        animSwitchIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bonusUnopenCancel.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bonusOpenEffect.setVisibility(VISIBLE);
                bonusOpenLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bonus_unopen_cancel:
                animOutUnOpen();
                break;
            case R.id.bonus_unopen_open:
                // Opening needs Splite.isSign to be true. Otherwise the overlay is removed with
                // bonuses kept and SignInUI is started, so a later show re-binds the same head
                // first.
                if (Splite.isSign()) {
                    // Stays disabled until the request answers, so repeated taps send no extra
                    // requests.
                    bonusUnopenOpen.setEnabled(false);
                    // bindBonus put this id into the tag.
                    String id = "" + view.getTag();
                    // The head at request time is captured so that a response arriving after that
                    // item was dismissed or replaced fails the isHead check and is ignored. The
                    // button is re-enabled either way.
                    final Bonus opening = bonuses.isEmpty() ? null : bonuses.get(0);

                    Api.self(SpotAsk.class).bonusGet(id).enqueue(new Callback<Abs<BonusOpen>>() {
                        @Override
                        public void success(Abs<BonusOpen> booo) {
                            bonusUnopenOpen.setEnabled(true);
                            if (!isHead(opening)) {
                                return;
                            }
                            // An empty Bonus is posted on the default EventBus before the panel
                            // changes.
                            EventBus.getDefault().post(new Bonus());

                            bonusOpenContent.setText(booo.data().name);
                            bonusOpenHint.setText(Html.fromHtml(booo.data().des));

                            animSwitchOpen();
                        }

                        @Override
                        public void failure(int code, String msg) {
                            bonusUnopenOpen.setEnabled(true);
                            // Error code 100001 is shown like a result, with msg as the content
                            // and no hint. Any other failure only shows msg in an error toast and
                            // leaves the unopened panel up.
                            if (code == 100001) {
                                if (!isHead(opening)) {
                                    return;
                                }
                                EventBus.getDefault().post(new Bonus());
                                bonusOpenContent.setText(msg);
                                bonusOpenHint.setText("");

                                animSwitchOpen();
                            } else {
                                Toast.error(msg);
                            }
                        }
                    });
                } else {
                    removeFromWindow();
                    getContext().startActivity(new Intent(getContext(), SignInUI.class));
                }
                break;
            case R.id.bonus_open_close:
                animOutOpen();
                break;
            default:
                break;
        }
    }

    /**
     * Appends the items and, only when the overlay is not attached, attaches it and binds the
     * head; while it is attached, new items wait their turn. When the queue is empty, bs must not
     * be empty, since get(0) would throw.
     */
    public void show(List<Bonus> bs) {
        bonuses.addAll(bs);

        if (!isAdd()) {
            addToWindow();
            bindBonus(bonuses.get(0));
        }
    }

    /**
     * A non-empty id means the item still has to be opened: the id goes into the open button's
     * tag, and the message falls back from name to eventName. An empty id shows cName, and cDes
     * parsed as HTML, directly on the opened panel.
     */
    private void bindBonus(Bonus info) {
        if (!Util.isEmpty(info.id)) {
            bonusUnopenOpen.setTag(info.id);
            bonusUnopenMessage.setText(Util.isEmpty(info.name) ? info.eventName : info.name);
            animInUnOpen();
        } else {
            bonusOpenContent.setText(info.cName);
            if (Util.isEmpty(info.cDes)) {
                bonusOpenHint.setText("");
            } else {
                bonusOpenHint.setText(Html.fromHtml(info.cDes));
            }

            animInOpen();
        }
    }

    private void animInUnOpen() {
        bonusOpenLayout.setVisibility(GONE);
        bonusOpenEffect.setVisibility(GONE);
        bonusUnopenLayout.setVisibility(VISIBLE);

        bonusUnopenLayout.startAnimation(animIn);
    }

    /**
     * Ends in animOut's listener, which advances the queue.
     */
    private void animOutUnOpen() {
        bonusOpenLayout.setVisibility(GONE);
        bonusOpenEffect.setVisibility(GONE);
        bonusUnopenCancel.setVisibility(GONE);
        bonusUnopenLayout.setVisibility(VISIBLE);

        bonusUnopenLayout.startAnimation(animOut);
    }

    /**
     * Plays openId once at normal rate, then hides the unopened panel with animSwitchOut, which
     * hands over to animSwitchIn.
     */
    private void animSwitchOpen() {
        soundPool.play(openId, 2f, 2f, 0, 0, 1f);
        bonusUnopenLayout.startAnimation(animSwitchOut);
    }

    /**
     * Skips the switch-out step because nothing unopened is on screen. The effect image stays
     * hidden until animSwitchIn ends.
     */
    private void animInOpen() {
        soundPool.play(openId, 2f, 2f, 0, 0, 1f);
        bonusUnopenLayout.setVisibility(GONE);
        bonusOpenEffect.setVisibility(GONE);
        bonusOpenLayout.startAnimation(animSwitchIn);
    }

    private void animOutOpen() {
        bonusUnopenLayout.setVisibility(GONE);
        bonusUnopenCancel.setVisibility(GONE);
        bonusOpenEffect.setVisibility(GONE);
        bonusOpenLayout.setVisibility(VISIBLE);

        bonusOpenLayout.startAnimation(animOut);
    }

    /**
     * Compares by identity, so an equal but distinct Bonus object does not count as the head.
     */
    private boolean isHead(Bonus b) {
        return b != null && !bonuses.isEmpty() && bonuses.get(0) == b;
    }

    /**
     * Drops the head and returns the new one. Size 3 leaves 2 items and returns the former second
     * item. Size 1 leaves the list empty and returns null, as does an empty list.
     */
    private Bonus remove() {
        if (bonuses.size() > 1) {
            bonuses.remove(0);
            return bonuses.get(0);
        } else if (bonuses.size() == 1) {
            bonuses.remove(0);
        }
        return null;
    }

    /**
     * A visible opened panel means the head has already been opened, so it is dropped. The rest,
     * including an unopened head, is returned to the caller, then the queue is emptied and the
     * overlay removed.
     */
    public List<Bonus> dismiss() {
        List<Bonus> tmp = new ArrayList<>();
        if (bonusOpenLayout.getVisibility() == VISIBLE) {
            bonuses.remove(0);
        }
        tmp.addAll(bonuses);
        bonuses.clear();
        removeFromWindow();

        return tmp;
    }

    /**
     * From KitKat on, isAttachedToWindow is also checked; earlier versions rely only on having a
     * parent.
     */
    private boolean isAdd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return BonusView.this.isAttachedToWindow() || getParent() != null;
        } else {
            return getParent() != null;
        }
    }

    /**
     * The isAdd guard keeps the view from being added while it is already attached. Returns
     * whether it was added.
     */
    private boolean addToWindow() {
        if (wm != null && !isAdd()) {
            wm.addView(this, wmParams);
            return true;
        }
        return false;
    }

    /**
     * removeViewImmediate detaches the view before the method returns. Returns false when the view
     * was not attached.
     */
    private boolean removeFromWindow() {
        if (wm != null && isAdd()) {
            wm.removeViewImmediate(this);
            return true;
        }
        return false;
    }
}
