/*
 * Stand-in for gridpasswordview's GridPasswordView (com.jungly.gridpasswordview). The app shows
 * its own copy of the view (shaoma.ui.MyGridPasswordView); of this class it uses the listener.
 */
package com.jungly.gridpasswordview;

public class GridPasswordView {

    public interface OnPasswordChangedListener {
        /** Called as the password changes. */
        void onTextChanged(String psw);

        /** Called when every cell is filled. */
        void onInputFinish(String psw);
    }
}
