/*
 * When the confirm view is clicked, applies the typed percent to both the seek bar and the reading
 * position.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class PercentConfirmListener implements View.OnClickListener{
	final BrightnessCheckListener owner;
	PercentConfirmListener(BrightnessCheckListener controller){
		owner=controller;
	}
	@Override
	public void onClick(View v) {
		 String quedingText= owner.percentInput.getText().toString();
	        // An empty field counts as 0, and non-numeric text makes parseFloat throw.
	        if(quedingText.equals("")){
			   quedingText="0"; 
			 }   
	        float percent= Float.parseFloat(quedingText);
	        // The cap keeps the bar at 999 of its 1000 steps or fewer.
	        if(percent>99.9)
	        {  
	        	percent=99.9f;  
	        }
	        
	        int n = (int)(percent*10);
	        owner.seekBar.setProgress(n);
	        owner.activity.setReadProgress(percent);
	        
	}

	
	
}
