/*
 * Block lying along y, covering (x, y) and (x, y + 1). Moves whose frames count up shift the
 * position after the animation through setMyOffset. Moves that play frames backwards shift it at
 * once with addToOffset; for example, goUp replays goDown's frames from 34 back to 29.
 */
package com.pelnelin;

public class XState extends State{

  public XState(StateManager sm) {
    super(sm);
    basic_frame = 28;
  }

  @Override
  public void checkBadBlock(int box_x, int box_y) {
    if(box_x < 0 || box_y < 0)
      sm.setGameState(StateManager.GAME_OVER);
    else if(sm.getMatrix(box_x, box_y).type == GameLevel.EMPTY ||
        sm.getMatrix(box_x, box_y+1).type == GameLevel.EMPTY)
      sm.setGameState(StateManager.GAME_OVER);
  }

  @Override
  public void goDown() {
    sm.setStateOrder(this, sm.getX());
    sm.setFrameOrder(28, 1);
    setMyOffset(1, 0);
  }

  @Override
  public void goToLeft() {
    sm.addToOffset(0, -1);
    sm.setStateOrder(this, sm.getY());
    sm.setFrameOrder(20, -1);
    setMyOffset(0, 0);
  }

  @Override
  public void goToRight() {
    sm.addToOffset(0, +2);
    sm.setStateOrder(this, sm.getY());
    sm.setFrameOrder(27, -1);
    setMyOffset(0, 0);
  }

  @Override
  public void goUp() {
    sm.addToOffset(-1, 0);
    sm.setStateOrder(this, sm.getX());
    sm.setFrameOrder(34, -1);
    setMyOffset(0, 0);
  }
}
