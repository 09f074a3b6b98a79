/*
 * Runs a small animation on the gamelet framework. init installs a scene whose update moves a
 * point three degrees per frame and whose paint draws it on a circle along with the measured frame
 * rate. It also adds a key listener that shows or hides one menu page on the gamelet's menu stack.
 * main adds the gamelet to a frame and calls init before showing the frame. Only then does it
 * start the gamelet and request focus, so key presses reach the listener.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import magic.awtex.Menu2D;
import magic.gamelet.Gamelet;
import magic.scene.Scene;
import magic.util.MagicUtils;

/**
 ** Example game: a point goes round a circle. A key press shows
 ** a menu page over the scene; the next key press hides it.
 **/
public class OrbitGame extends Gamelet
{
  private int angle;               // Position of the point in degrees

  public void init()
    {
      super.init();

      scene = new Scene()
        {
          public void update()
            {
              // The modulo keeps the angle in 0..357, so it wraps every 120 frames; for example,
              // 357 becomes 0.
              angle = (angle + 3) % 360;
            }

          public void paint(Graphics2D g)
            {
              g.setColor(Color.yellow);
              // The circle has centre offset 142 and radius 100, so at angle 0 the oval's corner
              // sits at (242, 142).
              g.fillOval(142 + (int)(100 * MagicUtils.cos(angle)),
                         142 + (int)(100 * MagicUtils.sin(angle)), 16, 16);
              g.drawString("Frame rate: " + Math.round(reportedFramerate),
                           10, getHeight() - 10);
            }
        };

      addKeyListener(new KeyAdapter()
        {
          public void keyPressed(KeyEvent e)
            {
              // Each key press pushes the page when the stack is empty and pops it otherwise, so
              // presses alternate between show and hide.
              if (menuStack.isEmpty())
                menuStack.push(new Menu2D(true, "Menu", 
                                          "Press a key to hide this page"));
              else
                menuStack.pop();
            }
        });
    }


  /**
   ** Runs the gamelet in a frame; closing the frame ends it.
   **/
  public static void main(String[] args)
    {
      final OrbitGame game = new OrbitGame();
      Frame frame = new Frame("Gamelet example");

      frame.add(game);
      frame.setSize(300, 330);
      game.init();
      frame.setVisible(true);
      frame.addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
            {
              game.stop();
              game.destroy();
              System.exit(0);
            }
        });
      game.start();
      game.requestFocus();
    }
}
