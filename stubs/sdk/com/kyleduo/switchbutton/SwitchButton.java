// Stand-in for the kyleduo SwitchButton library: a two-state switch. A click toggles it (CompoundButton's
// setChecked / isChecked / setOnCheckedChangeListener); it draws a rounded track, green when on and grey
// when off, with a white thumb at the right (on) or left (off) end.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {
    /**
     * These colours are fixed. The style attributes that the kyleduo library reads from the
     * layout, such as tint, thumb and back colours, are not read here.
     */
    private static final int TRACK_ON_COLOR = Color.rgb(0x4C, 0xAF, 0x50);
    private static final int TRACK_OFF_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int THUMB_COLOR = Color.WHITE;
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // This redraws at once in the new state, without the sliding thumb animation the kyleduo
        // library plays when setChecked changes the state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (DEFAULT_WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (DEFAULT_HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (track.width() <= 0 || track.height() <= 0) {
            return;
        }
        int alpha = isEnabled() ? 255 : 128;
        float radius = track.height() / 2;

        paint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = Math.max(1f, track.height() / 10);
        float thumbRadius = radius - inset;
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(THUMB_COLOR);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
