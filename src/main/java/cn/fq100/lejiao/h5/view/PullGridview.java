/*
 * A GridView that asks a listener for more items when the finger lifts after an upward drag while
 * the last item is visible. dispatchTouchEvent records the Y position on down and move, and on up
 * checks canLoad. That requires the bottom to be reached, no load running, no finish flag and an
 * upward drag of at least the touch slop. loadData sets the loading state, which adds the footer
 * to the parent, then calls onLoad. The caller must call setLoading(false) when done, or
 * setIsFinish(true) to stop further loads.
 */
package cn.fq100.lejiao.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.fq100.lejiao.h5.R;

public class PullGridview extends GridView {
    /* 加载更多的View */
    private View mFooter;

    /* 按下时的Y坐标 */
    private int mYDown;
    /* 移动中的Y坐标 */
    private int mLastY;
    /* 用来标记是否正在加载中 */
    private boolean isLoading = false;
    /* 加载更多时手指的移动距离大于自动加载距离才刷新 */
    private int mTouchSlop;

    private OnLoadListener mOnLoadListener;
    private boolean isFinish = false;

    public PullGridview(Context context) {
        this(context, null);
    }

    public PullGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated with no parent; setLoading adds it to this grid's parent, not as a grid footer.
        mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    public void setIsFinish(boolean finished) {
        isFinish = finished;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is a screen coordinate, so scrolling the grid does not shift the recorded
                // positions.
                mYDown = (int) event.getRawY();
                // 重置移动坐标, 避免单击时沿用上一次的值
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            default:
                break;
        }
        // The tracking consumes nothing; the grid still scrolls and handles clicks normally.
        return super.dispatchTouchEvent(event);
    }

    /*
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 且为向上滑动, 未结束
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && !isFinish && isPullUp();
    }

    /*
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        // Example: 20 items with last visible position 19 gives true. A null adapter gives false.
        return getAdapter() != null && getLastVisiblePosition() == (getAdapter().getCount() - 1);
    }

    /*
     * 是否是上滑动作
     */
    private boolean isPullUp() {
        // Example: down at 800, last at 760, slop 24: 40 >= 24, so it is a pull up. A downward
        // drag gives a negative difference and false.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    /*
     * 开始加载更多
     */
    private void loadData() {
        if (mOnLoadListener != null) {
            // 设置状态
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /*
     * 设置加载监听
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /*
     * 设置加载状态
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            // With no parent the footer is not shown, but the loading flag is still set.
            if (getParent() != null) {
                ((ViewGroup) getParent()).addView(mFooter);
            }
        } else {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(mFooter);
            }
            // Zeroed so isPullUp stays false until the next gesture records fresh positions.
            mYDown = 0;
            mLastY = 0;
        }
    }

    /*
     * 回调接口
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
