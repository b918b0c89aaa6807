package com.pelnelin;

public class ZState extends State {

  public ZState(StateManager sm) {
    super(sm);
    basic_frame = 35;
  }

  @Override
  public void checkBadBlock(int stato_x, int stato_y) {
    if(stato_x < 0 || stato_y < 0)
      sm.setGameState(StateManager.GAME_OVER);
    else if(sm.getMatrix(stato_x, stato_y).type == -1 ||
        sm.getMatrix(stato_x+1, stato_y).type == -1)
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
