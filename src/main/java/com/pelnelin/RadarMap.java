/*
 * Draws a minimap of the level in the lower-left corner of the view: one w-by-h cell per tile,
 * colored by tile type, with the block drawn as a blue rectangle sized by its orientation. The
 * block's cell and the extra cell it covers are kept in static fields. These fields are not
 * refreshed while the manager is in the transition state, so during a move the map keeps showing
 * the last resting position.
 */
package com.pelnelin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class RadarMap {
  int y0;
  final int x0;
  private StateManager state_manager;
  /**
   * Block cell as read from getXBlock and getYBlock, plus the second cell a lying block covers.
   * Being static, these values are shared by every instance and carried from one frame to the
   * next.
   */
  private static int bx = 0;
  private static int by = 0;
  private static int sx = -1;
  private static int sy = -1;

  private static int w=7;
  private static int h=7;

  /**
   * Keeps its last value in the transition state, because none of the state branches below match
   * it then.
   */
  private static int wl = w;
  private static int hl = h;

  private static int pad=10;
  final GameLevel level;
  public RadarMap(StateManager state){
    state_manager = state;
    x0 = pad;
    level = state_manager.getLevel();
  }

  public void draw(Canvas canvas) {
    // The inner index runs over the level width in steps of h, so the map is width*h pixels tall.
    // For example, a 10-wide level on a 480-pixel view gives y0 = 480 - 70 - 10 = 400.
    y0 = BrikerView.height - state_manager.getLevel().getWidth()*h - pad;


    int x=x0;
    int y=y0;


    Paint black = new Paint();
    black.setColor(Color.BLACK);
    black.setAlpha(200);

    if(state_manager.getState() != state_manager.getT()) {
      sx = -1;
      sy = -1;
      bx = state_manager.getXBlock();
      by = state_manager.getYBlock();
    }
            // matrix[j][i] is drawn at column i and row j, so the block's own cell is the one
            // where j == bx and i == by.
            for (int i = 0; i < level.getHeight(); i++) {
            for (int j = 0; j <level.getWidth(); j++){
              // skip the second cell already covered by a lying block
              if(i==sx && j==sy)
                continue;
              x = x0 + w*i;
              y = y0 + h*j;
              // Drawn in blue whatever the tile type. For a lying block, sx/sy name a cell reached
              // later in this same pass: the next column in the X state, or the next row in the Z
              // state. The check at the top of the loop skips that cell, so the doubled rectangle
              // is not drawn over.
              if(j == bx && i==by) {
                if(state_manager.getState() == state_manager.getY()){
                  wl=w;
                  hl=h;
                  sx=-1; sy=-1;
                }
                else if (state_manager.getState() == state_manager.getX()) {
                  wl=w*2;
                  hl=h;
                  sx=by+1;
                  sy=bx;
                }
                 else if (state_manager.getState() == state_manager.getZ()) {
                  wl=w;
                  hl=h*2;
                  sx=by;
                  sy=bx+1;
                }


                Paint blue = new Paint();
                blue.setColor(Color.BLUE);
                blue.setAlpha(100);
                canvas.drawRect(x, y, x + wl, y + hl, blue);
                canvas.drawLine(x, y, x, y + hl, black);
                canvas.drawLine(x, y+hl, x+wl, y + hl, black);
                canvas.drawLine(x + wl, y+hl, x + wl, y, black);
                canvas.drawLine(x + wl, y, x, y, black);
              }

              else {
                // Tile types with no case here leave paint null and draw nothing, leaving a gap in
                // the map.
                Paint paint = null;
                switch (level.matrix[j][i].type) {
                  case GameLevel.NORMAL:
                    paint = new Paint();
                    paint.setColor(Color.DKGRAY);
                    paint.setAlpha(100);
                    break;

                  case GameLevel.WOOD:
                    paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setAlpha(100);
                    break;

                  case GameLevel.TELEP:
                    paint = new Paint();
                    paint.setColor(Color.CYAN);
                    paint.setAlpha(100);
                    break;

                  case GameLevel.NEW:
                    paint = new Paint();
                    paint.setColor(Color.GREEN);
                    paint.setAlpha(100);
                    break;

                  case GameLevel.TEMP:
                    paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setAlpha(100);
                    break;

                  case GameLevel.END:
                    paint = new Paint();
                    paint.setColor(Color.YELLOW);
                    paint.setAlpha(100);
                    break;
                }
                if (paint != null) {

                  canvas.drawRect(x, y, x + w, y + h, paint);
                  canvas.drawLine(x, y, x, y + h, black);
                  canvas.drawLine(x, y+h, x+w, y + h, black);
                  canvas.drawLine(x + w, y+h, x + w, y, black);

                  canvas.drawLine(x + w, y, x, y, black);
                  canvas.drawLine(x + w, y, x, y + h, black);
                }

              }
            }
        }
    }
}
