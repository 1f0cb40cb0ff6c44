package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import androidx.appcompat.widget.AppCompatTextView

/**
 * A post's text, folded to a few lines until it is tapped; a tap folds or unfolds it. Whether the
 * text at a list position is unfolded is kept in the states the adapter hands in.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setContent(text: String?, states: SparseBooleanArray, position: Int) {
        this.text = text
        showLines(states.get(position))
        setOnClickListener {
            states.put(position, !states.get(position))
            showLines(states.get(position))
        }
    }

    private fun showLines(unfolded: Boolean) {
        maxLines = if (unfolded) Int.MAX_VALUE else FOLDED_LINES
    }

    companion object {
        private const val FOLDED_LINES = 4
    }
}
