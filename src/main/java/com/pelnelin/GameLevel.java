/*
 * Loads a level's grid from a string-array resource and serves its cells to callers. Row 0 holds
 * width and height, row 1 the start cell and start state, and each later row one line of cell
 * types; TELEP and NEW cells carry two extra target coordinates. The grid is framed by a one-cell
 * EMPTY border, so the stored sizes are two larger and every coordinate read is shifted by one.
 * Each initLevel call reuses the same 40 by 40 matrix and the SceneType objects already in it.
 */
package com.pelnelin;

import android.content.Context;
import android.graphics.Point;

public class GameLevel {

	// matricea de scene are dimensiunile maximale => un spatiu este redundant
	public SceneType matrix[][]=new SceneType[MAX_SIZE][MAX_SIZE];
	
	public static final int NORMAL = 0;
	public static final int WOOD = 1;
	public static final int TELEP = 2;
	public static final int NEW = 3;
	public static final int TEMP = 4;
	public static final int END = 5;
	public static final int EMPTY = -1;

	private final int levels_resources[] = {R.array.l1,R.array.l2,R.array.l3,R.array.l4,R.array.l5,R.array.l6,R.array.l7,R.array.l8,R.array.l9,R.array.l10,R.array.l11,R.array.l12,R.array.l13,R.array.l14,R.array.l15};
	
	public static final int MAX_LEVELS = 15;
	
	// precizez care este dreptunghiul in jurul caroului care este tot o scena, doar cu 
	// id-ul EMPTY. Astfel se inconjoara harta cu acest block.
	public static final int MAX_SIZE = 40;
	
	private int level_nr;
	private int level_id;
	private final Point start_point;
	private final Point start_scene_point;
	private int start_state;
	
	private static final int SCENE_X = -30;
	private static final int SCENE_Y = 60;
	private static final int BLOCK_X = -106;
	private static final int BLOCK_Y = -40;
		
	private int width;
	private int height;
	
	public GameLevel(Context context, int level) {
		start_point= new Point();
		start_scene_point = new Point(SCENE_X, SCENE_Y);
		initLevel(context, level);
	}
	
	public void initLevel(Context context, int new_level) {
		level_nr = new_level;
		
		// Only numbers above MAX_LEVELS wrap, and they wrap to 1; lower numbers are used as given.
		if (level_nr> MAX_LEVELS)
			level_nr = 1;
		BrikerView.level_nr = level_nr;
		loadMatrix(context, level_nr);
		
	}
		
	
	private void loadMatrix(Context context, int new_level){
		// Level n uses array entry n - 1, so level 1 reads R.array.l1.
		level_id = levels_resources[new_level-1];
		
		String row[] = context.getResources().getStringArray(level_id);
		
		String dim[] = row[0].split(" ");
		width =Integer.parseInt(dim[0]);
		height=Integer.parseInt(dim[1]);
		
		// These are the two border cells, so width + 2 and height + 2 must both fit within
		// MAX_SIZE.
		width += 2;
		height += 2;
		String[] start = row[1].split(" ");
		start_point.x = Integer.parseInt(start[0]);
		start_point.y = Integer.parseInt(start[1]);
		start_state = Integer.parseInt(start[2]);

		// Moves the start into bordered coordinates, so a start of 0 0 in the resource becomes
		// cell 1 1.
		start_point.x += 1;
		start_point.y += 1;

		borderMatrix();
		readMatrix(row);
		
	}
	
	
	// sa existe o scena goala in jurul hartii
	private void borderMatrix() {
		for (int i=0; i< width; i++) {
			if (matrix[i][0]==null) matrix[i][0] = new SceneType();
			matrix[i][0].type = EMPTY;
			if (matrix[i][height-1]==null) matrix[i][height-1] = new SceneType();
			matrix[i][height-1].type = EMPTY;
		} 
		
		for (int i=0; i< height; i++) {
			if (matrix[0][i]==null) matrix[0][i] = new SceneType();
			matrix[0][i].type = EMPTY;
			if (matrix[width-1][i]==null) matrix[width-1][i] = new SceneType();
			matrix[width-1][i].type = EMPTY;
		} 
	}
	

	/** Citeste matricea din resursa nivelului si da valori corespunzatoare. */
	
	private void readMatrix(String[] row) {
		for (int i=1; i< width-1; i++) {
			// Matrix index i reads resource row i + 1, because rows 0 and 1 are the size line and
			// the start line.
			String[] s = row[i+1].split(" ");
			
			for (int j=1, k=0; j< height-1; j++) {
				if (matrix[i][j]==null) matrix[i][j] = new SceneType();
				
				// k counts the extra tokens already used on this line. For example, tokens 0 2 3 4
				// 0 give cell 1 type 0, cell 2 type TELEP with y 4 and x 5, and cell 3 type 0.
				matrix[i][j].type = Integer.parseInt(s[j+k-1]);
				if (matrix[i][j].type == TELEP || matrix[i][j].type == NEW) {
					matrix[i][j].y = Integer.parseInt(s[j+ ++k-1])+1;
					matrix[i][j].x = Integer.parseInt(s[j+ ++k-1])+1;
				}
				
			}
		}
	}
	
	public Point getBlockStart() {
		return new Point(BLOCK_X, BLOCK_Y);
	}
	
	
	public Point getCanvasStart() {
		// Returns the shared field itself, not a copy as getBlockStart and getStartPosition do.
		return start_scene_point;
	}
	
	
	public int getHeight() {
		return height;
	}
	
	public int getLevel() {
		return level_nr;
	}
	
	public SceneType getMatrix(int i, int j) {
		return matrix[i][j];
	}
	
	public Point getStartPosition(){
		return new Point(start_point);
	}
	
	public int getStartState(){
		return start_state;
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * Changes only the number; the grid stays as loaded until initLevel runs.
	 */
	public void goToLevel(int level) {
		level_nr = level;
	}
}
