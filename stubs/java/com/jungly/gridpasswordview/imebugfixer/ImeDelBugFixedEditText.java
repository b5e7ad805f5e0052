/*
 * Stand-in for gridpasswordview's ImeDelBugFixedEditText (com.jungly.gridpasswordview.imebugfixer):
 * the EditText that takes the password's keys.
 */
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
