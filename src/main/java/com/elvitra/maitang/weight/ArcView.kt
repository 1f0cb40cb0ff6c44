/*
 * An ImageView that clips its drawing to a region whose top edge curves downward, so the image
 * shows below an arc.
 */
package com.elvitra.maitang.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

import com.syvara.community.R
import com.elvitra.maitang.R.styleable

class ArcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                        defStyle: Int = 0) : ImageView(context, attrs, defStyle){
    private var arcHeight:Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.ArcStyle)
        //弧形高度
        arcHeight = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        val path = Path()
        path.moveTo(0F,0F)
        // The control point sits at twice arcHeight because a quadratic curve reaches half its
        // control offset at its middle; with width 400 and arcHeight 30 the control is (200, 60)
        // and the edge dips to y 30 at the centre.
        path.quadTo((width/2).toFloat(),arcHeight*2F,width.toFloat(),0F)
        path.lineTo(width.toFloat(),height.toFloat())
        path.lineTo(0F,height.toFloat())
        path.close()
        // The clip must be set before super.onDraw so the image is drawn only inside the path.
        canvas?.clipPath(path)
        super.onDraw(canvas)
        setImageResource(R.drawable.ic_arc_bg)
    }
}
