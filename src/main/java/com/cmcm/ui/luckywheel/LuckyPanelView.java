/*
 * Draws a prize wheel from the item list held by the shared WheelManager. onMeasure makes the view
 * square and works out the diameter, centre and two bounding rectangles. onDraw then paints a
 * white outer ring and one coloured sector per item, placed clockwise from the top (270°) in item
 * index order, using each item's weight as its sweep in degrees. Each sector gets either a curved
 * text label or an icon. The public setters change WheelManager state, re-read its items and call
 * invalidate, so the wheel is drawn again from the new state.
 */
package com.cmcm.ui.luckywheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.ui.luckywheel.chest.ChestSettings;
import com.yy.iheima.MyApplication;

import java.util.ArrayList;

public class LuckyPanelView extends View {

    private Paint sectorPaint;
    private Paint textPaint;
    private int diameter;
    private int center;
    private ArrayList<WheelItem> items = new ArrayList<>();
    private Paint circlePaint;
    private Path wheelPath;
    private RectF arcBounds;
    private RectF outerBounds = new RectF();
    /**
     * 13dp in pixels; used both as the stroke width of the outer ring and as the inset between the
     * view edge and the sectors.
     */
    private int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, this.getResources().getDisplayMetrics());
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, this.getResources().getDisplayMetrics());
    private Context context;

    public LuckyPanelView(Context context) {
        this(context, null);
    }

    public LuckyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 配置为软件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The manager must be built or initialised before getItems, because the list read below
        // comes from that state.
        if (NetworkConfigManager.getInstance().isTreasureBoxFiveStar()) {
            int credits = ChestSettings.getChestCredits();
            WheelManager.getInstance(MyApplication.getAppContext()).buildItems(credits, WheelManager.noSelection);
        } else {
            WheelManager.getInstance(MyApplication.getAppContext()).init();
        }
        items = WheelManager.getInstance(MyApplication.getAppContext()).getItems();
        initPaints();
    }

    private void initPaints() {
        //绘制扇形
        sectorPaint = new Paint();
        sectorPaint.setStrokeWidth(5);
        //绘制文字

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        //外圈白色圆环
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(margin);
        wheelPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //控件大小
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        // Both sides are set to the smaller one. For example, 600x800 px with no padding and a 39
        // px margin gives diameter 600, center 300 and a sector radius of 261.
        int size = Math.min(widthSize, heightSize);
        widthSize = size;
        heightSize = size;

        diameter = widthSize <= heightSize ? widthSize : heightSize;
        diameter = diameter - this.getPaddingLeft() - this.getPaddingRight();
        center = widthSize / 2;
        setMeasuredDimension(widthSize, heightSize);

        // Uses only the left padding on both axes, so it assumes equal padding on every side; the
        // labels' text paths run along this rectangle.
        outerBounds = new RectF(getPaddingLeft() + margin,
                getPaddingLeft() + margin,
                diameter + getPaddingLeft() - margin,
                diameter + getPaddingLeft() - margin);
        int radius = diameter / 2 - margin;
        // Square with the same radius that drawSector uses, so each arc meets the straight edges
        // of its sector; with the numbers above it is (39,39,561,561).
        arcBounds = new RectF(widthSize / 2 - radius,
                widthSize / 2 - radius, widthSize / 2 + radius, heightSize / 2 + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawCircleBackground(canvas);
            float startAngle = 270;
            float sweepAngle = 0;
            // The outer loop walks index values 1..n and the inner loop finds the item with that
            // index, so drawing follows getIndex rather than list order; items whose index falls
            // outside 1..n are never drawn.
            for (int i = 0, index = 1; i < items.size(); i++, index++) {
                for (int j = 0; j < items.size(); j++) {
                    WheelItem item = items.get(j);
                    if (item.getIndex() == index) {
                        // A weight is read as degrees. Six items of weight 60 span 270–330,
                        // 330–390 and so on, which fills the full circle.
                        sweepAngle = item.getWeight();
                        sectorPaint.setColor(item.getColor());
                        //绘制扇形
                        drawSector(canvas, getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, diameter / 2 - margin, startAngle, startAngle + sweepAngle);
                        //绘制弧形文本
                        drawLabel(canvas, startAngle, sweepAngle,
                            //value 大于 0 表示绘制数字积分
                            item.getValue() > 0 ? "+" + item.getValue() : item.getLabel(),
                            item.getSelectedIndex(),
                            item.getWeight(),
                            item.getPosition());
                        //绘制图标
                        drawIcon(canvas, startAngle, item.getWeight(), j);
                        startAngle += sweepAngle;
                        // Only the first item with a given index is drawn; any later item with the
                        // same index is skipped.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // If any item throws, the remaining sectors are not drawn for that frame.
            e.printStackTrace();
        }
    }

    public void setTextColor(int selection) {
        // Only the manager's selection changes here; the view keeps the same items reference and
        // just redraws.
        WheelManager.getInstance(MyApplication.getAppContext()).setSelection(selection);
        invalidate();
    }

    /**
     * 换一下宝箱样式
     */
    public void setWheelType(int type) {
        // The offset has to be set before refreshItems so the rebuilt list reflects the new type.
        WheelManager.getInstance(MyApplication.getAppContext()).setOffset(type);
        WheelManager.getInstance(MyApplication.getAppContext()).refreshItems();
        items = WheelManager.getInstance(MyApplication.getAppContext()).getItems();
        invalidate();
    }

    /**
     * 重置宝箱
     */
    public void resetItems() {
        WheelManager.getInstance(MyApplication.getAppContext()).resetSelection();
        WheelManager.getInstance(MyApplication.getAppContext()).resetItems();
        items = WheelManager.getInstance(MyApplication.getAppContext()).getItems();
        invalidate();
    }

    private void drawCircleBackground(Canvas canvas) {
        // The radius is half the width minus half the margin, so the ring's stroke, which is
        // margin wide, runs from the view edge in to the sectors' radius. At 600 px wide with a 39
        // px margin: 300 − 19 = 281, covering roughly 261.5–300.5.
        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, (getMeasuredWidth() >> 1) - (margin >> 1), circlePaint);
    }

    /**
     * 在指定的角度绘制图标
     */
    private void drawIcon(Canvas canvas, float drawAngle, int sweepAngle, int idx) {
        // One tenth of the inner diameter, e.g. (600 − 78) / 10 = 52 px square.
        int iconWidth = (diameter - margin * 2) / 10;
        int iconHeight = iconWidth;
        int resId = items.get(idx).getPosition();
        // getPosition is used as a drawable resource id. Zero means no icon, and drawLabel only
        // draws when position is 0, so each sector shows either text or an icon, never both.
        if (resId != 0) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
                if (bitmap != null) {
                    // Middle of the sector in radians.
                    float angle = (float) ((drawAngle + sweepAngle / 2) * (Math.PI / 180));
                    // The inner radius is divided by 1.18 on x and 1.2 on y, so icons sit on a
                    // slightly flattened ring. With an inner radius of 261 the offsets are about
                    // 221 on x and 217.5 on y.
                    int x = (int) (center + ((diameter - margin * 2) / 2) / 1.18 * Math.cos(angle));
                    int y = (int) (center + ((diameter - margin * 2) / 2) / 1.2 * Math.sin(angle));

                    Rect rect = new Rect(x - iconWidth / 2, y - iconHeight / 2, x + iconWidth / 2, y + iconHeight / 2);
                    canvas.drawBitmap(bitmap, null, rect, null);
                    // The bitmap is decoded again on every draw and recycled straight after use,
                    // so no decoded image is kept between frames.
                    bitmap.recycle();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 在扇形上绘制文字
     *
     * @param canvas     画板
     * @param drawAngle  指定角度绘制
     * @param sweepAngle 范围角度
     * @param text       文字内容
     */
    private void drawLabel(Canvas canvas, float drawAngle, float sweepAngle, String text, int selectedIndex, int weight, int position) {
        //弧形文字
        if (position == 0) {
            Path path = new Path();
            path.addArc(outerBounds, drawAngle, sweepAngle);
            //设置字体颜色
            textPaint.setColor(selectedIndex);
            textPaint.setFakeBoldText(true);
            textPaint.setLinearText(true);
            textPaint.setAntiAlias(true);

            double hOffset = 0;
            float vOffset = 0;
            if (position != 0) {
                hOffset = (diameter - margin * 2) * Math.PI * weight / 360.0 / 2.0;
                vOffset = (diameter - margin * 2) / 2.0f / 3.2f;
            } else {
                // Half of the sector's arc length on the inner circle. With an inner diameter of
                // 522 and weight 60: 522·π·60/360 ≈ 273.3, halved ≈ 136.7. Subtracting half the
                // text width below centres the label in the sector.
                hOffset = (diameter - margin * 2) * Math.PI * weight / 360.0 / 2.0;
                // Integer division happens first: 522 / 2 = 261, then / 5.0 = 52.2 px. On this
                // clockwise path, a positive vOffset moves the text inward, toward the centre.
                vOffset = (diameter - margin * 2) / 2 / 5.0f;
            }

            //动态设置 TextSize
            float spSize;
            if (position != 0) {
                spSize = 12;
            } else {
                // Screens at or below 320 dpi get 16sp text; denser screens get 18sp.
                if (context.getResources().getDisplayMetrics().densityDpi <= 320) {
                    spSize = 16;
                } else {
                    spSize = 18;
                }
            }

            // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (position != 0) {
                    textPaint.setLetterSpacing(0.2f);
                } else {
                    textPaint.setLetterSpacing(0.1f);
                }
            }

            float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spSize, getResources().getDisplayMetrics());
            textPaint.setTextSize(textSizePx);
            float w = textPaint.measureText(text);

            canvas.drawTextOnPath(text, path, (float) (hOffset - w / 2), vOffset, textPaint);
        }
    }

    /**
     * 绘制扇形
     *
     * @param canvas 画板
     * @param cirX   圆心x
     * @param cirY   圆心y
     * @param r      半径
     * @param start  起始角度
     * @param end    终止角度
     */
    private void drawSector(Canvas canvas, float cirX, float cirY, float r, float start, float end) {
        // The path is shared between calls, so it must be reset or earlier sectors would be drawn
        // again.
        wheelPath.reset();
        wheelPath.moveTo(cirX, cirY);
        // Triangle from the centre to the start and end points; Android canvas angles are in
        // degrees and measured clockwise from the positive x axis.
        wheelPath.lineTo((float) (cirX + r * Math.cos(start * Math.PI / 180)), (float) (cirY + r * Math.sin(start * Math.PI / 180)));
        wheelPath.lineTo((float) (cirX + r * Math.cos(end * Math.PI / 180)), (float) (cirY + r * Math.sin(end * Math.PI / 180)));
        wheelPath.close();
        // Under the default fill style, the open arc is filled up to its chord, which adds the
        // circular segment to the triangle so the two together form the full sector.
        wheelPath.addArc(arcBounds, start, end - start);
        canvas.drawPath(wheelPath, sectorPaint);

    }
}
