/*
 * Builds a title bar in code: a back icon that closes the hosting activity and a title centered in
 * the bar. The title comes from the topTitle attribute in the two-argument constructor, or later
 * from setTitle, which writes into the second child view.
 */
package cn.fq100.lejiao.h5.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.DisplayHelper;
import cn.fq100.lejiao.h5.helper.InitHelper;

public class TopActionBar extends RelativeLayout {
    private Activity activity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Relies on Init adding the back icon first and the title second. Changing that order, or
        // adding children ahead of them, breaks this lookup.
        if (getChildAt(1) instanceof TextView) {
            TextView titleTextView = (TextView) getChildAt(1);
            titleTextView.setText(title);
        }
    }

    private String title;

    public TopActionBar(Context context) {
        super(context);
        Init(context);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.TopActionBar);
        // Read before Init so the title view created there shows it. The other constructors leave
        // the title null until setTitle is called.
        title = typed.getString(R.styleable.TopActionBar_topTitle);
        Init(context);
    }

    public TopActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    private void Init(Context context) {
        int _padding = DisplayHelper.dip2px(context, 10.0F);
        int _paddingTB = DisplayHelper.dip2px(context, 13.0F);
        // Only right padding on the bar. The back icon gets 10dp sideways and 13dp vertical
        // padding of its own, which enlarges its touch area.
        setPadding(0, 0, _padding, 0);

        TextView returnTextView = new TextView(context);
        returnTextView.setText(R.string.iconfont_return);
        returnTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        // The return string renders as an icon only with the InitHelper.iconfont typeface.
        returnTextView.setTypeface(InitHelper.iconfont);
        returnTextView.setPadding(_padding, _paddingTB, _padding, _paddingTB);

        addView(returnTextView);

        TextView titleTextView = new TextView(context);
        titleTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        titleTextView.setText(title);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar, independent of the back icon's width.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleTextView.setLayoutParams(layoutParams);

        addView(titleTextView);

        // With a context that is not an Activity no click listener is attached, so the back icon
        // does nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;

            // 返回事件
            returnTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
