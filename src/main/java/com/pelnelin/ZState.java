/*
 * Block lying along x, covering (x, y) and (x + 1, y). goToRight plays frames 36 to 41 and shifts
 * y afterwards. goToLeft plays those frames backwards and shifts at once. goDown and goUp do the
 * same when standing the block up at x + 2 or x - 1.
 */
package com.pelnelin;

public class ZState extends State {

  public ZState(StateManager sm) {
    super(sm);
    basic_frame = 35;
  }

  @Override
  public void checkBadBlock(int box_x, int box_y) {
    if(box_x < 0 || box_y < 0)
      sm.setGameState(StateManager.GAME_OVER);
    else if(sm.getMatrix(box_x, box_y).type == GameLevel.EMPTY ||
        sm.getMatrix(box_x+1, box_y).type == GameLevel.EMPTY)
      sm.setGameState(StateManager.GAME_OVER);
  }

  @Override
  public void goDown() {
    sm.addToOffset(2, 0);
    sm.setStateOrder(this, sm.getY());
    sm.setFrameOrder(13, -1);
    setMyOffset(0, 0);
  }

  @Override
  public void goToLeft() {
    sm.addToOffset(0, -1);
    sm.setStateOrder(this, sm.getZ());
    sm.setFrameOrder(41, -1);
    setMyOffset(0, 0);
  }

  @Override
  public void goToRight() {
    sm.setStateOrder(this, sm.getZ());
    sm.setFrameOrder(35, 1);
    setMyOffset(0, 1);
  }

  @Override
  public void goUp() {
    sm.addToOffset(-1, 0);
    sm.setStateOrder(this, sm.getY());
    sm.setFrameOrder(6, -1);
    setMyOffset(0, 0);
  }
}
