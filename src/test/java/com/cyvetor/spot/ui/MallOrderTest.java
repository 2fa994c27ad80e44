/*
 * Drives the mall's cart, order, payment, order-detail, order-tab and refund screens under
 * Robolectric and checks the results in both the UI and the tables of the SpotServer that
 * Backend.start() returns. Each test runs after signIn, which resets the signed-in user's cart to
 * three known lines, so every test begins with the same cart. The helper order clones seeded order
 * 9001 into a fresh row in a chosen state. The helper tab pages through my-orders fragments while
 * stepping the main looper's clock. Actions are followed by Backend.await polls, because the
 * screens answer asynchronously.
 */
package com.cyvetor.spot.ui;

import static com.cyvetor.spot.ui.MallTest.idle;
import static com.cyvetor.spot.ui.MallTest.open;
import static com.cyvetor.spot.ui.MallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AblFM;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.MineOrderRefund;
import com.cyvetor.spot.data.OrderCoupon;
import com.cyvetor.spot.view.CartView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SpotServer;

/** Cart, order and payment, my orders, after-sale; against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderTest {

    /**
     * Assigned anew for each test in signIn; every test reads and edits its tables directly to set
     * up state and check results.
     */
    private SpotServer server;

    @Before
    public void signIn() {
        // The server must be started before signing in, and Sqlite must be initialised before the
        // local cart below is cleared.
        server = Backend.start();
        Sqlite.init(RuntimeEnvironment.getApplication());
        Backend.signIn("13800000001", "123456");
        // An empty local cart: the list refreshes without its pull animation, whose clock stands still here.
        Sqlite.delete(Cart.class);
        while (server.table("mallCarts").size() > 0) server.table("mallCarts").remove(0);
        // Three lines for the signed-in user: cart 101 holds 2 of goods 1, and carts 102 and 103
        // hold 1 each of goods 2 and 3. The cart test relies on these amounts.
        line("101", "1", "规格:罐装", 2);
        line("102", "2", "规格:盒装", 1);
        line("103", "3", "规格:单张", 1);
    }

    /**
     * Appends one cart row owned by the user that signIn logs in, with the given cart id, goods
     * id, spec text and amount.
     */
    private void line(String id, String goods, String spec, int num) {
        JsonObject line = new JsonObject();
        line.addProperty("cartId", id);
        line.addProperty("userId", "USER00000000000000001");
        line.addProperty("prodId", goods);
        line.addProperty("spec", spec);
        line.addProperty("num", num);
        server.table("mallCarts").add(line);
    }

    /** The cart by store; an amount within 1 and the stock; select all, the total and remove; the badge sums. */
    @Test
    public void cartAmountsSelectionTotalAndRemove() {
        MallCartUI ui = open(MallCartUI.class, new Intent());
        // Two rows, one per store, are built from the three seeded lines.
        Backend.await(() -> ui.getRecyclerAdapter().size() == 2);
        RecyclerView list = ui.getRecyclerView();
        View store = list.getChildAt(0);
        assertEquals("山水特产店", ((TextView) store.findViewById(R.id.item_name)).getText().toString());
        CartView cart = new CartView(ui);
        ui.addContentView(cart, new android.view.ViewGroup.LayoutParams(-2, -2));
        // With three lines seeded, the badge reads 3.
        assertEquals("3", ((TextView) cart.findViewById(R.id.cart_num)).getText().toString());

        store.findViewById(R.id.item_all).performClick();
        // Select-all on the first store makes its footer show the selected total. The row is
        // fetched again below because the refresh may rebind or replace the view.
        Backend.await(() -> "合计：134.5".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_money)).getText().toString()));
        store = list.getChildAt(0);

        store.findViewById(R.id.item_opt).performClick();
        // item_opt switches the row into edit mode; the looper must run before the amount buttons
        // and the delete button take clicks.
        idle();
        store = list.getChildAt(0);
        View amount = ((android.view.ViewGroup) store.findViewById(R.id.item_goods)).getChildAt(0);
        amount.findViewById(R.id.btn_increase).performClick();
        // Increase takes cart 101 from 2 to 3 on the server.
        Backend.await(() -> server.find("mallCarts", "cartId", "101").get("num").getAsInt() == 3);
        amount.findViewById(R.id.btn_decrease).performClick();
        amount.findViewById(R.id.btn_decrease).performClick();
        amount.findViewById(R.id.btn_decrease).performClick();
        // Three decreases from 3 would reach 0, but the amount stops at its lower bound of 1.
        Backend.await(() -> server.find("mallCarts", "cartId", "101").get("num").getAsInt() == 1);
        assertEquals("1", ((TextView) amount.findViewById(R.id.tv_amount)).getText().toString());

        store.findViewById(R.id.item_delete).performClick();
        // With the first store's lines selected, the delete leaves one of the user's three lines,
        // which is the other store's line.
        Backend.await(() -> server.filter("mallCarts", "userId", "USER00000000000000001").size() == 1);
    }

    /** The order screen shows the default address, the goods and the pay ways; the order is made, the stand-in answers unpaid. */
    @Test
    public void orderCreatedAndPaymentAnswersUnpaid() {
        // A one-store cart built by hand, as the cart screen would pass it in: 2 of goods 1 at 58
        // each, with a courier fee of 8.
        Cart cart = new Cart();
        cart.id = "1";
        cart.name = "山水特产店";
        cart.courier = "8";
        Cart.Goods goods = new Cart.Goods();
        goods.cId = "101";
        goods.gId = "1";
        goods.spec = "规格:罐装";
        goods.num = 2;
        goods.price = 58;
        cart.goodses = new ArrayList<>(Arrays.asList(goods));
        MallOrderCreateUI ui = open(MallOrderCreateUI.class, new Intent().putExtra("intent:item", cart));
        TextView name = ui.findViewById(R.id.order_address_name);
        Backend.await(() -> name.getText().length() > 0 && ui.findViewById(R.id.order_pay_alipay).getTag() != null);
        // The payable amount is 2 × 58 + 8 = 124.0.
        assertEquals("￥124.0", ((TextView) ui.findViewById(R.id.order_pay_money)).getText().toString());
        // the 满100 coupon, as its picker hands it back; one more of the goods waits in the cart
        OrderCoupon coupon = InvitesTest.call(Api.self(SpotAsk.class).orderCoupons(new Gson().toJson(cart.goods2Coupons()), 1, 1)).result.data().get(0);
        ui.findViewById(R.id.order_coupon_layout).performClick();
        // Plays back the coupon picker's answer; -1 is Activity.RESULT_OK.
        shadowOf(ui).receiveResult(shadowOf(ui).getNextStartedActivity(), -1, new Intent().putExtra("intent:item", coupon));
        // The 10 off from the coupon takes the payable amount from 124 to 114.00.
        assertEquals("￥114.00", ((TextView) ui.findViewById(R.id.order_pay_money)).getText().toString());
        // Cart 101 now holds 3, so the check at the end can show that ordering takes away the 2
        // ordered.
        server.find("mallCarts", "cartId", "101").addProperty("num", 3);

        idle();
        ui.findViewById(R.id.order_create).performClick();
        Backend.await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent result = shadowOf(ui).getNextStartedActivity();
        assertEquals(MallOrderPayResultUI.class.getName(), result.getComponent().getClassName());
        // With intent:other false, the result screen shows the failed-payment title.
        assertEquals(false, result.getBooleanExtra("intent:other", true));
        MallOrderPayResultUI shown = open(MallOrderPayResultUI.class, result);
        assertEquals("支付失败!", ((TextView) shown.findViewById(R.id.result_title)).getText().toString());

        List<JsonObject> orders = server.filter("mallOrders", "orderStatus", "1");
        // The order just created was appended last, so it is the newest unpaid row.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("114.0", order.get("payMny").getAsString());
        assertEquals("10.0", order.get("couponMny").getAsString());
        // A non-empty verifDt shows that the coupon was marked used.
        assertTrue(server.find("coupons", "couponId", coupon.id).get("verifDt").getAsString().length() > 0);
        // 3 − 2 ordered = 1 left in the cart.
        assertEquals(1, server.find("mallCarts", "cartId", "101").get("num").getAsInt());
    }

    /** A copy of a seeded order in the given state, under a new id. */
    private MineOrder order(String status) {
        // Deep-copied so that changing the status never touches the seeded 9001 row that other
        // tests clone.
        JsonObject row = server.find("mallOrders", "orderId", "9001").deepCopy();
        row.addProperty("orderId", server.nextId("mallOrders", "orderId"));
        row.addProperty("orderStatus", status);
        server.table("mallOrders").add(row);
        MineOrder order = new MineOrder();
        // Only the id is set on the MineOrder, because the detail screens load everything else
        // from the server by id.
        order.id = row.get("orderId").getAsString();
        return order;
    }

    /** Confirms the latest dialog. */
    private static void confirm() {
        // Clicks the positive button of the most recent dialog. The dialog must already be
        // showing, or getLatestDialog gives nothing to click.
        ShadowDialog.getLatestDialog().findViewById(abs.R.id.abs_dialog_button_sure).performClick();
    }

    /** The order detail pays (unpaid), cancels, deletes, confirms receipt; the logistics screen shows the shipment. */
    @Test
    public void orderDetailActsOnItsState() {
        MineOrder waiting = order("1");
        MineOrderDetailUI ui = open(MineOrderDetailUI.class, new Intent().putExtra("intent:item", waiting));
        TextView pay = ui.findViewById(R.id.order_button_2);
        // For an unpaid order (status 1), the second button is the pay button.
        Backend.await(() -> "去支付".equals(pay.getText().toString()));
        pay.performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Lets ButterKnife accept the next click after the pay attempt.
        idle();
        ui.findViewById(R.id.order_button_1).performClick();
        confirm();
        // Cancelling and then confirming moves the order to status 3.
        Backend.await(() -> "3".equals(server.find("mallOrders", "orderId", waiting.id).get("orderStatus").getAsString()));

        // Reopened with the same id, the now-cancelled order offers deletion on its second button.
        MineOrderDetailUI cancelled = open(MineOrderDetailUI.class, new Intent().putExtra("intent:item", waiting));
        TextView delete = cancelled.findViewById(R.id.order_button_2);
        Backend.await(() -> "删除订单".equals(delete.getText().toString()));
        delete.performClick();
        confirm();
        // After deletion, find returns null because the row is gone from the table.
        Backend.await(() -> server.find("mallOrders", "orderId", waiting.id) == null);

        // A shipped order (status 6) shows logistics on its first button and confirm-receipt on
        // its second.
        MineOrder shipped = order("6");
        MineOrderDetailUI sent = open(MineOrderDetailUI.class, new Intent().putExtra("intent:item", shipped));
        TextView logistics = sent.findViewById(R.id.order_button_1);
        Backend.await(() -> "物流单号".equals(logistics.getText().toString()));
        logistics.performClick();
        Intent next = shadowOf(sent).getNextStartedActivity();
        MineOrderLogisticsUI shipment = open(MineOrderLogisticsUI.class, next);
        TextView carrier = shipment.findViewById(R.id.logistics_name);
        Backend.await(() -> "顺丰速运".equals(carrier.getText().toString()));
        idle();
        sent.findViewById(R.id.order_button_2).performClick();
        confirm();
        // Confirming receipt moves the order to status 7.
        Backend.await(() -> "7".equals(server.find("mallOrders", "orderId", shipped.id).get("orderStatus").getAsString()));
    }

    /** My orders' tabs list the orders by state. */
    @Test
    public void orderTabsListByState() {
        MineOrder waiting = order("1");
        // The counts are taken after the new unpaid order is added, so each tab's expected size
        // includes it.
        int all = server.filter("mallOrders", "userId", "USER00000000000000001").size();
        int unpaid = server.filter("mallOrders", "orderStatus", "1").size();
        int shipped = server.filter("mallOrders", "orderStatus", "6").size();
        MineOrderUI ui = open(MineOrderUI.class, new Intent());
        tab(ui, 0, all);
        List<String> ids = new ArrayList<>();
        // Rows in tab 1 are collected by id, so the new order's row position can be found later.
        for (Object row : tab(ui, 1, unpaid).getRecyclerAdapter().data()) ids.add(((MineOrder) row).id);
        assertTrue(ids.contains(waiting.id));

        // an unpaid order cancelled meanwhile: paying it from the list fails, and its loading closes
        server.find("mallOrders", "orderId", waiting.id).addProperty("orderStatus", "3");
        // The tab is fetched again and the wait repeats with the same count, so the rows are laid
        // out before one is clicked.
        RecyclerView list = tab(ui, 1, unpaid).getRefreshView().getRecyclerView();
        InvitesTest.awaitRows(list, unpaid);
        InvitesTest.child(list, ids.indexOf(waiting.id)).findViewById(R.id.item_button_2).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the failure toast, the loading dialog must be dismissed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Tab 2 holds shipped orders, so its first row carries status 6.
        assertEquals("6", ((MineOrder) tab(ui, 2, shipped).getRecyclerAdapter().data().get(0)).status);
    }

    /**
     * Opens a tab of my orders and waits for its rows. The list starts refreshing, and shows what it
     * stored, on delays that run only as Robolectric's clock, which stands still unless moved, moves on.
     */
    private static AblFM<?, ?> tab(MineOrderUI ui, int index, int rows) {
        // The tab is found by index in the abs_fm_pager pager.
        AblFM<?, ?> tab = (AblFM<?, ?>) PostsEnv.tab(ui.findViewById(R.id.abs_fm_pager), index);
        Backend.await(() -> {
            // Each poll moves the paused main-looper clock on by 100 ms, so the tab's delayed
            // refresh and list update can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return tab.getRecyclerAdapter() != null && tab.getRecyclerAdapter().size() == rows;
        });
        return tab;
    }

    /** A refund asked with a reason; its detail; the return shipment written, an empty number refused. */
    @Test
    public void refundAskedShownAndReturnWritten() {
        MineOrder shipped = order("6");
        MineOrderDetailUI detail = open(MineOrderDetailUI.class, new Intent().putExtra("intent:item", shipped));
        RecyclerView goods = detail.findViewById(R.id.order_goods);
        // The cloned order has one goods row; its help button starts the refund request.
        Backend.await(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.order_help).performClick();
        MineOrder2RefundUI ask = open(MineOrder2RefundUI.class, shadowOf(detail).getNextStartedActivity());
        ((TextView) ask.findViewById(R.id.refund_des)).setText("不想要了");
        ask.findViewById(R.id.refund_submit).performClick();
        // refund_ok becomes visible once the server has accepted the request.
        Backend.await(() -> ask.findViewById(R.id.refund_ok).getVisibility() == View.VISIBLE);
        JsonObject refund = server.filter("mallRefunds", "orderId", shipped.id).get(0);
        // A new refund starts in status 1 and keeps the typed reason.
        assertEquals("1", refund.get("refundStatus").getAsString());
        assertEquals("不想要了", refund.get("refundDesc").getAsString());
        MineOrderUI mine = open(MineOrderUI.class, new Intent());
        int refunds = server.filter("mallRefunds", "userId", "USER00000000000000001").size();
        // Tab 4 lists refunds, and the expected row count comes from the server.
        assertEquals(shipped.id, ((MineOrderRefund) tab(mine, 4, refunds).getRecyclerAdapter().data().get(0)).orderId);

        MineOrderRefund returning = new MineOrderRefund();
        // Refers to a refund row that exists for order 9002, which offers the write-number action
        // on its second button.
        returning.orderId = "9002";
        returning.sid = "1";
        returning.prodId = "1";
        MineOrderRefundDetailUI shown = open(MineOrderRefundDetailUI.class, new Intent().putExtra("intent:item", returning));
        TextView write = shown.findViewById(R.id.refund_button_2);
        Backend.await(() -> "填写单号".equals(write.getText().toString()));
        write.performClick();
        MineOrderRefundWriteUI form = open(MineOrderRefundWriteUI.class, shadowOf(shown).getNextStartedActivity());
        ((TextView) form.findViewById(R.id.logistics_name)).setText("顺丰");
        form.findViewById(R.id.submit).performClick();
        // The form rejects an empty shipment number with a toast before anything is sent.
        assertEquals("请输入货运单号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.logistics_no)).setText("SF2");
        // Lets ButterKnife take the second submit.
        idle();
        form.findViewById(R.id.submit).performClick();
        Backend.await(form::isFinishing);
        // Once the return shipment is written, the refund moves to status 5.
        assertEquals("5", server.find("mallRefunds", "orderId", "9002").get("refundStatus").getAsString());
    }
}
