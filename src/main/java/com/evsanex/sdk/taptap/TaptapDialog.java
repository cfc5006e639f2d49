/*
 * Shows a supplied view in a dialog sized to its content on a transparent background. It fills
 * tv_content with the given text or a placeholder and routes clicks on the given ids to an
 * OnItemClickListener. Outside taps leave it open, while back cancels it. Callers show it with
 * dialogShow, attach a listener and close it with closeDialog.
 */
package com.evsanex.sdk.taptap;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanex.sdk.R;
import com.evsanex.sdk.utils.Logger;

public class TaptapDialog extends Dialog implements View.OnClickListener {
    public View view;
    public int[] clickIds;
    public Activity activity;
    //赋值 评论链接或者投诉链接
    public String complainLink;
    public String commentLink;
    public String content;

    public interface OnItemClickListener {
        void onItemClick(TaptapDialog dialog, View view);
    }
    public OnItemClickListener listener;

    public TaptapDialog(Activity context, View view, String complainLink, String content, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.activity = context;
        this.view = view;
        this.clickIds = clickIds;
        this.complainLink = complainLink;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Logger.i("popDialog onClick");
        // The listener comes from setOnItemClickListener, and only the ids wired in onCreate reach
        // this method.
        listener.onItemClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (view != null) {
            setContentView(view);// 设置Dialog引用的view
        }

        // 设置 Dialog 的窗口参数
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景透明
        // Wrapping both dimensions on a transparent background lets the inflated layout's own
        // shape show instead of a dialog frame.
        getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 宽度包裹内容
                ViewGroup.LayoutParams.WRAP_CONTENT   // 高度包裹内容
        );
        setCanceledOnTouchOutside(false); // 点击外部不关闭
        setCancelable(true);

        // 遍历所有子视图并设置点击事件
        if (clickIds != null) {
            for (int i = 0; i < clickIds.length; i++) {
                // 根据 ID 找到对应的视图
                View v = findViewById(clickIds[i]);
                // 设置点击事件
                v.setOnClickListener(this);
            }
        }
        // 设置 tv_content 的文本内容
        TextView tvContent = findViewById(R.id.tv_content);
        // Only null content falls back to the placeholder text; an empty string is shown as it is.
        if (content != null) {
            tvContent.setText(content);
        } else {
            tvContent.setText("请输入文本");
        }
    }

    public void dialogShow() {
        // The isShowing guard makes a call on a dialog that is already visible do nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void closeDialog() {
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
