/*
 * Base for the block's orientation states. The manager forwards input to the current state, which
 * sets up a transition. The state's offset is the grid shift the manager applies when that
 * transition ends.
 */
package com.pelnelin;

import android.graphics.Point;

public abstract class State {
  protected StateManager sm;
  protected int basic_frame;
  protected int frame;
  protected Point offset;
  protected int state_type;

  public State(StateManager sm) {
    this.sm = sm;
    offset = new Point();
  }

  protected void setMyOffset(int plus_x, int plus_y){
    offset.x = plus_x;
    offset.y = plus_y;
  }

  public abstract void goDown();

  public abstract void goToLeft();

  public abstract void goToRight();

  public abstract void goUp();

  public abstract void checkBadBlock(int box_x, int box_y);

  public int getBasicFrame(){
    return basic_frame;
  }

  public int getFrame(){
    return frame;
  }
}
