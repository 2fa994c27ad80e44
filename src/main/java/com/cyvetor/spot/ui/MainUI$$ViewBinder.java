/*
 * Connects MainUI's declared view fields and click handlers to the views of its layout. bind goes
 * through a fixed list of resource ids. For each id it looks up the required view through the
 * Finder, casts it to the field's declared type and stores it on the target. For ids tied to a
 * handler it also installs a debounced click listener that forwards to MainUI.jump, menuSwitch or
 * audionState. unbind clears the stored references, and bind must run before MainUI reads any of
 * these fields.
 */
package com.cyvetor.spot.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

/**
 * Generic over T, so a subclass of MainUI binds through the same code. The fields and handlers
 * touched here must stay non-private in MainUI, because this class assigns and calls them directly
 * from the same package.
 */
public class MainUI$$ViewBinder<T extends com.cyvetor.spot.ui.MainUI> implements ButterKnife.ViewBinder<T> {
  /**
   * For MainUI, source is the activity itself, which the Finder searches; target receives the
   * results. If any id is missing from the layout, findRequiredView fails and names the field or
   * method in the quoted description. The bind then stops instead of leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. Each listener is attached to the view
    // found just before it, so a listener line must stay directly after its own lookup and never
    // move past the next assignment.
    View view;
    // castView checks the found view against the field type and reports a mismatch with the same
    // description text. Changing a widget's type in the layout therefore means changing the field
    // type both here and in MainUI.
    view = finder.findRequiredView(source, R.id.main_drawer, "field 'mainDrawer'");
    target.mainDrawer = (DrawerLayout) finder.castView(view, R.id.main_drawer, "field 'mainDrawer'");
    view = finder.findRequiredView(source, R.id.main_mine, "field 'mainMine'");
    target.mainMine = (LinearLayout) finder.castView(view, R.id.main_mine, "field 'mainMine'");
    // The description names both the field and the handler because this one id serves both; the
    // same pattern repeats for every clickable drawer entry below.
    view = finder.findRequiredView(source, R.id.mine_sos, "field 'mineSos' and method 'jump'");
    target.mineSos = (ImageView) finder.castView(view, R.id.mine_sos, "field 'mineSos'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap opens one screen rather than two. doClick passes the clicked
    // view so jump can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_thumb, "field 'mineThumb' and method 'jump'");
    target.mineThumb = (ImageView) finder.castView(view, R.id.mine_thumb, "field 'mineThumb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    // mineSignLayout is declared as a plain View in MainUI, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.mine_sign_layout, "field 'mineSignLayout'");
    target.mineSignLayout = view;
    view = finder.findRequiredView(source, R.id.mine_sign, "field 'mineSign' and method 'jump'");
    target.mineSign = (ImageView) finder.castView(view, R.id.mine_sign, "field 'mineSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mineName'");
    target.mineName = (TextView) finder.castView(view, R.id.mine_name, "field 'mineName'");
    // Although mineUnSign is only a TextView, it still forwards to jump, where its id opens the
    // sign-in screen.
    view = finder.findRequiredView(source, R.id.mine_unsign, "field 'mineUnSign' and method 'jump'");
    target.mineUnSign = (TextView) finder.castView(view, R.id.mine_unsign, "field 'mineUnSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_age_and_sex, "field 'mineAgeAndSex'");
    target.mineAgeAndSex = (TextView) finder.castView(view, R.id.mine_age_and_sex, "field 'mineAgeAndSex'");
    view = finder.findRequiredView(source, R.id.mine_issued_num, "field 'mineIssuedNum'");
    target.mineIssuedNum = (TextView) finder.castView(view, R.id.mine_issued_num, "field 'mineIssuedNum'");
    view = finder.findRequiredView(source, R.id.mine_issued, "field 'mineIssued' and method 'jump'");
    target.mineIssued = (LinearLayout) finder.castView(view, R.id.mine_issued, "field 'mineIssued'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_follower_num, "field 'mineFollowerNum'");
    target.mineFollowerNum = (TextView) finder.castView(view, R.id.mine_follower_num, "field 'mineFollowerNum'");
    view = finder.findRequiredView(source, R.id.mine_follower, "field 'mineFollower' and method 'jump'");
    target.mineFollower = (LinearLayout) finder.castView(view, R.id.mine_follower, "field 'mineFollower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_fans_num, "field 'mineFansNum'");
    target.mineFansNum = (TextView) finder.castView(view, R.id.mine_fans_num, "field 'mineFansNum'");
    view = finder.findRequiredView(source, R.id.mine_fans, "field 'mineFans' and method 'jump'");
    target.mineFans = (LinearLayout) finder.castView(view, R.id.mine_fans, "field 'mineFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    // The drawer's menu rows all follow one shape: look up, cast, attach a jump listener. Adding a
    // row means adding its id here, a field in MainUI and a case in MainUI.jump.
    view = finder.findRequiredView(source, R.id.mine_event_official, "field 'mineEventOfficial' and method 'jump'");
    target.mineEventOfficial = (TextView) finder.castView(view, R.id.mine_event_official, "field 'mineEventOfficial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_sport, "field 'mineSport' and method 'jump'");
    target.mineSport = (TextView) finder.castView(view, R.id.mine_sport, "field 'mineSport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_event_mine, "field 'mineEventMine' and method 'jump'");
    target.mineEventMine = (TextView) finder.castView(view, R.id.mine_event_mine, "field 'mineEventMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_order, "field 'mineOrder' and method 'jump'");
    target.mineOrder = (TextView) finder.castView(view, R.id.mine_order, "field 'mineOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_message_num, "field 'mineMessageNum'");
    target.mineMessageNum = (TextView) finder.castView(view, R.id.mine_message_num, "field 'mineMessageNum'");
    view = finder.findRequiredView(source, R.id.mine_message, "field 'mineMessage' and method 'jump'");
    target.mineMessage = (LinearLayout) finder.castView(view, R.id.mine_message, "field 'mineMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting, "field 'mineSetting' and method 'jump'");
    target.mineSetting = (TextView) finder.castView(view, R.id.mine_setting, "field 'mineSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_coupon_num, "field 'mineCouponNum'");
    target.mineCouponNum = (TextView) finder.castView(view, R.id.mine_coupon_num, "field 'mineCouponNum'");
    view = finder.findRequiredView(source, R.id.mine_coupon, "field 'mineCoupon' and method 'jump'");
    target.mineCoupon = (LinearLayout) finder.castView(view, R.id.mine_coupon, "field 'mineCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_integral, "field 'mineIntegral' and method 'jump'");
    target.mineIntegral = (TextView) finder.castView(view, R.id.mine_integral, "field 'mineIntegral'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
    // The bottom bar starts here. Its four tab containers forward to menuSwitch, which picks the
    // fragment from the clicked view's id.
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = (FrameLayout) finder.castView(view, R.id.main_content, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.main_menu, "field 'mainMenu'");
    target.mainMenu = (LinearLayout) finder.castView(view, R.id.main_menu, "field 'mainMenu'");
    view = finder.findRequiredView(source, R.id.main_menu_home, "field 'mainMenuHome' and method 'menuSwitch'");
    target.mainMenuHome = (FrameLayout) finder.castView(view, R.id.main_menu_home, "field 'mainMenuHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.menuSwitch(view);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_audio, "field 'mainMenuAudio' and method 'menuSwitch'");
    target.mainMenuAudio = (FrameLayout) finder.castView(view, R.id.main_menu_audio, "field 'mainMenuAudio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.menuSwitch(view);
      }
    });
    view = finder.findRequiredView(source, R.id.main_audio_image, "field 'mainAudioImage'");
    target.mainAudioImage = (ImageView) finder.castView(view, R.id.main_audio_image, "field 'mainAudioImage'");
    // audionState takes no argument, so this listener ignores the clicked view. MainUI reads the
    // playback state from mainAudioState's tag instead.
    view = finder.findRequiredView(source, R.id.main_audio_state, "field 'mainAudioState' and method 'audionState'");
    target.mainAudioState = (ImageView) finder.castView(view, R.id.main_audio_state, "field 'mainAudioState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.audionState();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_found, "field 'mainMenuFound' and method 'menuSwitch'");
    target.mainMenuFound = (FrameLayout) finder.castView(view, R.id.main_menu_found, "field 'mainMenuFound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.menuSwitch(view);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_mall, "field 'mainMenuMall' and method 'menuSwitch'");
    target.mainMenuMall = (FrameLayout) finder.castView(view, R.id.main_menu_mall, "field 'mainMenuMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.menuSwitch(view);
      }
    });
    // main_top has a handler but no field, so nothing is stored and unbind has nothing to clear
    // for it. Its clicks reach jump, which returns at once for this id.
    view = finder.findRequiredView(source, R.id.main_top, "method 'jump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jump(view);
      }
    });
  }

  /**
   * Sets each of the 33 fields assigned in bind back to null, so the target stops holding views
   * after unbinding. Listeners already installed on the views are not removed.
   */
  @Override
  public void unbind(T target) {
    target.mainDrawer = null;
    target.mainMine = null;
    target.mineSos = null;
    target.mineThumb = null;
    target.mineSignLayout = null;
    target.mineSign = null;
    target.mineName = null;
    target.mineUnSign = null;
    target.mineAgeAndSex = null;
    target.mineIssuedNum = null;
    target.mineIssued = null;
    target.mineFollowerNum = null;
    target.mineFollower = null;
    target.mineFansNum = null;
    target.mineFans = null;
    target.mineEventOfficial = null;
    target.mineSport = null;
    target.mineEventMine = null;
    target.mineOrder = null;
    target.mineMessageNum = null;
    target.mineMessage = null;
    target.mineSetting = null;
    target.mineCouponNum = null;
    target.mineCoupon = null;
    target.mineIntegral = null;
    target.mainContent = null;
    target.mainMenu = null;
    target.mainMenuHome = null;
    target.mainMenuAudio = null;
    target.mainAudioImage = null;
    target.mainAudioState = null;
    target.mainMenuFound = null;
    target.mainMenuMall = null;
  }
}
