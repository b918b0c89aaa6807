/*
 * Runs one level: it owns the grid, tile sprites, block sprite, minimap and one instance of each
 * orientation state, and draws them all. A move takes three steps. First, the current state's
 * input method calls setStateOrder and setFrameOrder, parking the manager in the transition state
 * with a start frame and direction. Next, update_physics steps the frame each tick until the next
 * multiple of 7, then enters the target state and applies the previous state's offset. Finally,
 * while the block rests, its state's checkBadBlock can end the game, win it, or start another
 * transition.
 */
package com.pelnelin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;

public class StateManager {
  public static final int X_STATE_CODE = 0;
  public static final int Y_STATE_CODE = 1;
  public static final int Z_STATE_CODE = 2;
  public static final int T_STATE_CODE = 3;

  public static final int SENSE_PAUSE = 0;
  public static final int SENSE_POSITIVE = 1;
  public static final int SENSE_NEGATIVE = -1;

  private int game_state;
  private int change_time_stamp;
  public static final int GAME_ON = 0;
  public static final int GAME_OVER = 1;
  public static final int GAME_WIN = 2;
  public static final int GAME_PAUSE = 3;

  private State current_state;
  private State next_state;
  private State prev_state;
  private final Context context;
  /**
   * Each state exists once per manager and is compared by identity, e.g. current_state == t_state.
   */
  private final WinState win_state = new WinState(this);
  private final XState x_state = new XState(this);
  private final YState y_state = new YState(this);
  private final ZState z_state = new ZState(this);
  private final TState t_state = new TState(this);
  private int frame;
  private int time_stamp = 0;
  private int sense;
  private BlockSprite block_sprite;
  /**
   * Fixed at 42 by 42, so a level must fit within that size. initScene reuses these sprites across
   * levels.
   */
  private final SceneSprite[][] scene_sprite = new SceneSprite[42][42];
  private Point canvas_offset;
  GameLevel level;
  private Paint mPaint;
  private float scale_factor;
  private RadarMap radarMap;
  private Activity activ;
  private FadeSprite fade;
  public Controller controller;

  public StateManager(Context context, int level, Activity activ){
    this.activ = activ;
    this.context = context;
    initDrawablesObjects(level);
    initAuxVariables();
    resetLevel();
  }

  private void initDrawablesObjects(int level){
    controller = new Controller();
    this.level = new GameLevel(context, level);
    radarMap = new RadarMap(this);
    block_sprite = new BlockSprite(context, this.level.getBlockStart());
    initScene();
    fade = new FadeSprite();
  }

  private void initAuxVariables(){
    mPaint = new Paint();
    mPaint.setColor(Color.rgb(123, 176, 212));
    mPaint.setTextSize(30);
    mPaint.setAntiAlias(true);
    // Scales the scene so the larger view side maps to 480 units; an 800 by 480 view gives about
    // 1.67.
    scale_factor = BrikerView.width > BrikerView.height ? BrikerView.width :
        BrikerView.height;
    scale_factor /= 480f;
  }

  public synchronized void resetLevel() {
    resetPositions();
    resetState();
    resetAuxVariables();
  }

  private void resetPositions(){
    canvas_offset = level.getStartPosition();
    for(int i = 0; i < level.getWidth(); i++)
      for(int j = 0; j < level.getHeight(); j++){
        // Restarts every tile's slide-in and turns tiles made by changeTempScene back into empty
        // ones.
        scene_sprite[i][j].resetPos();

        if(scene_sprite[i][j].scene_type.type == GameLevel.TEMP)
          scene_sprite[i][j].scene_type.type = GameLevel.EMPTY;
      }
    block_sprite.setOffset(-scene_sprite[canvas_offset.x]
        [canvas_offset.y].getOffset());
    fade.fadeIn();
    BrikerThread.resetStartXY();
    // Uses the same projection as SceneSprite.draw, aiming at a third of the view minus the block
    // tile's projected position.
    BrikerThread.setTargetXY(BrikerView.width/3 - (canvas_offset.y*36+
        canvas_offset.x*9), BrikerView.height/3 - (canvas_offset.y*-3+
        canvas_offset.x*15));
  }

