/*
 * Draws the static layer of the price chart: a header with the highest and lowest prices, a
 * right-aligned legend with two beacon icons, and a centred x-axis label. It also draws horizontal
 * price grid lines and vertical ticks labelled in thousands. onAttachedToWindow creates the paints
 * and onLayout measures the view, so onDraw depends on both having run first. onDraw also records
 * lastGridY, the bottom grid line that the axis and the ticks hang from.
 */
package app.chart.scatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.valnevex.marketplace.R;

import app.util.AppUtils;

public final class PriceChartView extends View {

		public Context context;
		public final ChartMargins metrics;

		public Paint backgroundPaint;
		public Paint textPaint;
		public Paint pricePaint;
		public Paint gridPaint;
		public Paint beaconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		public int viewWidth;
		public int viewHeight;

		// y position of the last horizontal grid line
		public float lastGridY;

		public float plotWidth;
		public float plotHeight;
		public int highestPrice;
		public int lowestPrice;
		/**
		 * x positions are found by dividing values by this, through ChartGeometry.toX.
		 */
		public float pixelsPerUnit;
		public int maxGridValue;
		public int gridLines;
		/**
		 * Spacing between vertical ticks, in value units.
		 */
		public int stepValue;

		public PriceChartView(Context context, ChartMargins metrics, int maxGridValue,
							  int highestPrice, int lowestPrice,
							  float pixelsPerUnit,
							  float plotWidth,
							  int gridLines,
							  int stepValue) {
			super(context);
			this.context = context;
			this.metrics = metrics;
			this.maxGridValue = maxGridValue;
			this.highestPrice = highestPrice;
			this.lowestPrice = lowestPrice;
			this.pixelsPerUnit = pixelsPerUnit;
			this.plotWidth = plotWidth;
			this.gridLines = gridLines;
			this.stepValue = stepValue;
		}

		@Override
		public void onAttachedToWindow() {
			super.onAttachedToWindow();
			backgroundPaint = new Paint();
			textPaint = new Paint();
			pricePaint = new Paint();
			gridPaint = new Paint();

			int backgroundColor = context.getResources().getColor(R.color.MainDarkColor);
			backgroundPaint.setColor(backgroundColor);
			backgroundPaint.setStyle(Paint.Style.FILL);

			textPaint.setColor(Color.WHITE);
			pricePaint.setColor(Color.rgb(36, 214, 234));
			gridPaint.setColor(Color.rgb(78, 78, 78));
		}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPaint(backgroundPaint);

			float highestPriceTop = 0;
			float odometerY = 0;
			float leftX = metrics.leftPadding;
			int rightX = 0;
			float legendY = 0;

			textPaint.setAntiAlias(true);
			textPaint.setTextSize(metrics.gridSpacing);
			highestPriceTop = metrics.titleTextSize;
			canvas.drawText(context.getString(R.string.highestPrice), leftX, highestPriceTop, textPaint);

			// calculate position after text
			float pricex = leftX + textPaint.measureText(context.getString(R.string.highestPrice));
			pricePaint.setAntiAlias(true);
			pricePaint.setTextSize(metrics.gridSpacing);
			// Header items share one baseline and run left to right. Each is drawn one tickLength
			// after the end of the item before it, because pricex is advanced by that item's width
			// plus tickLength.
			canvas.drawText(AppUtils.formatFloatCurrencyDigits(0, highestPrice), pricex + metrics.tickLength, highestPriceTop, pricePaint);

			pricex = pricex + pricePaint.measureText(AppUtils.formatFloatCurrencyDigits(0, highestPrice)) + metrics.tickLength;
			canvas.drawText("|", pricex + metrics.tickLength, highestPriceTop, textPaint);

			pricex = pricex + textPaint.measureText("|") + metrics.tickLength;
			canvas.drawText(context.getString(R.string.lowestPrice), pricex + metrics.tickLength, highestPriceTop, textPaint);

			pricex = pricex + textPaint.measureText(context.getString(R.string.lowestPrice)) + metrics.tickLength;
			canvas.drawText(AppUtils.formatFloatCurrencyDigits(0, lowestPrice), pricex + metrics.tickLength, highestPriceTop, pricePaint);

			// draw x-axis label 'odometer'
			float textWidth = textPaint.measureText(context.getString(R.string.odemeterLabelText));
			// The baseline sits strokeWidth above the view's bottom edge, and the label is centred
			// horizontally.
			odometerY = viewHeight - metrics.strokeWidth;
			canvas.drawText(context.getString(R.string.odemeterLabelText), (viewWidth / 2) - textWidth / 2, odometerY, textPaint);

