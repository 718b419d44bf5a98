/*
 * Draws a barcode scanning reticle over the camera preview. Each draw dims the whole canvas and
 * erases a rounded rectangle at the reticle box so the preview shows through. It then outlines
 * that box and draws a ripple outline. All paints and sizes are built once in init from colour and
 * dimension resources. rippleRect is mutable and starts as a copy of the reticle box, and draw
 * uses whatever value it holds at that moment.
 */
package app.barcode

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.valnevex.marketplace.R
import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay
import app.compat.DrawableCompatRegistry
import graphics.OverlayUtils

class ReticleOverlay(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {

    val strokePaint: Paint
    val backgroundPaint: Paint
    val clearPaint: Paint
    val cornerRadius: Float

    /**
     * Computed once at construction, so later changes to the overlay's size do not move the
     * reticle.
     */
    val reticleRect = OverlayUtils.getReticleBox(overlay)

    val ripplePaint: Paint

    var rippleRect: RectF

    init {
        strokePaint = Paint().apply {
            color = DrawableCompatRegistry.getColor(context, R.color.barcode_reticle_stroke)
            style = Paint.Style.STROKE
            strokeWidth =
                context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_stroke_width)
                    .toFloat()
        }

        backgroundPaint = Paint().apply {
            color = DrawableCompatRegistry.getColor(context, R.color.barcode_reticle_background)
        }

        // CLEAR mode erases the pixels it covers to transparent instead of painting a colour. It
        // borrows strokePaint's width so its stroke pass erases exactly the band the outline will
        // occupy.
        clearPaint = Paint().apply {
            strokeWidth = strokePaint.strokeWidth
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        cornerRadius =
            context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_corner_radius)
                .toFloat()

        ripplePaint = Paint()
        rippleRect = RectF(reticleRect)
        ripplePaint.style = Paint.Style.STROKE
        ripplePaint.color = DrawableCompatRegistry.getColor(context, R.color.reticle_ripple)
        ripplePaint.strokeWidth =
            overlay.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_ripple_stroke_width)
                .toFloat()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, canvas.getWidth().toFloat(), canvas.getHeight().toFloat(), backgroundPaint)

        // The fill pass erases the interior and the stroke pass erases the edge band, so the dim
        // background is gone under the whole outline.
        clearPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(reticleRect, cornerRadius, cornerRadius, clearPaint)

        clearPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(reticleRect, cornerRadius, cornerRadius, clearPaint)

        // The outline must come after both clear passes, or the CLEAR paint would erase it.
        canvas.drawRoundRect(reticleRect, cornerRadius, cornerRadius, strokePaint)

        canvas.drawRoundRect(rippleRect, cornerRadius, cornerRadius, ripplePaint)
    }
}
