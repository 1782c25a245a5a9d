/*
 * Draws a millimetre scale. The constructor turns the screen's horizontal dpi into pixels per
 * millimetre, onMeasure fixes the height at 12 mm, and onDraw asks tickLength and tickLabel about
 * each millimetre across the width.
 */
package c.l.e.home.activity.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按屏幕 xdpi 画出真实尺寸的刻度：每毫米一格，每 5 毫米长一些，每厘米最长并标数字
 */
public class RulerView extends View {

    private static final float HEIGHT_MM = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pxPerMm;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: xdpi 254 gives 10 pixels per millimetre, so the view is 120 pixels tall and
        // labels are 30 pixels high.
        pxPerMm = getResources().getDisplayMetrics().xdpi / 25.4f;    // 1 英寸 = 25.4 毫米
        paint.setTextSize(3 * pxPerMm);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 第 mm 毫米处刻度的长度（毫米） */
    static float tickLength(int mm) {
        if (mm % 10 == 0) {
            return 6;
        } else if (mm % 5 == 0) {
            return 4.5f;
        }
        return 3;
    }

    /** 第 mm 毫米处的数字，只有整厘米处有 */
    static String tickLabel(int mm) {
        return mm % 10 == 0 ? String.valueOf(mm / 10) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(HEIGHT_MM * pxPerMm));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks start after the left padding and go on while they fit inside the width. The label
        // baseline sits at 10 mm, below the longest 6 mm tick.
        for (int mm = 0; getPaddingLeft() + mm * pxPerMm <= getWidth(); mm++) {
            float x = getPaddingLeft() + mm * pxPerMm;
            canvas.drawLine(x, 0, x, tickLength(mm) * pxPerMm, paint);
            String label = tickLabel(mm);
            if (label != null) {
                canvas.drawText(label, x, 10 * pxPerMm, paint);
            }
        }
    }
}
