package magic.scene;

import java.awt.Graphics2D;

/**
 ** A game's scene. The gamelet updates the scene once a frame
 ** and then paints it.
 **/
public interface Scene
{
  /**
   ** Moves the scene on by one frame.
   **/
  public void update();


  /**
   ** Renders the scene.
   **/
  public void paint(Graphics2D g);
}
