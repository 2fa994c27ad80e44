package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Ibs;
import abs.data.ask.Call;
import abs.data.Sqlite;
import abs.ui.adapter.AbrAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Activities: publish and edit, apply and leave, applicants, official activities. */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {

    @Before
    public void start() {
        Backend.start();
        Sqlite.init(app());
    }

    /** InviteEditUI refuses a missing title and a start after the end, publishes; InviteFM lists it; it is edited. */
    @Test
    public void publishesListsAndEdits() {
        signIn("13800000001", "123456");
        InviteEditUI edit = Robolectric.buildActivity(InviteEditUI.class, new Intent(app(), InviteEditUI.class)).setup().get();
        edit.onMenuClick();
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());

        text(edit, R.id.invite_title, "湖畔音乐会");
        pickDay(edit, R.id.invite_end_layout, 5, 10);
        pickDay(edit, R.id.invite_start_layout, 5, 20);
        assertEquals("开始时间需小于等于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(edit, R.id.invite_start));
        pickDay(edit, R.id.invite_start_layout, 5, 1);
        pickDay(edit, R.id.invite_sign_stop_layout, 4, 30);
        text(edit, R.id.invite_apply_limit, "20");
        text(edit, R.id.invite_address, "湖畔草坪");
        text(edit, R.id.invite_content, "一起听音乐");
        edit.<android.widget.CheckBox>findViewById(R.id.invite_agreement_check).setChecked(true);
        edit.onMenuClick();
        await(edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the publisher's own list, InviteFM as MineIssuedUI's third tab, shows it first, with its days from the pickers
        MineIssuedUI issued = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        RecyclerView list = ((InviteFM) PostsEnv.tab(issued.issuedFmPager, 2)).getRefreshView().getRecyclerView();
        Invite published = InvitesTest.<Invite>awaitRows(list, 2).get(0);
        assertEquals("湖畔音乐会", ((TextView) child(list, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("未开始", ((TextView) child(list, 0).findViewById(R.id.item_state)).getText().toString());
        assertEquals(nextYear() + "-05-01", published.startDT);
        assertEquals(nextYear() + "-05-10", published.endDT);

        // edited later from its detail, as InviteFM's manage menu does
        Intent intent = new Intent(app(), InviteEditUI.class);
        intent.putExtra("intent:item", call(Api.self(SpotAsk.class).inviteDetail(published.id, "TPL002")).result.data());
        edit = Robolectric.buildActivity(InviteEditUI.class, intent).setup().get();
        text(edit, R.id.invite_apply_limit, "30");
        edit.<android.widget.CheckBox>findViewById(R.id.invite_agreement_check).setChecked(true);
        edit.onMenuClick();
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30", call(Api.self(SpotAsk.class).inviteDetail(published.id, "TPL002")).result.data().applyLimit);
        // and its detail has what InviteDetailUI's share sends
        assertEquals("湖畔音乐会", call(Api.self(SpotAsk.class).inviteDetail(published.id, "TPL002")).result.data().shareTitle);
    }

    /** InviteDetailUI shows comments; another user applies and exits there; the owner removes one. */
    @Test
    public void appliesExitsAndOwnerRemoves() throws Exception {
        signIn("13800000002", "654321");
        call(Api.self(SpotAsk.class).comment("3", "1", "记得带水", ""));
        signIn("13800000001", "123456");
        InviteDetailUI detail = Robolectric.buildActivity(InviteDetailUI.class,
                new Intent(app(), InviteDetailUI.class).putExtra("intent:item", invite("1"))).setup().get();
        List<com.cyvetor.spot.data.Comment> comments = awaitRows(detail.getRefreshView().getRecyclerView(), 1);
        assertEquals("记得带水", comments.get(0).content);
        TextView hint = detail.getTitlebar().findViewById(R.id.apply_hint);
        assertEquals("报名", hint.getText().toString());
        click((View) hint.getParent());
        await(() -> "退出".equals(hint.getText().toString()));
        click((View) hint.getParent());
        confirmPop(detail);
        await(() -> "报名".equals(hint.getText().toString()));
        assertEquals(0, invite("1").applyNum);
        click((View) hint.getParent());
        await(() -> "退出".equals(hint.getText().toString()));

        signIn("13800000002", "654321");
        Intent intent = new Intent(app(), InviteApplyUI.class).putExtra("intent:item", invite("1"));
        InviteApplyUI apply = Robolectric.buildActivity(InviteApplyUI.class, intent).setup().get();
        RecyclerView list = apply.findViewById(R.id.apply_list);
        awaitRows(list, 1);
        assertEquals("小游", ((TextView) child(list, 0).findViewById(R.id.item_name)).getText().toString());
        click(child(list, 0).findViewById(R.id.item_delete));
        sure();
        awaitRows(list, 0);
        assertEquals(0, invite("1").applyNum);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }

    /** InviteOfficialUI shows the ads and an official activity, whose detail applies; MineInviteUI lists mine. */
    @Test
    public void officialActivitiesAndMine() {
        signIn("13800000002", "654321");
        ActivityController<InviteOfficialUI> screen = Robolectric.buildActivity(InviteOfficialUI.class).setup();
        InviteOfficialUI official = screen.get();
        // the ads and the official activity answer on their own threads, in either order
        await(() -> !text(official, R.id.official_name).isEmpty()
                && Sqlite.select(com.cyvetor.spot.data.Ad.class).where("code = 9").count() > 0);
        assertEquals("摄影大赛", text(official, R.id.official_name));
        assertEquals(1, Sqlite.select(com.cyvetor.spot.data.Ad.class).where("code = 9").count());
        // back on the screen, its stored ad still opens the ad's page
        screen.pause().resume();
        ViewPager ads = (ViewPager) official.officialAd.getChildAt(0);
        await(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        assertEquals(WebUI.class.getName(), shadowOf(official).getNextStartedActivity().getComponent().getClassName());
        click(official.findViewById(R.id.official_one));
        Intent intent = shadowOf(official).getNextStartedActivity();
        assertEquals(InviteOfficialDetailUI.class.getName(), intent.getComponent().getClassName());
        InviteOfficialDetailUI detail = Robolectric.buildActivity(InviteOfficialDetailUI.class, intent).setup().get();
        TextView hint = detail.getTitlebar().findViewById(R.id.apply_hint);
        await(() -> "报名".equals(hint.getText().toString()));
        click((View) hint.getParent());
        await(() -> "退出".equals(hint.getText().toString()));

        MineInviteUI mine = Robolectric.buildActivity(MineInviteUI.class).setup().get();
        InviteOfficialFM officials = fragment(mine, InviteOfficialFM.class);
        assertEquals("摄影大赛", InvitesTest.<Invite>awaitRows(officials.getRefreshView().getRecyclerView(), 1).get(0).name);
        fragment(mine, InviteFM.class);
    }

    // ---- shared by the screens' tests of issues 11 and 14

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as SignInUI and MainUI leave it: the Sign and the User stored, uid and token set. */
    static Sign signIn(String phone, String pwd) {
        Sign sign = Backend.signIn(phone, pwd);
        Sqlite.delete(Sign.class);
        Sqlite.insert(sign, "");
        User user = call(Api.self(SpotAsk.class).taUserInfo(sign.uid)).result.data();
        user.uid = sign.uid;
        Sqlite.delete(User.class);
        Sqlite.insert(user, "");
        return sign;
    }

    static Invite invite(String id) {
        for (Invite invite : call(Api.self(SpotAsk.class).invites("0", 1, 50)).result.data()) {
            if (id.equals(invite.id)) {
                return invite;
            }
        }
        throw new AssertionError("no activity " + id);
    }

    static int nextYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    static void text(Activity ui, int id, String text) {
        ((TextView) ui.findViewById(id)).setText(text);
    }

    /** Opens the day picker by its row and picks next year's month and day. */
    static void pickDay(Activity ui, int row, int month, int day) {
        click(ui.findViewById(row));
        pick(1, month - 1, day - 1);
    }

    /** Clicks as a user would: after the looper ran what is due, so ButterKnife's debounce let go. */
    static void click(View view) {
        step();
        view.performClick();
    }

    /**
     * Moves the clock on by a frame and runs what is due then. RMIndicator's pull animation reposts
     * each frame at once, so the looper is never run to idle while it moves.
     */
    static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Steps until the condition holds: the stand-in answers on other threads. Fails after ten seconds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            step();
            SystemClock.sleep(2);
        }
    }

    /** A call of the app's own, once the screens' animations have run out. */
    static <T extends Ibs> Backend.Answer<T> call(Call<T> call) {
        for (int i = 0; i < 100; i++) {
            step();
        }
        return Backend.call(call);
    }

    /** Sets the wheels of the picker shown last to these positions and confirms. */
    static void pick(int... positions) {
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && wheel < positions.length) {
                ((NumberPicker) view).setValue(positions[wheel++]);
            }
        }
        for (View view : views) {
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                click(view);
            }
        }
    }

    /** Presses the sure button of the abs dialog shown last. */
    static void sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.abs_dialog_button_sure));
    }

    static void confirmPop(Activity ui) throws Exception {
        Field field = ui.getClass().getDeclaredField("popConfirm");
        field.setAccessible(true);
        click(((PopupWindow) field.get(ui)).getContentView().findViewById(R.id.pop_confirm));
    }

    static List<View> views(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Waits until the list holds this many rows, laid out. */
    @SuppressWarnings("unchecked")
    static <T> List<T> awaitRows(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && ((AbrAdapter<T>) list.getAdapter()).data().size() == count);
        for (int i = 0; i < 100; i++) {
            step();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((AbrAdapter<T>) list.getAdapter()).data();
    }

    static View child(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <F extends Fragment> F fragment(FragmentActivity ui, Class<F> type) {
        for (Fragment fragment : ui.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