			// draw legend
			legendY = metrics.titleTextSize;
			// The legend is laid out right to left: the available text ends at rightPadding, then
			// come a green beacon, the sold text and a blue beacon, each tickLength apart.
			rightX = (int) (viewWidth - metrics.rightPadding -textPaint.measureText(context.getString(R.string.availableLegend)));
			canvas.drawText(context.getString(R.string.availableLegend), rightX, legendY, textPaint);

			int beaconRight = rightX - metrics.tickLength;
			int beaconTop = 0;
			int beaconBottom = 0;
			// Beacons are 20 dp squares pinned to the view's top edge.
			int beaconSize = AppUtils.dpToPx(20, context);
			int beaconLeft = beaconRight - beaconSize;
			beaconBottom = beaconTop + beaconSize;
			Rect beaconDimensions = new Rect(beaconLeft, beaconTop, beaconRight, beaconBottom);

			// Both beacon bitmaps are decoded and scaled again on every draw.
			Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.green_beacon), beaconSize, beaconSize, true);
			canvas.drawBitmap(bitmap, null, beaconDimensions, beaconPaint);

			rightX = beaconLeft;
			rightX = rightX - metrics.tickLength;

			float legendWidth = textPaint.measureText(context.getString(R.string.soldLegend));
			rightX = rightX - (int) legendWidth;
			canvas.drawText(context.getString(R.string.soldLegend), rightX, legendY, textPaint);

			rightX = rightX - metrics.tickLength;
			beaconRight = rightX;
			beaconLeft = beaconRight - beaconSize;
			beaconDimensions = new Rect(beaconLeft, beaconTop, beaconRight, beaconBottom);

			bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_beacon), beaconSize, beaconSize, true);
			canvas.drawBitmap(bitmap, null, beaconDimensions, beaconPaint);

			// grid lines
			gridPaint.setStrokeWidth(AppUtils.dpToPx(1, context) / 2);
			textPaint.setStrokeWidth(AppUtils.dpToPx(1, context));

			// horizontal grid lines
			Rect bounds = new Rect();
			// Only the first character is measured, which gives a digit height used to centre each
			// price label on its line.
			textPaint.getTextBounds("123", 0, 1, bounds);
			int textHeight = bounds.height();

			float height = plotHeight / gridLines;
			// gridLines must be above zero. maxGridValue / gridLines is integer division, so both
			// 50000 and 50001 over 4 give 12500 per line.
			float price = maxGridValue / gridLines;
			float y = metrics.bottomPadding;
			// Draws gridLines + 1 lines from the top down: i moves y down one band while count
			// labels the line. With 4 lines at 12500 each, the labels run 50000, 37500, 25000,
			// 12500, 0.
			for (int i = 0, count = gridLines; count >= 0; count--) {
				y = metrics.bottomPadding + (i * height);
				canvas.drawLine(metrics.leftPadding, y, viewWidth - metrics.rightPadding, y, gridPaint);
				canvas.drawText(AppUtils.formatFloatCurrencyDigits(0, (int)(count * price)), AppUtils.dpToPx(10, context), (textHeight / 2) + y, textPaint);
				i += 1;
			}
			// y now holds the bottom line, at bottomPadding + gridLines * height.
			lastGridY = y;
			// vertical grid and axis labels
			int maxmg = (int)(stepValue);
			float maxX = metrics.leftPadding + plotWidth;
			// Tick i sits at value stepValue * i, and the loop stops at the first tick past the
			// plot's right edge.
			for (int i = 0;; i++) {
				float x = ChartGeometry.toX(metrics, maxmg * i, 0, pixelsPerUnit);
				if (x <= maxX) {
					// Each tick hangs markerRadius below the bottom grid line.
					canvas.drawLine(x, lastGridY, x, lastGridY + metrics.markerRadius, textPaint);
					// Labels are in thousands by integer division, so 2500 shows as 2k.
					float width = textPaint.measureText(String.format("%dk", (int) (maxmg * i) / 1000));
					canvas.drawText(String.format("%dk", (int) (maxmg * i) / 1000), x - width / 2f, lastGridY + metrics.markerRadius + textHeight + AppUtils.dpToPx(3, context), textPaint);
				} else {
					break;
				}
			}
			// draw the axis line along the last grid line
			canvas.drawLine(metrics.leftPadding, lastGridY + AppUtils.dpToPx(1, context) / 2, viewWidth - metrics.rightPadding, lastGridY + AppUtils.dpToPx(1, context) / 2, textPaint);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Overwrites the plotWidth passed to the constructor with the view width less the side
			// paddings.
			plotWidth = viewWidth - (metrics.leftPadding + metrics.rightPadding);
			plotHeight = viewHeight - (metrics.topPadding + metrics.bottomPadding);
		}
}
