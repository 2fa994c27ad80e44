/*
 * Cart badge. While attached, it observes Sqlite changes to Cart; on each such change it sums
 * goodsNum over the Cart table and shows the total, hiding the badge when the total is zero or
 * less. Clicking anywhere on the view opens MallCartUI.
 */
package com.cyvetor.spot.view;

import abs.data.Sqlite;
import abs.data.sql.Table;
import abs.data.sql.select.Observer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.ui.MallCartUI;

public class CartView extends FrameLayout implements Observer, View.OnClickListener {
    private TextView cartNum;

    public CartView(Context context) {
        this(context, null);
    }

    public CartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    private void bindLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_cart, this);
        cartNum = (TextView) findViewById(R.id.cart_num);

        setOnClickListener(this);
    }

    /**
     * Registration here pairs with removal in onDetachedFromWindow. The badge text changes only
     * when onChange fires, not on attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Sqlite.addObserver(this, Cart.class);
    }

    @Override
    public void onChange(Class aClass) {
        // Notifications for other classes are ignored by comparing class names.
        if (Cart.class.getName().equals(aClass.getName())) {
            Table.get(Cart.class);

            try {
                Sqlite.select(Cart.class).count();
                // The sum is read from the num column of the first row. Any exception in the query
                // is printed and leaves the badge as it was.
                Cursor c = Sqlite.select("select SUM(goodsNum) as num from Cart");
                c.moveToFirst();
                int num = c.getInt(c.getColumnIndex("num"));

                c.close();
                Sqlite.close();

                cartNum.setText(num + "");

                if (num > 0) {
                    cartNum.setVisibility(VISIBLE);
                } else {
                    cartNum.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Sqlite.removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        getContext().startActivity(new Intent(getContext(), MallCartUI.class));
    }
}
