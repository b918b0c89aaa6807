/*
 * Lets the player choose a control mode and switch music on or off. Each change is written at once
 * into the static fields BrikerIntro.control and BrikerIntro.music, which the game activity reads
 * when it is created and resumed. The widgets are first set from those fields, then their
 * listeners are attached. The OK button and the back menu item only close the screen.
 */
package com.pelnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

public class BrikerOptions extends Activity
{
	Intent intent = new Intent();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, because window features have to be requested before any
        // content is added.
        maximize();
        
        setContentView(R.layout.options);

        initGUI();
	}
	
	
	/**
	 * Inititalise GUI for options
	 */
	private void initGUI()
	{
		// set up spinner
		Spinner control = (Spinner)findViewById(R.id.control_spn);
		// Spinner positions map directly onto BrikerIntro's constants (0 DPAD, 1 FROM_SCREEN, 2
		// ACCELEROMETER), so the stored mode selects its matching entry.
		control.setSelection(BrikerIntro.control);
		control.setOnItemSelectedListener(new ControlListener());
		
		// set up checkbox
		CheckBox chk = (CheckBox)findViewById(R.id.music);
		// The box is set before its listener is attached, so setting it up shows no toast.
		chk.setChecked(BrikerIntro.music);
		chk.setOnCheckedChangeListener(new MusicListener());
		
		// set up button
		Button btn = (Button)findViewById(R.id.ok_button);
		btn.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {             
            	finish();
            }
        }); 
	}
	
	
	/**
	 * Control listener class
	 */
	class ControlListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		{
			// Briker checks this value only in onCreate, so a new mode takes effect the next time
			// a game is started.
			BrikerIntro.control = pos;
		}

		@Override
		public void onNothingSelected(AdapterView parent) {}
		
	}
	
	/**
	 * Music listener class
	 */
	class MusicListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton cB, boolean isChecked) 
		{
			String text;
			
			// check status
			if(isChecked)
			{
				// Only the flag changes here; the player is actually started when Briker.onResume
				// finds the flag true.
				BrikerIntro.music = true;
				text = "Music On";
			}
			else
			{
				BrikerIntro.music = false;
				text = "Music Off";
			}
			
			Toast.makeText(cB.getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}	
	
    /**
     * Create a menu
     * @param menu - menu context
     * @return true
     */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.level_menu, menu);        
        return true;
    }
    
    
    /**
     * What will be do when press an options item
     * @param item - menu item id
     * @return boolean if the action is done
     */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        super.onOptionsItemSelected(item);
        boolean iSReturn = false;
       
        if(item.getItemId() == R.id.back) 
        {
        	finish();
        	iSReturn = true;
        } 
        else if(item.getItemId() == R.id.highscore) 
        {
        	Intent myIntent = new Intent();
            myIntent.setClass(this, Highscore.class);
            startActivityForResult(myIntent, 0);
        	iSReturn = true;
        }
       
        return iSReturn;
    }
	
    
    /**
     * Set full screen
     */
    private void maximize() 
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
