package cn.fq100.lejiao.h5.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.fq100.lejiao.h5.R;

/**
 * Pull-down refresh around a ListView child, plus load-more: OnLoadListener is called when a touch
 * ends on the last row after an upward drag of at least the touch slop (as PullGridview does).
 * While loading, listview_footer is shown under the list.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private ListView mListView;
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

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getListView();
    }

    /**
     * The first ListView among the children. Looked up on demand as well, because callers use
     * setAdapter and addHeaderView before any layout pass.
     */
    private ListView getListView() {
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    break;
                }
            }
        }
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        getListView().addHeaderView(view);
    }

    /**
     * True once the last page has come; no more loads are started until it is set false again.
     */
    public void setIsFinish(boolean finished) {
        isFinish = finished;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the reference fixed while the list itself scrolls.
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
        return super.dispatchTouchEvent(event);
    }

    /*
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 且为向上滑动, 未结束
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && !isFinish && !isRefreshing() && isPullUp();
    }

    /*
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        ListView listView = getListView();
        return listView != null && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1);
    }

    /*
     * 是否是上滑动作
     */
    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    /*
     * 开始加载更多
     */
    private void loadData() {
        if (mOnLoadListener != null) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * true shows the footer under the list; false removes it. Adding or removing the footer also
     * tells the list that its rows changed, so rows appended to the adapter's data show up.
     */
    public void setLoading(boolean loading) {
        ListView listView = getListView();
        isLoading = loading;
        if (isLoading) {
            if (listView != null) {
                // Removed first so the footer is never added twice.
                listView.removeFooterView(mFooter);
                listView.addFooterView(mFooter);
            }
        } else {
            if (listView != null) {
                listView.removeFooterView(mFooter);
            }
            // Zeroes the drag distance left from the previous gesture.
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
