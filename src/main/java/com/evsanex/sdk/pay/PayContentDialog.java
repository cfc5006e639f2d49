/*
 * Hosts payment content in a full-screen bottom dialog that ignores outside taps but can still be
 * cancelled with back. When the dialog stops, it tears down the shared XgPay web view and then
 * asks XgPay to check the order for the type given at construction.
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

public class PayContentDialog extends Dialog implements View.OnClickListener {

    public View view;
    /**
     * Passed unchanged to XgPay.checkOrder each time the dialog stops.
     */
    public int orderType;

    public PayContentDialog(Activity context, View view, int orderType) {
        super(context, R.style.dialog_full);
        this.view=view;
        this.orderType=orderType;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置Dialog在底部
        window.setWindowAnimations(R.style.DialogBottomAnimation);

        // There is no fallback layout here, so a null view leaves the dialog without content of
        // its own.
        if (view != null) {
            setContentView(view);// 设置Dialog引用的view
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);// 设置 Dialog布局的宽和高
        setCanceledOnTouchOutside(false); // 点击 Dialog 外部不关闭
        setCancelable(true);




    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {


        // The web view is blanked, its history cleared, detached from its parent and destroyed
        // before the static reference is nulled. A later payment must create a fresh one, and a
        // second stop skips this block.
        if (XgPay.mWebView !=null){

            XgPay.mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            XgPay.mWebView.clearHistory();

            ((ViewGroup) XgPay.mWebView.getParent()).removeView(XgPay.mWebView);
            XgPay.mWebView.destroy();
            XgPay.mWebView =null;
        }
        // Runs on every stop, whether or not a web view was present.
        XgPay.checkOrder(orderType);

        super.onStop();
    }
}
