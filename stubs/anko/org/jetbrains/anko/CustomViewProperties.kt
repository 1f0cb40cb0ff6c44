// Stands in for Anko's TextView.textColorResource property (org.jetbrains.anko).
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

/** Write-only: sets the text colour from a colour resource. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setTextColor(ContextCompat.getColor(context, v))
