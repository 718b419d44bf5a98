/*
 * A RecyclerView decoration whose offset and drawing both use paddingBottom, so each line lands
 * inside the gap reserved under its row.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves paddingBottom pixels under each row and draws a thin line at the bottom of that space.
 */
class BottomLineDecoration(private val paddingBottom: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0xFFCCCCCC.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = paddingBottom
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val bottom = child.bottom + paddingBottom.toFloat()
            // The rect is one pixel tall and ends at the gap's bottom: a child ending at y 200
            // with paddingBottom 8 gets a line from 207 to 208, spanning the child's left to
            // right.
            canvas.drawRect(child.left.toFloat(), bottom - 1, child.right.toFloat(), bottom, paint)
        }
    }
}
