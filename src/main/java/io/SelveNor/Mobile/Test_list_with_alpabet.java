package io.SelveNor.Mobile;

import android.support.v7.app.AppCompatActivity;

/**
 * Named as an Intent target by three screens that never start it; it has no screen of its own.
 */
public class Test_list_with_alpabet extends AppCompatActivity {
}
