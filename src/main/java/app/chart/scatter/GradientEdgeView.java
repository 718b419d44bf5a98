/*
 * Draws a shaded band along the segment from (ax, ay) to (bx, by). One quadrilateral reaches width
 * / 2 above the segment and one reaches width / 2 below it. Each is filled with a linear gradient
 * that runs from light grey at the segment to MainDarkColor at its outer edge. The constructor
 * builds both paths and paints once, and onDraw only clips to bounds and fills the two paths.
 */
package app.chart.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.valnevex.marketplace.R;

public final class GradientEdgeView extends View {

		public Paint topPaint;
		public Paint bottomPaint;
		public Path topPath;
		public Path bottomPath;
		public RectF bounds;

		public GradientEdgeView(Context context, float ax, float ay, float bx, float by, float width, float top, float bottom) {
			super(context);
			bounds = new RectF();
			bounds.left = ax;
			bounds.top = top;
			bounds.right = bx;
			bounds.bottom = bottom;
			topPath = new Path();
			// Each path starts 2 px across the segment, so the two halves overlap and leave no gap
			// along it.
			topPath.moveTo(ax, ay + 2);
			topPath.lineTo(ax, ay - width / 2);
			topPath.lineTo(bx, by - width / 2);
			topPath.lineTo(bx, by + 2);
			topPath.close();
			bottomPath = new Path();
			bottomPath.moveTo(ax, ay - 2);
			bottomPath.lineTo(ax, ay + width / 2);
			bottomPath.lineTo(bx, by + width / 2);
			bottomPath.lineTo(bx, by - 2);
			bottomPath.close();
			// A vertical segment would make the slope below divide by bx - ax = 0, so its
			// gradients run straight up and down instead.
			if (bx == ax) {
				Shader topShader = new LinearGradient(
						ax, ay, ax, ay - width / 2, Color.rgb(191, 191, 191), context.getResources().getColor(R.color.MainDarkColor), Shader.TileMode.CLAMP);
				topPaint = new Paint();
				topPaint.setShader(topShader);
				Shader bottomShader = new LinearGradient(
						ax, ay, ax, ay + width / 2, Color.rgb(191, 191, 191), context.getResources().getColor(R.color.MainDarkColor), Shader.TileMode.CLAMP);
				bottomPaint = new Paint();
				bottomPaint.setShader(bottomShader);
			} else {
				// construct a perpendicular
				double theta = Math.atan((by - ay) / (bx - ax));
				// h is the perpendicular distance from the segment to the path's outer edge, which
				// lies width / 2 away vertically, and (hy, hx) splits h along the normal. Example:
				// width 20 and slope 1 give theta = π/4, h ≈ 7.07 and hy = hx ≈ 5, so the top
				// gradient ends at (ax + 5, ay - 5).
				double h = (width / 2) * Math.cos(theta);
				double angle = Math.PI / 2 - theta;
				double hy = h * Math.cos(angle);
				double hx = h * Math.sin(angle);
				Shader topShader = new LinearGradient(
						ax, ay, (float) (ax + hy), (float) (ay - hx), Color.rgb(191, 191, 191), context.getResources().getColor(R.color.MainDarkColor), Shader.TileMode.CLAMP);
				topPaint = new Paint();
				topPaint.setShader(topShader);
				Shader bottomShader = new LinearGradient(
						ax, ay, (float) (ax - hy), (float) (ay + hx), Color.rgb(191, 191, 191), context.getResources().getColor(R.color.MainDarkColor), Shader.TileMode.CLAMP);
				bottomPaint = new Paint();
				bottomPaint.setShader(bottomShader);
			}
			Paint p = new Paint();
			p.setColor(Color.TRANSPARENT);
		}

		@Override
		public void onAttachedToWindow() {
			super.onAttachedToWindow();
		}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.clipRect(bounds);
			canvas.drawPath(topPath, topPaint);
			canvas.drawPath(bottomPath, bottomPaint);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}
