/*
 * Level-selection screen. It restores the last player and that player's highest unlocked level
 * from the high-score provider, then shows an editable name and fifteen level buttons in rows of
 * five, enabling only the buttons up to max_played_level. It also makes sure the sprite and
 * background bitmaps cached in BrikerIntro's static fields exist, copying the PNG assets to
 * /sdcard/Briker first. A level click stores the level, records the name in the LASTUSER = 1 row
 * and starts Briker for a result. The static name is also the one Highscore.update credits.
 */
package com.pelnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class LevelActivity extends Activity {
	private RelativeLayout layout;
	/**
	 * These are shared statics: setLastNameAndLevel and setLevel set them, initButton and
	 * enableLevels read them, and the name field's listener changes name.
	 */
	public static int max_played_level = 1;
	public static String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		maximize();
		setContentView(R.layout.level);
        
		layout = (RelativeLayout) findViewById(R.id.level_layout);
		// Order matters: the layout must be found and name and max_played_level loaded before
		// initGUI uses them for the text field and the button states.
		setLastNameAndLevel();
		initGUI();
		loadImages();
		
	}

	
	private void loadImages() {
		AssetManager mgr = getAssets();
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    
		File newDir = new File("/sdcard/Briker");
		if (!newDir.exists()) {
			newDir.mkdir();
		}
		
		String scene_name = "scene.png";
	    String scene_path = "/sdcard/Briker/" + scene_name;
		// Each bitmap is copied and decoded only while its static slot is still null, so later
		// visits to this screen reuse the cached ones.
		if (BrikerIntro.scene_bmp == null) {
			BrikerIntro.copy(this, mgr, scene_name, scene_path);
			BrikerIntro.scene_bmp = new BitmapDrawable(scene_path).getBitmap(); 
		}
		
		String block_name;
        String block_path;
        for (int i = 0; i < BrikerIntro.BLOCK_SPRITES; i++) {
			block_name = "block"+i+".png";
	        block_path = "/sdcard/Briker/" + block_name;
	        
			if (BrikerIntro.block_bmp[i] == null) {
				BrikerIntro.copy(this, mgr, block_name, block_path);
				BrikerIntro.block_bmp[i]= new BitmapDrawable(block_path).getBitmap();
			}
		}
		
        
		// The logo is decoded from resources rather than the SD card, and scaled once to the
		// display's full width and height.
		if (BrikerIntro.background == null) { 
			BrikerIntro.background = BitmapFactory.decodeResource(getResources(), R.drawable.briker_logo);
			BrikerIntro.background = Bitmap.createScaledBitmap(BrikerIntro.background, display.getWidth(), display.getHeight(), true);
		}
	}
	
	
	/** Seteaza fiecare buton cu numele level-ului si numele listenerului.  */
	private void initGUI() {
		int lastId= -1;
		int lastLineId;
		
			
		// seteaza editext-ul pentru username
		EditText et = (EditText) findViewById(R.id.user_name);
		et.setText(name);
		// On each key release the typed text becomes the current name and the buttons are
		// re-enabled for that name's stored MAXLEVEL. Returning false leaves the key to the
		// EditText's normal handling.
		et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					name = et.getText().toString();
					enableLevels();
				}
				return false;
			}
		});
		
		
		// seteaza butoanele
		lastId= -1;
		// The first row sits below the name field, each button sits right of the previous one, and
		// after every fifth button the next row goes below that button. For example, level 6 (id
		// 7) gets only BELOW id 6, and level 7 gets RIGHT_OF 7.
		lastLineId = et.getId();
        for (int i = 1; i <= GameLevel.MAX_LEVELS; i++) {
        	RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	Button btn = initButton(i);

           	setLayoutParams(layoutparams, lastId, lastLineId);
            layout.addView(btn, layoutparams);
            // i + 1 is the id initButton gave this button, so both anchors always point to buttons
            // already added.
            lastId = i+1;
            if (i%5== 0) {
            	lastLineId = i+1;
            	lastId= -1;
            }
        }
    }
	
	
	private void setLayoutParams(RelativeLayout.LayoutParams layoutparams, int lastId, int lastLineId){
		if(lastId!= -1)
			layoutparams.addRule(RelativeLayout.RIGHT_OF, lastId);
    	layoutparams.addRule(RelativeLayout.BELOW, lastLineId);
	}
	

    /** Seteaza fiecare buton cu numele level-ului si numele listenerului*/
    private Button initButton(int index) {
    	Button button =  new Button(this);
    	// Levels above max_played_level start disabled; with 3, for example, only buttons 1 to 3
    	// can be clicked.
    	if (index > max_played_level) {
    		button.setEnabled(false);
    		button.setBackgroundResource(R.drawable.level_dis);
    	} else {
    		button.setEnabled(true);
    		button.setBackgroundResource(R.drawable.level_en);
    	}
		button.setText(""+index);
		button.setId(index + 1);
		button.setOnClickListener(new LevelButtonListener(index));
    	
    	return button;
    }
    
    
    /** Seteaza aplicatia in mod FULLSCREEN. */
    private void maximize() { 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	
	/** Adauga in DB ultimul user care a jucat.*/
    private void setLastUser() {
		ContentResolver cr = getContentResolver();

		ContentValues values  = new ContentValues();  
		// A row with LASTUSER 1 and -1 values is inserted only when the query over the whole table
		// returns no rows. In either case, the NAME of the LASTUSER = 1 row is then set to the
		// current name.
		Cursor cursor = managedQuery(HighScoreDB.CONTENT_URI, null, null, null, null);
    	if (!cursor.moveToFirst()) {
    		// imi adaug o inregistrare in records, ca sa stiu ultimul user care a jucat
    		// astfel stiu dc sa updatez puntajul
    		values.put("LASTUSER", 1);
    		values.put("LEVEL", -1);
    		values.put("MOVES", -1);
    		values.put("MAXLEVEL", -1);	
    		cr.insert(HighScoreDB.CONTENT_URI, values);	
    		
    	}
    	
    	// update userul
    	values.clear();
    	values.put("NAME", name);   
    	cr.update(HighScoreDB.CONTENT_URI, values, "LASTUSER = 1", null);
    }


	/** Cauta ultimul user care a jucat si nivelul in care se afla. */
	private void setLastNameAndLevel(){
		// preia cel mai mare nivel in care a jucat
		Cursor cursor = managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 1", null, null);
		// The LASTUSER = 1 row supplies the name, and that player's first score row supplies
		// MAXLEVEL; with no last user the defaults are user and level 1.
		if (cursor.moveToFirst()) {
    		int name_index = cursor.getColumnIndex("NAME");
    		name = cursor.getString(name_index);

    		//mai scot odata pt a lua nivelul maxim permis

    		cursor = managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 0  and NAME = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null, null);
    		if (cursor.moveToFirst()) {
        		int level_index = cursor.getColumnIndex("MAXLEVEL");
        		max_played_level = cursor.getInt(level_index);
    		} else {
    			max_played_level = 1;
    		}
        	
		} else {  
			name= "user";
			max_played_level = 1;
		}
		
	}

	/** Cauta ultimul nivel la care a fost un user si il seteaza corespunzator. */
    private void setLevel(){
    	// This is the same lookup as the second half of setLastNameAndLevel, done for the current
    	// name; a player with no rows gets level 1.
    	Cursor cursor = managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 0 and NAME = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null, null);
		if (cursor.moveToFirst()) {
    		int level_index = cursor.getColumnIndex("MAXLEVEL");
    		max_played_level = cursor.getInt(level_index);
		} else {
			max_played_level = 1;
		}
    	
    }


    /** Enable or disable buttons of each level. */
	private void enableLevels() {
		setLevel();

		// k counts only Button children, in layout order. The k-th Button therefore stands for
		// level k as long as the level buttons are the layout's only Buttons and were added in
		// level order, as initGUI does.
		for (int i = 0, k = 1; i < layout.getChildCount(); i++) {
			View crt = layout.getChildAt(i);

			if (crt instanceof Button) {
				if (k++ <= max_played_level) {
					crt.setEnabled(true);
		    		crt.setBackgroundResource(R.drawable.level_en);
				}
				else {
					crt.setEnabled(false);
		    		crt.setBackgroundResource(R.drawable.level_dis);
				}
			}
		}
	}
    
    
	/**
	 * Click handler bound to one level number from 1 to MAX_LEVELS, given by initButton.
	 */
	class LevelButtonListener implements View.OnClickListener {
		int id;
		
		public LevelButtonListener(int i) {
			super();
			id = i;
		}

		@Override
			public void onClick(View v) {
			Intent intent = new Intent();
			            
			// The chosen level goes into BrikerIntro's static level, and the name is saved as the
			// last user before Briker starts.
			BrikerIntro.level = id;
			setLastUser();
			intent.setClass(v.getContext(), Briker.class);
			startActivityForResult(intent, 0);
		}
	}
    
	
	/**
	 * Copies an asset to to_file only when that file does not exist yet, reading the whole asset
	 * into a buffer sized by available(). On any exception it deletes the partial file so a later
	 * call copies it again, closes the streams and shows a non-cancelable dialog whose button
	 * finishes the activity.
	 */
	public void copy(AssetManager mgr, String asset, String to_file) {
		OutputStream out = null;
		InputStream is = null;
		try { 
			File file = new File(to_file);
			if (!file.exists()) { 
				file.createNewFile();
				
				out = getContentResolver().openOutputStream(Uri.fromFile(file));
				is = mgr.open(asset);
		
		        int size = is.available();
		        byte[] buffer = new byte[size];
		        
		        is.read(buffer);
		        is.close();
		        out.write(buffer);
		        out.flush();
		        out.close();
		        System.gc();
			}
		} catch (Exception e) {
			try {
				// sterge fisierul neterminat, ca sa fie copiat din nou
				new File(to_file).delete();
				if (out != null) out.close();
				if (is != null) is.close();
			} catch (Exception x) {}
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("SD Card is full or is not connected to the device!\n"+
						"Please come back after solving this problem!")
				       .setCancelable(false)
				       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				           public void onClick(final DialogInterface dialog, final int id) {
				        	   finish();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception x) {} 
		}
	}	
	
	
	/** result me anunta sa termin gamePlay si sa il reantorc in main menu */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result carrying option quit ends this screen as well. A result without an option
		// string, such as Highscore's reset result, fails inside the try and is ignored. The
		// buttons are refreshed in every case, since a game or a reset may have changed MAXLEVEL.
		try {
			if ( data!= null) {
				Bundle extras = data.getExtras(); 
    			if (extras.getString("option").compareTo("quit") == 0) {
					finish();
				}
			}
		} catch (Exception e){}
		enableLevels();
	}


	// -------------------------------------------------------- Menu ---------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.level_menu, menu);
    	return true;
    }

    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
        switch (item.getItemId()) { 
        // Started for a result so that returning, after a reset for example, goes through
        // onActivityResult and refreshes the buttons.
        case R.id.highscore:  //List Activity
        	Intent intent = new Intent();     
            intent.setClass(this, Highscore.class);
            startActivityForResult(intent, 0);
            return true;
        case R.id.back:
        	finish();
        	return true;
        }
		return false; 
	}
    
    
}
