package cn.fq100.lejiao.h5.helper;

import android.content.Context;

/**
 * Unit conversion for sizes set in code.
 */
public class DisplayHelper {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
}
