/*
 * Spinner adapter for lot entries, drawn with adapter_spinner_list_lots. Position 0 is shown as
 * plain text. Every other entry "A_B" is split at its underscores and shown as A in black followed
 * by "_B" in a transparent color, so only A is seen while the label still holds both parts.
 */
package io.SelveNor.Mobile.Gestion_Lot;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

import java.util.ArrayList;

public class SpinAdapter extends ArrayAdapter<String> {

	/**
	 * The same list handed to ArrayAdapter; getCount reads its size directly.
	 */
	private ArrayList<String> values;
    private Activity mActivity;

  public SpinAdapter(Activity mActivity, ArrayList<String> values) {
    super(mActivity, R.layout.adapter_spinner_list_lots, values);
    this.values = values;
    this.mActivity = mActivity;
  }

  @Override
  public int getCount() {
    return values.size();
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    // The recycled view is reused when there is one; a new one is inflated only otherwise.
    if (v == null) {
      v = mActivity.getLayoutInflater().inflate(R.layout.adapter_spinner_list_lots, null);
    }
    TextView label = (TextView) v.findViewById(R.id.text1);
	    if (position == 0){
	    	label.setText(values.get(position));
	    }
	    else {
	    	
	    	// split drops trailing empty parts, so an entry after position 0 needs text after an
	    	// underscore. "12_X" shows "12", while "12" or "12_" has no text[1] and throws. Parts
	    	// after a second underscore are not shown: "12_X_Y" becomes "12" plus "_X".
	    	String [] text = (values.get(position)).split("_");
				String no_lot=text[0];
				String astin="_"+text[1];
				SpannableStringBuilder coloredTitle = new SpannableStringBuilder(); 
				SpannableString coloredNo_Lot = new SpannableString(no_lot);        
				coloredNo_Lot.setSpan(new ForegroundColorSpan(Color.BLACK), 0, no_lot.length(), 0);
				SpannableString coloredAstin = new SpannableString(astin);        
				coloredAstin.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, astin.length(), 0);
			
				coloredTitle.append(coloredNo_Lot);
				coloredTitle.append(coloredAstin);
			
				label.setText(coloredTitle, TextView.BufferType.SPANNABLE);

	    }

    
    return v;
  }
  /**
   * Builds the open drop-down rows by the same rules as getView, so the list and the closed
   * spinner show entries alike.
   */
  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    if (v == null) {
      v = mActivity.getLayoutInflater().inflate(R.layout.adapter_spinner_list_lots, null);
    }
    TextView label = (TextView) v.findViewById(R.id.text1);
	    if (position == 0){
	    	label.setText(values.get(position));
	    }
	    else {
	    	
	    	String [] text = (values.get(position)).split("_");
				String no_lot=text[0];
				String astin="_"+text[1];
				SpannableStringBuilder coloredTitle = new SpannableStringBuilder(); 
				SpannableString coloredNo_Lot = new SpannableString(no_lot);        
				coloredNo_Lot.setSpan(new ForegroundColorSpan(Color.BLACK), 0, no_lot.length(), 0);
				SpannableString coloredAstin = new SpannableString(astin);        
				coloredAstin.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, astin.length(), 0);
			
				coloredTitle.append(coloredNo_Lot);
				coloredTitle.append(coloredAstin);
			
				label.setText(coloredTitle, TextView.BufferType.SPANNABLE);

	    }

    return v;
  }
}
