/*
 * Activity that only displays the codebarre layout, with no logic of its own.
 */
package io.SelveNor.Mobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Entrer_CodeBar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codebarre);
    }
}
