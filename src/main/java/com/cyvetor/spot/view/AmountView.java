/*
 * Quantity stepper: inflates view_amount, shows the amount in a TextView and steps it with
 * decrease and increase image buttons. Clicks and setGoodsStorage keep the amount between 1 and
 * goodsStorage, and the enabled state of each button mirrors those bounds. Every change path
 * (setAmount, setGoodsStorage and each click) ends by notifying the registered
 * OnAmountChangeListener.
 */
package com.cyvetor.spot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetor.spot.R;

public class AmountView extends LinearLayout implements View.OnClickListener {
    private TextView tvAmount;
    private ImageView btnDecrease, btnIncrease;

    private OnAmountChangeListener mListener;
    private int amount = 1;
    private int goodsStorage = 1;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        btnDecrease = (ImageView) findViewById(R.id.btn_decrease);
        btnIncrease = (ImageView) findViewById(R.id.btn_increase);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
    }

    /**
     * An argument that is not an OnAmountChangeListener fails the cast, which is caught, so the
     * previous listener stays in place.
     */
    public void setListener(Object l) {
        try {
            mListener = (OnAmountChangeListener) l;
        }catch(Exception e){}
    }

    /**
     * Stores the value without clamping, so only the buttons reflect the bounds: amount 5 with
     * goodsStorage 3 shows 5, with increase disabled and decrease enabled.
     */
    public void setAmount(int amount){
        this.amount = amount;
        tvAmount.setText(amount + "");
        
        btnDecrease.setEnabled(true);
        btnIncrease.setEnabled(true);

        if (amount <= 1) {
            btnDecrease.setEnabled(false);
        }

        if (amount >= goodsStorage) {
            btnIncrease.setEnabled(false);
        }

        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * Clamps the amount to the new stock. Amount 7 with storage 4 becomes 4, with decrease on and
     * increase off. Storage 0 or less forces amount 0 with both buttons off. A positive storage
     * after such a zero restores amount 1.
     */
    public void setGoodsStorage(int goods_storage ) {
        goodsStorage = goods_storage;
        if(goods_storage > 0) {
            if (amount > goods_storage) {
                amount = goods_storage;
            } else if(amount == 0){
                amount = 1;
            }

            btnDecrease.setEnabled(amount > 1);
            btnIncrease.setEnabled(amount < goods_storage);
        } else {
            amount = 0;
            btnDecrease.setEnabled(false);
            btnIncrease.setEnabled(false);
        }

        tvAmount.setText(amount + "");

        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Steps by one only inside the bounds, then recomputes both buttons and notifies the listener
     * even when a bound blocked the step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_decrease:
                if (amount > 1) {
                    amount--;
                    tvAmount.setText(amount + "");
                }
                break;
            case R.id.btn_increase:
                if (amount < goodsStorage) {
                    amount++;
                    tvAmount.setText(amount + "");
                }
                break;
        }

        btnDecrease.setEnabled(true);
        btnIncrease.setEnabled(true);

        if (amount <= 1) {
            btnDecrease.setEnabled(false);
        }

        if (amount >= goodsStorage) {
            btnIncrease.setEnabled(false);
        }
        
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }


    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
