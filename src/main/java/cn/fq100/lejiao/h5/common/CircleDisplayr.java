/*
 * Crops each loaded bitmap to a circle for the image loader. display passes the bitmap to
 * toCircle, which draws its centre square through a shader into a new square bitmap and may stroke
 * a white ring just inside the edge.
 */
package cn.fq100.lejiao.h5.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Image-loader displayer that shows the centre square of the image cut to a circle, with a white
 * border of the given width in pixels (0: no border).
 */
public class CircleDisplayr implements BitmapDisplayer {

    private final int strokeWidth;

    public CircleDisplayr(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(toCircle(bitmap));
    }

    private Bitmap toCircle(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The diameter is the shorter side: for a 200x120 image, size is 120.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moves the source so its centre lies under the circle; for 200x120 that is -40 in x and 0
        // in y.
        matrix.setTranslate(-(width - size) / 2F, -(height - size) / 2F);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2F;
        canvas.drawCircle(radius, radius, radius, paint);

        if (strokeWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(strokeWidth);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside; width 4 on size 120 draws at 58.
            canvas.drawCircle(radius, radius, radius - strokeWidth / 2F, border);
        }
        return output;
    }
}
