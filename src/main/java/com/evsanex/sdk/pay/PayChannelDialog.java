/*
 * Shows a full-screen bottom sheet for choosing a payment channel, using either the caller's view
 * or the default xg_pay_channel layout. Each id in clickIds is wired to onClick, which hands the
 * dialog and the tapped view to the public listener field. That field must therefore be assigned
 * before the user taps. Creating the dialog also resets the shared XgPay channel selection.
 */
package com.evsanex.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evsanex.sdk.R;
import com.evsanex.sdk.XgPay;

public class PayChannelDialog extends Dialog implements View.OnClickListener {

    public View view;
    /**
     * Looked up in the content view during onCreate, and each id is given a click listener without
     * a null check. Every id must therefore exist in that view.
     */
    public int[] clickIds;

    public interface OnBottomItemClickListener  {
        public void onBottomItemClick(PayChannelDialog dialog, View view);
    }
    public OnBottomItemClickListener listener;

    public PayChannelDialog(Activity context, View view, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.view=view;
        this.clickIds=clickIds;
    }

    @Override
    public void onClick(View view) {
        listener.onBottomItemClick(this,view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置Dialog在底部
        window.setWindowAnimations(R.style.DialogBottomAnimation);

        if (view != null) {
            setContentView(view);// 设置Dialog引用的view
        }else{
            setContentView(R.layout.xg_pay_channel);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);// 设置 Dialog布局的宽和高
        setCanceledOnTouchOutside(true); // 设置点击 Dialog 外部任意区域关闭 Dialog
        setCancelable(true);

        if (clickIds != null) {
            for (int i = 0; i < clickIds.length; i++) {
                // 根据ID找到对应的view
                View v = findViewById(clickIds[i]);
                // 设置点击事件
                v.setOnClickListener(this);
            }
        }

        // Both channel rows are made visible on every create, so whatever content view is used
        // must contain pay_ali and pay_weichat.
        findViewById(R.id.pay_ali).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_weichat).setVisibility(View.VISIBLE);

        //设置默认选中支付
        XgPay.DEFAULT_PAY_TYPE = 2;
        // Every create overwrites shared static state: DEFAULT_PAY_TYPE has just been set to 2 and
        // payType copies it. Any channel picked before the dialog was created is replaced.
        XgPay.payType = XgPay.DEFAULT_PAY_TYPE;
    }




}
