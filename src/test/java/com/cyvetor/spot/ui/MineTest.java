/*
 * Drives the signed-in user's address book, coupons, points exchange and message centre screens
 * against the backend started before each test. It checks what the screens show and what the
 * server returns through the same API interface the app uses. Counts are read from the server
 * before a step so they can be compared afterwards, whatever earlier tests left behind. Each test
 * builds its activities with Robolectric and waits for asynchronous loads before asserting.
 */
package com.cyvetor.spot.ui;

import static com.cyvetor.spot.ui.InvitesTest.app;
import static com.cyvetor.spot.ui.InvitesTest.await;
import static com.cyvetor.spot.ui.InvitesTest.call;
import static com.cyvetor.spot.ui.InvitesTest.awaitRows;
import static com.cyvetor.spot.ui.InvitesTest.child;
import static com.cyvetor.spot.ui.InvitesTest.click;
import static com.cyvetor.spot.ui.InvitesTest.fragment;
import static com.cyvetor.spot.ui.InvitesTest.pick;
import static com.cyvetor.spot.ui.InvitesTest.signIn;
import static com.cyvetor.spot.ui.InvitesTest.sure;
import static com.cyvetor.spot.ui.InvitesTest.text;
import static com.cyvetor.spot.ui.InvitesTest.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Sqlite;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.MineAddress;
import com.cyvetor.spot.data.MineCoupon;
import com.cyvetor.spot.data.MineMessage;
import com.cyvetor.spot.data.OrderCoupon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, coupons, points and messages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The backend starts first, then the local database is bound to the application, then the
     * sign-in runs, so every screen opens with a session.
     */
    @Before
    public void start() {
        Backend.start();
        Sqlite.init(app());
        signIn("13800000001", "123456");
    }

    /** Add with the area picker (a bad phone refused), list, pick for an order, edit, delete. */
    @Test
    public void addressesAddListPickEditDelete() {
        // Taking the count first lets the list and delete checks hold no matter how many addresses
        // already exist on the server.
        int before = addresses().size();
        MineAddressEditUI edit = Robolectric.buildActivity(MineAddressEditUI.class).setup().get();
        text(edit, R.id.address_name, "小游");
        // A four-digit phone number must be refused locally with a toast, so the first save fails
        // before a valid number is typed.
        text(edit, R.id.address_tel, "1234");
        edit.onMenuClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        text(edit, R.id.address_tel, "13900000009");
        // The area row opens a picker dialog, and the await keeps the test from picking before it
        // shows. Picking indexes 0, 0, 1 must give province, city and district joined into one
        // string.
        click(edit.findViewById(R.id.address_area_layout));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick(0, 0, 1);
        assertEquals("福建省厦门市湖里区", text(edit, R.id.address_area));
        text(edit, R.id.address_addr, "湖边路2号");
        edit.onMenuClick();
        await(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        MineAddressUI list = Robolectric.buildActivity(MineAddressUI.class).setup().get();
        // The new address is expected at the head of the list and marked as the default. Its full
        // address is the area string followed by the street.
        List<MineAddress> rows = awaitRows(recycler(list), before + 1);
        MineAddress added = rows.get(0);
        assertEquals("福建省厦门市湖里区湖边路2号", added.deliDtlAddr);
        assertEquals(1, added.defaultDeli);

        // With the boolean other-extra set, the same list acts as a picker. A row click finishes
        // with RESULT_OK and the chosen address as the item extra instead of opening the editor.
        Intent pickIntent = new Intent(app(), MineAddressUI.class).putExtra("intent:other", true);
        MineAddressUI picker = Robolectric.buildActivity(MineAddressUI.class, pickIntent).setup().get();
        RecyclerView pickList = recycler(picker);
        awaitRows(pickList, before + 1);
        click(child(pickList, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(added.deliId, shadowOf(picker).getResultIntent().<MineAddress>getParcelableExtra("intent:item").deliId);

        // Passing the existing address as the item extra puts the editor in edit mode, so saving
        // changes that record. The server's first row then carries the new street.
        edit = Robolectric.buildActivity(MineAddressEditUI.class,
                new Intent(app(), MineAddressEditUI.class).putExtra("intent:item", added)).setup().get();
        text(edit, R.id.address_addr, "湖边路3号");
        edit.onMenuClick();
        await(edit::isFinishing);
        assertEquals("福建省厦门市湖里区湖边路3号", addresses().get(0).deliDtlAddr);

        edit = Robolectric.buildActivity(MineAddressEditUI.class,
                new Intent(app(), MineAddressEditUI.class).putExtra("intent:item", added)).setup().get();
        // Delete is reached from the editor in edit mode. Afterwards the server count is back to
        // the value taken at the start.
        click(edit.findViewById(R.id.address_delete));
        await(edit::isFinishing);
        assertEquals(before, addresses().size());
    }

    /** Online and offline coupons with their counts, an offline one's detail, an order's coupons. */
    @Test
    public void couponsWithCountsDetailAndOrderCoupons() {
        // The two types are fetched separately so the tab titles, which put each count in
        // brackets, can be matched exactly.
        int mall = coupons(1).size();
        int electronic = coupons(2).size();
        MineCouponUI coupons = Robolectric.buildActivity(MineCouponUI.class).setup().get();
        await(() -> hasText(coupons, "商城优惠券(" + mall + ")") && hasText(coupons, "电子优惠券(" + electronic + ")"));
        // Waiting for as many offline rows as the type-2 query returned ties this list to that
        // query.
        RecyclerView offlineList = fragment(coupons, MineCouponOfflineFM.class).getRefreshView().getRecyclerView();
        MineCoupon coupon = InvitesTest.<MineCoupon>awaitRows(offlineList, electronic).get(0);
        click(child(offlineList, 0));
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MineCouponOfflineDetailUI.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real detail activity, which must show the first
        // row's code and the unused state.
        MineCouponOfflineDetailUI detail = Robolectric.buildActivity(MineCouponOfflineDetailUI.class, intent).setup().get();
        assertEquals(coupon.code, text(detail, R.id.detail_code));
        assertEquals("未使用", text(detail, R.id.detail_state));

        // The template's num is the only part that varies. With one item at 58.0 the first coupon
        // has state 2. With two items the first coupon becomes selectable and the second stays at
        // state 2.
        String goods = "[{\"gId\":\"1\",\"sId\":\"1\",\"num\":\"%d\",\"price\":\"58.0\"}]";
        MineCouponOnlineUI small = Robolectric.buildActivity(MineCouponOnlineUI.class,
                new Intent(app(), MineCouponOnlineUI.class).putExtra("intent:other", String.format(goods, 1))).setup().get();
        assertEquals("2", InvitesTest.<OrderCoupon>awaitRows(fragment(small, MineCouponGoodsFM.class).getRefreshView().getRecyclerView(), 2).get(0).state);
        Intent order = new Intent(app(), MineCouponOnlineUI.class).putExtra("intent:other", String.format(goods, 2));
        MineCouponOnlineUI online = Robolectric.buildActivity(MineCouponOnlineUI.class, order).setup().get();
        RecyclerView orderList = fragment(online, MineCouponGoodsFM.class).getRefreshView().getRecyclerView();
        List<OrderCoupon> usable = awaitRows(orderList, 2);
        assertEquals("2", usable.get(1).state);
        // A row in state 2 is refused with a toast; the result intent is read only after the click
        // on row 0.
        click(child(orderList, 1));
        assertEquals("优惠卷不可用", ShadowToast.getTextOfLatestToast());
        click(child(orderList, 0));
        assertEquals(usable.get(0).id, shadowOf(online).getResultIntent().<OrderCoupon>getParcelableExtra("intent:item").id);
    }

    /** Points buy a coupon and are taken; too few points fail with the server's message. */
    @Test
    public void pointsExchangeCoupons() {
        // The sign-in returns the user, whose integral field is the starting balance the screen
        // must show.
        int score = signIn("13800000001", "123456").integral;
        int offline = coupons(2).size();
        MineIntegralUI integral = Robolectric.buildActivity(MineIntegralUI.class).setup().get();
        assertEquals("" + score, text(integral, R.id.integral_value));
        RecyclerView list = recycler(integral);
        awaitRows(list, 2);
        // Exchanging the first offer and confirming costs 10 points and adds one type-2 coupon.
        // The second offer, confirmed the same way, fails with the server's not-enough-points
        // message and leaves the balance unchanged.
        click(child(list, 0).findViewById(R.id.item_button));
        sure();
        await(() -> ("" + (score - 10)).equals(text(integral, R.id.integral_value)));
        assertEquals(offline + 1, coupons(2).size());
        click(child(list, 1).findViewById(R.id.item_button));
        sure();
        await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + (score - 10), text(integral, R.id.integral_value));
    }

    /** Unread counts, a category's list read and cleared, a message's detail, a push that opens one. */
    @Test
    public void messagesCountsListDetailAndPush() {
        // Per-category unread counts come from the seeded data: 2 system messages and 1 invitation
        // message.
        MineMessageUI hub = Robolectric.buildActivity(MineMessageUI.class).setup().get();
        await(() -> "2".equals(text(hub, R.id.message_system_num)) && "1".equals(text(hub, R.id.message_invite_num)));
        click(hub.findViewById(R.id.message_system_layout));
        Intent intent = shadowOf(hub).getNextStartedActivity();

        MineMessagesUI messages = Robolectric.buildActivity(MineMessagesUI.class, intent).setup().get();
        RecyclerView list = recycler(messages);
        List<MineMessage> rows = awaitRows(list, 2);
        click(child(list, 0));
        // Opening a row passes the message as the item extra. The count the API then reports for
        // these arguments must fall to 1, so the test waits for it.
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(rows.get(0).id, open.<MineMessage>getParcelableExtra("intent:item").id);
        await(() -> call(Api.self(SpotAsk.class).messages(1, 1, 1)).result.data.msgCount == 1);
        // The menu action, once confirmed, clears the whole category, so the list must end with no
        // rows.
        messages.onMenuClick();
        sure();
        awaitRows(list, 0);

        // A notification-opened broadcast whose JSON extra has type 1 and target id 3 must make
        // the application start the message detail. The detail then loads that message's title and
        // content.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"jpType\":1,\"targetId\":\"3\"}");
        app().sendBroadcast(push);
        InvitesTest.step();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MineMessageDetailUI.class.getName(), opened.getComponent().getClassName());
        MineMessageDetailUI detail = Robolectric.buildActivity(MineMessageDetailUI.class, opened).setup().get();
        await(() -> "活动报名成功".equals(text(detail, R.id.message_name)));
        assertEquals("您已报名摄影大赛。", text(detail, R.id.message_content));
    }

    /**
     * Each list screen here puts its RecyclerView inside the shared refresh widget under the same
     * id, so one lookup serves every list.
     */
    static RecyclerView recycler(Activity ui) {
        return ((abs.widget.refresh.RMRecyclerView) ui.findViewById(R.id.abs_refresh_recycler_view)).getRecyclerView();
    }

    /**
     * Asks for page 1 with 50 rows, so the counts taken from it are exact only while a type holds
     * at most 50 coupons.
     */
    static List<MineCoupon> coupons(int type) {
        return call(Api.self(SpotAsk.class).coupons(type, 1, 50)).result.data();
    }

    static List<MineAddress> addresses() {
        // Uses the same single page of 50, so the before and after counts of the address test rely
        // on that limit.
        return call(Api.self(SpotAsk.class).addresses(1, 50)).result.data();
    }

    /**
     * Checks every view collected under the window's decor view and returns true on the first
     * TextView whose text equals the string exactly. contentEquals also matches text that is not a
     * String.
     */
    static boolean hasText(Activity ui, String text) {
        for (View view : views(ui.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }
}