  private void resetState(){
    setState(level.getStartState());
    prev_state = next_state = getState();
    setGameState(GAME_ON);
  }

  private void resetAuxVariables(){
    sense = 0;
    time_stamp = 0;
    // -1 never equals a move count, so the first changeTempScene after a reset always toggles.
    change_time_stamp = -1;
  }

  private void initScene(){
    for(int i = 0; i < level.getWidth(); i++)
      for(int j = 0; j < level.getHeight(); j++){
        // Creates a sprite only for a cell never used before; otherwise it rebinds the existing
        // sprite to the new level's tile.
        if(scene_sprite[i][j] == null)
          scene_sprite[i][j] = new SceneSprite(context, level.getCanvasStart(),
              level.matrix[i][j], new Point(i, j), level);
        else
          scene_sprite[i][j].scene_type = level.matrix[i][j];
      }
  }

  public synchronized void draw(Canvas c) {

    c.drawBitmap(BrikerIntro.background, 0, 0, null);
    drawFrame(c);

    c.drawText(time_stamp+" moves", 10, 30, mPaint);

    c.drawText(level.getLevel()+"", BrikerView.width-40, 30, mPaint);

  }

  private void drawFrame(Canvas c){
    // Only the scene and block are scaled. The minimap, controller and fade are drawn in view
    // pixels.
    if(scale_factor != 1.0f){
      c.save();
      c.scale(scale_factor, scale_factor);
      drawScene(c);
      block_sprite.draw(c, canvas_offset, frame);
      c.restore();
    }else{
      drawScene(c);
      block_sprite.draw(c, canvas_offset, frame);
    }
    radarMap.draw(c);
    if(BrikerIntro.control == BrikerIntro.FROM_SCREEN)
      controller.draw(c);
    fade.draw(c);
  }

  private void drawScene(Canvas c){

    // Higher i lies lower on screen and is drawn later. Within it, higher j sits 3 pixels higher
    // and is drawn first, so nearer tiles cover farther ones.
    for(int i = 0; i < level.getWidth(); i++)
      for(int j = level.getHeight()-1; j >= 0; j--)
        scene_sprite[i][j].draw(c);

  }

  public void update_physics() {
    switch(getGameState()){
      case StateManager.GAME_WIN:
        startLevel(level.getLevel()+1);
        break;
      case StateManager.GAME_OVER:
        resetLevel();
        break;
      case StateManager.GAME_ON:
      // A paused game still advances a running transition and still checks the block.
      case StateManager.GAME_PAUSE:
        updateMoves();
        break;
    }
  }

  void startLevel(int level_number){
    Highscore.update(context, level.getLevel(), time_stamp, this);
    // Wraps to level 1 after 15. The highscore for the finished level, with its move count, is
    // recorded before the level is replaced.
    if(level_number == 16)
      level_number = 1;
    BrikerView.level_nr = level_number;

    if(LevelActivity.max_played_level < level_number)
      LevelActivity.max_played_level = level_number;
    level.initLevel(context, level_number);
    initScene();
    resetLevel();
  }

  private void updateMoves() {
    BrikerThread.closeSX();
    // Example: from frame 28 with sense 1, frames 29 to 34 show; at 34 the test sees 35 % 7 == 0
    // and enters the next state. From frame 20 with sense -1, frames 19 to 15 show.
    if(sense != 0 && current_state == t_state){
      frame += sense;
      if((frame+sense) % 7 == 0){
        sense = 0;
        enterState(next_state);
      }
    }
    checkGameOver();
  }

  private void checkGameOver(){
    // Only a resting block is checked, so the tile under it acts once the transition ends.
    if(getState() != t_state)
      getState().checkBadBlock(canvas_offset.x, canvas_offset.y);
  }

