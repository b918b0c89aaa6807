/*
 * Shows one line per player from the high-score provider, and updates that provider when a level
 * is finished. fillTable reads the rows with LASTUSER = 0 sorted by NAME and merges each run of
 * equal names into one line: the level comes from the run's first MAXLEVEL and the moves are
 * summed over the run. The static update method stores moves per player and level, lowers a stored
 * count when it is beaten, and raises MAXLEVEL on all of a player's rows when a higher level is
 * reached. The LASTUSER = 1 row, which names the last player, is left out of both the list and the
 * reset.
 */
package com.pelnelin;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Highscore extends ListActivity {
	private final List<String> rankList = new ArrayList<String>();
	private ArrayAdapter<String> rankAdapter;
	/**
	 * addRow pads each field to the 14 characters of pad so the columns sit under this header.
	 */
	private String antet = "Name          Level        Total Moves"; 
	private final String pad ="              ";
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        maximize();
        setContentView(R.layout.highscore);
        fillTable();
        rankAdapter = new ArrayAdapter<String>(this, R.layout.highscore_row, rankList);
        setListAdapter(rankAdapter);
    }
 
 
    private void fillTable() {
    	//selecteaza tot ce e pentru global
    	rankList.add(antet);
    	// Sorting by NAME puts each player's rows next to each other, which the merging loop below
    	// depends on.
    	Cursor cursor = managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 0", null, "NAME");
    	String last_name= null;
    	int total_moves=0;
    	int crt_level=0;
    	int name_index;
		int moves_index;
		int level_index;
		
		while (cursor.moveToNext()) {
    		name_index = cursor.getColumnIndex("NAME");
    		moves_index = cursor.getColumnIndex("MOVES");
    		level_index = cursor.getColumnIndex("MAXLEVEL");

			// For example, rows (ana, max 3, 12 moves), (ana, max 3, 20), (bob, max 2, 9) give the
			// lines ana 3 32 and bob 2 9.
			if (last_name == null) {
    			last_name = cursor.getString(name_index);
    			crt_level = cursor.getInt(level_index);
    			total_moves = cursor.getInt(moves_index);
    		} else {
	    		String crt_name = cursor.getString(name_index);
	    		if (!crt_name.equals(last_name)) {
	    			addRow(last_name, crt_level, total_moves);	    			
	    			last_name = crt_name;
	    			total_moves = 0;
	    			crt_level = cursor.getInt(level_index);
	    		}
	    		total_moves += cursor.getInt(moves_index);
    		}
		}
		
		// The loop only emits a line when the name changes, so the last player is added here; an
		// empty cursor leaves only the header.
		if (last_name != null)
    		addRow(last_name, crt_level, total_moves);
    }
    
    
    /** Adauga o linie in lista de highscore */
    private void addRow(String last_name, int crt_level, int total_moves) {
    	String reg = "";

    	// Names are cut to 13 characters so at least one space remains before the level column;
    	// for example, bob is followed by 11 spaces.
    	if (last_name.length() > pad.length()-1) 
    		last_name = last_name.substring(0, pad.length()-1);
    	reg += last_name;
    	reg += pad.substring(last_name.length());
    	reg += crt_level;
    	reg += pad.substring(Integer.toString(crt_level).length());
    	reg += total_moves;
    	reg += pad.substring(Integer.toString(total_moves).length());
    	
    	rankList.add(reg);
    }
    
    
    /** Seteaza aplicatia in mod FULLSCREEN. */
    private void maximize() { 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
 
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.highscore_menu, menu);
    	return true;
    }

    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
        switch (item.getItemId()) { 
        // Deletes only the player score rows, rebuilds the list and returns reset=true as the
        // result, but leaves this screen open.
        case R.id.reset:  //List Activity  
            resetList();
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putString("reset", "true");
            i.putExtras(b);
            setResult(Activity.RESULT_OK, i);
            return true;
            
        case R.id.back:
        	finish();
        	return true;
        }
		
		return false; 
	}
    

	private void resetList() {
		ContentResolver cr = getContentResolver();
		cr.delete(HighScoreDB.CONTENT_URI, "LASTUSER = 0", null);
		rankList.clear();
		rankAdapter.clear();
		// rankList backs rankAdapter, so refilling it and notifying the adapter shows the new
		// contents, which is just the header right after a reset.
		fillTable();
		rankAdapter.notifyDataSetChanged();
	}
    
	
	/** Updateaza DB de highscore */
	public static void update(Context ctx, int crt_level, int moves, StateManager stateManager) {
		// The player is LevelActivity's static name, escaped as an SQL literal so it can be placed
		// inside the selection strings.
		String name = LevelActivity.name;
		// numele ca literal SQL escapat
		String quoted_name = DatabaseUtils.sqlEscapeString(String.valueOf(name));
		
		// updateaza info mea
		ContentResolver cr = ctx.getContentResolver();
		ContentValues values  = new ContentValues();
		
		Cursor cursor = stateManager.managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 0 and NAME = "+ quoted_name, null, null);
		int max_level_index;
		int moves_index;
		int incCrtLevel;
		Cursor cursor1;
    	
		// If this player has no score row, the else branch inserts the level with MAXLEVEL
		// crt_level + 1, which incCrtLevel does not clamp; otherwise the first row's MAXLEVEL
		// decides.
		if (cursor.moveToFirst()) {
    		max_level_index = cursor.getColumnIndex("MAXLEVEL");
    		moves_index = cursor.getColumnIndex("MOVES");
    		incCrtLevel = incCrtLevel(crt_level); 
    		
    		// For example, a stored 3 and a finished level 3 give 4, so every row of the player
    		// gets MAXLEVEL 4 and a row for level 3 is added.
    		if (cursor.getInt(max_level_index) < incCrtLevel) {
    			values.put("MAXLEVEL", incCrtLevel);
    			cr.update(HighScoreDB.CONTENT_URI, values, "NAME =" + quoted_name + " and LASTUSER = 0", null);
    			addNewRow(cr, name, crt_level, moves, incCrtLevel);    // incCrtLevel are scorul maxim pt. ranklist
    		} else {
    			// check if good move
    			cursor1 = stateManager.managedQuery(HighScoreDB.CONTENT_URI, null, "LASTUSER = 0 and NAME = "+ quoted_name +" and LEVEL = "+ crt_level, null, null);
    			// The level is at or below the reached one: a stored row is lowered only when the
    			// new move count is smaller, and a missing row is inserted.
    			if (cursor1.moveToFirst()) {
    	    		if (cursor1.getInt(moves_index)> moves) {
	    				values.clear();
	    				values.put("MOVES", moves);
	    				
	    				cr.update(HighScoreDB.CONTENT_URI, values, "NAME ="+ quoted_name +" and LASTUSER = 0 and  LEVEL = "+ crt_level, null);
	    			}
    	    		
    			} else {
    				// the last level has no record yet, as its max level stays the same
    				addNewRow(cr, name, crt_level, moves, incCrtLevel);
    			}
    		}
			
    	} else {
    		// nu exista in records inca pe cel pe care vrei sa-l adaugi
    		addNewRow(cr, name, crt_level, moves, crt_level+1); 
    		
    	}
	}


	/**
	 * Returns the next level, held at MAX_LEVELS: 4 gives 5, and 15 stays 15.
	 */
	private static int incCrtLevel(int crt_level) {
		if (++crt_level > GameLevel.MAX_LEVELS)
			crt_level--;
		return crt_level;
	}
	
	
    private static void addNewRow(ContentResolver cr, String name, int crt_level, int moves, int max_level) {
    	ContentValues values  = new ContentValues();
		values.put("NAME", name);
		values.put("LEVEL", crt_level);
		values.put("MOVES", moves);
		values.put("MAXLEVEL", max_level);
		// LASTUSER 0 marks a player score row, as distinct from the single last-user row.
		values.put("LASTUSER", 0);
		cr.insert(HighScoreDB.CONTENT_URI, values);	
    }
    
}
