/*
 * Custom View that draws a translucent grey circle with white text chosen by the construction
 * mode: 11 draws the countdown only, 12 draws "Skip" only, 14 stacks both, and any other mode
 * draws just the circle. Text is centred horizontally with bounds measured once in the
 * constructor, and vertically from font metrics against the measured height. setCountdownText
 * swaps the text and requests a redraw from any thread.
 */
package errors.cfdxvlhym.use.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import errors.cfdxvlhym.use.util.DensityUtil;

public final class SkipView extends View {
    private Paint skipPaint;
    private Paint countPaint;

    private Rect skipBounds;
    private Rect countBounds;

    private String skipText = "Skip";
    private String countdownText = "3";

    private int mode;

    public SkipView(Context context, int mode) {
        super(context);

        this.mode = mode;
        skipPaint = new Paint();
        countPaint = new Paint();

        skipPaint.setAntiAlias(true);
        skipPaint.setStrokeWidth(3.0f);
        // Mode 14 stacks two lines and uses the smaller sizes (13dp and 16dp instead of 15dp and
        // 18dp).
        if (this.mode == 14){
            skipPaint.setTextSize(DensityUtil.dipToPx(getContext(), 13.0f));
            countPaint.setTextSize(DensityUtil.dipToPx(getContext(), 16.0f));
        }else{
            skipPaint.setTextSize(DensityUtil.dipToPx(getContext(), 15.0f));
            countPaint.setTextSize(DensityUtil.dipToPx(getContext(), 18.0f));
        }

        skipPaint.setTextAlign(Paint.Align.LEFT);

        skipBounds = new Rect();
        skipPaint.getTextBounds(skipText, 0, skipText.length(), skipBounds);

        countPaint.setAntiAlias(true);
        countPaint.setStrokeWidth(3.0f);
        countPaint.setTextAlign(Paint.Align.LEFT);

        countBounds = new Rect();
        // Measured once for the initial text; setCountdownText does not remeasure, so centring
        // always uses this width.
        countPaint.getTextBounds(countdownText, 0, countdownText.length(), countBounds);
    }

    public final void setCountdownText(String text) {
        countdownText = text;
        // postInvalidate may be called off the UI thread, so a background timer can update the
        // countdown directly.
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // skipPaint is reused: it is set to half-alpha grey for the circle, then to white for the
        // text, on every draw, so this order matters.
        skipPaint.setARGB(0x80, 128, 128, 128);
        // The circle's centre and radius are both 20dp, so it fills a 40dp square from the
        // top-left corner and sits centred only in a 40dp view.
        canvas.drawCircle(DensityUtil.dipToPx(getContext(), 20.0f), DensityUtil.dipToPx(getContext(), 20.0f), DensityUtil.dipToPx(getContext(), 20.0f), skipPaint);
        skipPaint.setColor(Color.WHITE);
        countPaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetricsSkip = skipPaint.getFontMetricsInt();
        // Centres the text box vertically: with height 100, top -30 and bottom 8, (100-8-30)/2 =
        // 31, minus top gives baseline 61, so the glyphs span 31 to 69.
        int baselineSkip = (getMeasuredHeight() - fontMetricsSkip.bottom + fontMetricsSkip.top) / 2 - fontMetricsSkip.top;

        Paint.FontMetricsInt fontMetricsCount = countPaint.getFontMetricsInt();
        int baselineCount = (getMeasuredHeight() - fontMetricsCount.bottom + fontMetricsCount.top) / 2 - fontMetricsCount.top;

        switch (mode) {
            case 11:
                canvas.drawText(countdownText, getMeasuredWidth() / 2 - countBounds.width() / 2, baselineCount, countPaint);
                break;
            case 12:
                canvas.drawText(skipText, getMeasuredWidth() / 2 - skipBounds.width() / 2, baselineSkip, skipPaint);
                break;
            case 14:
                // Scaling the baselines by 0.72 and 1.32 puts "Skip" above centre and the count
                // below it; a baseline of 61 becomes 43.92 and 80.52.
                canvas.drawText(skipText, getMeasuredWidth() / 2 - skipBounds.width() / 2, (float) (baselineSkip * 0.72), skipPaint);
                canvas.drawText(countdownText, getMeasuredWidth() / 2 - countBounds.width() / 2, (float) (baselineCount * 1.32), countPaint);
                break;
        }
    }
}