  private synchronized void enterState(State state){
    // This case happens only for a teleport. The first half plays frames 50 to 55 and applies the
    // offset; the same frames then play back to 50. The second entry has the transition state as
    // prev, whose zero offset moves nothing, and that entry counts the move.
    if(prev_state == y_state && next_state == y_state){
      updateBlockPosition();
      Point offset = y_state.offset;
      offset.x = offset.y = 0;
      setStateOrder(t_state, y_state);
      setFrameOrder(55, -1);
    }else{
      time_stamp++;
      if(state== win_state){
        setGameState(GAME_WIN);
        frame = state.getBasicFrame();
      }else{
        setState(state);
        updateBlockPosition();
        BrikerThread.setTargetXY(BrikerView.width/3 - (canvas_offset.y*36+
            canvas_offset.x*9), BrikerView.height/3 - (canvas_offset.y*-3+
            canvas_offset.x*15));
      }
    }
  }

  private synchronized void setState(int state){
    switch(state){
      case X_STATE_CODE:  setXState();
        break;

      case Z_STATE_CODE:  setZState();
        break;

      default:    setYState();
        break;
    }
  }

  public void changeTempScene(int tempx, int tempy) {
    // checkBadBlock runs every tick while the block rests on a NEW tile, so this guard toggles the
    // target only once per move. EMPTY becomes TEMP and slides up from 20 pixels below; any other
    // type becomes EMPTY.
    if(change_time_stamp != time_stamp){
      change_time_stamp = time_stamp;
      SceneSprite local = scene_sprite[tempx][tempy];
      SceneType local_level = level.matrix[tempx][tempy];

      if(local.scene_type.type == GameLevel.EMPTY){
        local.scene_type.type = GameLevel.TEMP;
        local.yOffset = 20;
        local_level.type = GameLevel.TEMP;
      }else{
        local.scene_type.type = GameLevel.EMPTY;
        local_level.type = GameLevel.EMPTY;
      }
    }
  }

  private void updateBlockPosition(){
    canvas_offset.x += prev_state.offset.x;
    canvas_offset.y += prev_state.offset.y;
  }

  public BlockSprite getBlock(){return block_sprite;}

  public int getGameState(){return game_state;}

  public GameLevel getLevel(){return level;}

  public SceneType getMatrix(int x, int y){return level.getMatrix(x, y);}

  /**
   * Entering the transition state resets frame to its basic frame, so setFrameOrder must come
   * after this call, as every state does it.
   */
  public void setStateOrder(State prev, State next){prev_state = prev; setState(t_state); next_state = next;}

  public void setFrameOrder(int frame, int sense){this.frame = frame; this.sense = sense;}

  /**
   * Used by moves whose animation plays backwards, so the position changes at once rather than
   * through the state's offset.
   */
  public void addToOffset(int x, int y){canvas_offset.x += x; canvas_offset.y += y;}

  public void setGameState(int game) {game_state = game;}

  public void setState(State state) {current_state = state; frame = state.getBasicFrame();}

  private synchronized void setXState(){frame = x_state.getBasicFrame(); setState(x_state);}

  private synchronized void setYState(){frame = y_state.getBasicFrame(); setState(y_state);}

  private synchronized void setZState(){frame = z_state.getBasicFrame(); setState(z_state);}

  public State getState(){return current_state;}

  public State getT(){return t_state;}

  public State getWin(){return win_state;}

  public State getX(){return x_state;}

  public State getY(){return y_state;}

  public State getZ(){return z_state;}

  public int getXBlock(){return canvas_offset.x;}

  public int getYBlock(){return canvas_offset.y;}

  public synchronized void goToLevel(int level_number){level.goToLevel(level_number);}

  public synchronized void goDown() {
    current_state.goDown();
  }

  public synchronized void goToLeft() {
    current_state.goToLeft();
  }

  public synchronized void goToRight() {
    current_state.goToRight();
  }

  public synchronized void goUp() {
    current_state.goUp();
  }

  public Cursor managedQuery(Uri contentUri, String[] proj,
      String where, String[] sel_args, String order)
  {return activ.managedQuery(contentUri, proj, where, sel_args, order);}
}
