/*
 * Makes an EditText focusable, including in touch mode, only after it has been clicked, by
 * attaching a click listener that switches focus on.
 */
package io.SelveNor.Mobile.state_edit_text;

import android.view.View;
import android.widget.EditText;

public class State_EditText {

    public void stateEdit(final EditText et) {
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
            }
        });
    }
}
