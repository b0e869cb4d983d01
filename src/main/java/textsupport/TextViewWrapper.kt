/*
 * Wraps a TextView reference and adds no behavior.
 */
package textsupport

import android.widget.TextView

class TextViewWrapper(val view: TextView)
