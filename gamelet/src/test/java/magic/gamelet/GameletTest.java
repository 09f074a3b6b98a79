/*
 * Exercises the gamelet inside a real AWT frame. setUp sizes it to 100 by 80, calls init and then
 * installs a scene that counts updates and paints a red rectangle, so painted pixels and the
 * counter reveal what the gamelet did. paintFrame renders one frame on the event thread into an
 * image and reports which of red and white appear. The tests use it to check the buffer styles,
 * menu overlay and resizing. Other tests cover the pause while the debugger shows output, the
 * start and stop loop, and the sound helpers.
 */
package magic.gamelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import magic.awtex.Menu2D;
import magic.debug.Debugger;
import magic.scene.Scene;

public class GameletTest
{
  static class Clip implements AudioClip
  {
    String call;                     // Last call made on the clip

    public void play() { call = "play"; }
    public void loop() { call = "loop"; }
    public void stop() { call = "stop"; }
  }

  Gamelet game = new Gamelet() { };
  Frame frame = new Frame();
  /**
   * Volatile because updates arrive from the gamelet's loop while the test thread polls the count.
   */
  volatile int updates;

  @Before
  public void setUp()
    {
      frame.setLayout(null);
      frame.add(game);
      frame.setSize(120, 100);
      game.setSize(100, 80);
      frame.setVisible(true);
      game.init();
      game.scene = new Scene()
        {
          public void update() { updates++; }
          public void paint(Graphics2D g)
            {
              g.setColor(Color.red);
              // The 30 by 20 block at (50, 40) lies inside the 100 by 80 gamelet, so any frame
              // that paints the scene contains red.
              g.fillRect(50, 40, 30, 20);
            }
        };
    }

  @After
  public void tearDown()
    {
      game.stop();
      frame.dispose();
    }

  /**
   ** Paints one frame into an image and tells whether it shows
   ** the scene (red) and a menu page (white).
   **/
  private String paintFrame() throws Exception
    {
      BufferedImage image = new BufferedImage(game.getWidth(), game.getHeight(),
                                              BufferedImage.TYPE_INT_RGB);
      // invokeAndWait runs paint on the event dispatch thread and returns only when it is done, so
      // the image is complete before the scan.
      EventQueue.invokeAndWait(() -> game.paint(image.getGraphics()));
      boolean scene = false, menu = false;
      for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(),
                                  null, 0, image.getWidth()))
        {
          scene |= rgb == Color.red.getRGB();
          menu |= rgb == Color.white.getRGB();
        }
      // trim drops the trailing space when only the scene shows, giving "scene".
      return ((scene ? "scene " : "") + (menu ? "menu" : "")).trim();
    }

  @Test
  public void framesShowTheSceneAndMenuPagesInEachBufferStyle() throws Exception
    {
      int[] styles = { game.BUFFER_STYLE_DOUBLE, game.BUFFER_STYLE_ACCELERATED,
                       game.BUFFER_STYLE_NONE };
      for (int style : styles)
        {
          game.createBufferStyle(style);
          game.menuStack.clear();
          // An empty stack shows only the scene, a non-overlay page hides it (white only), and an
          // overlay page on top shows both, so the top page decides.
          assertEquals("scene", paintFrame());
          game.menuStack.push(new Menu2D(false, "Menu"));
          assertEquals("menu", paintFrame());
          game.menuStack.push(new Menu2D(true, "Overlay"));
          assertEquals("scene menu", paintFrame());
        }
      // The loop ends on BUFFER_STYLE_NONE, which is expected to leave no offscreen buffer.
      assertNull(game.offscreenGraphics);
    }

  @Test
  public void theBufferFollowsAResize() throws Exception
    {
      paintFrame();
      game.setSize(60, 50);
      paintFrame();
      // The second paint must have rebuilt the buffer at the new 60 by 50 size.
      assertEquals(60, game.offscreenGraphics.getBuffer().getWidth(null));
      assertEquals(50, game.offscreenGraphics.getBuffer().getHeight(null));
    }

  @Test
  public void updateSkipsTheSceneWhileTheDebuggerShowsOutput()
    {
      // The loop is stopped first so that only the direct update calls below change the counter.
      game.stop();
      int before = updates;
      // The assertion below expects this print to open the debugger window, which needs output to
      // be captured by this point.
      System.out.println("output");
      assertTrue(Debugger.isDisplayingOutput());
      game.update(frame.getGraphics());
      assertEquals(before, updates);
      // Sending WINDOW_CLOSING to the frame titled Debugger hides it and clears its text, after
      // which updates are expected to resume.
      for (Frame window : Frame.getFrames())
        {
          if (window.getTitle().equals("Debugger"))
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
      assertFalse(Debugger.isDisplayingOutput());
      game.update(frame.getGraphics());
      assertEquals(before + 1, updates);
    }

  @Test
  public void startRunsTheLoopAndStopEndsIt() throws InterruptedException
    {
      game.start();
      waitForUpdates(updates + 3);
      game.stop();
      // The first sleep lets any update already under way finish before the count is taken; the
      // second confirms the count then stays fixed.
      Thread.sleep(300);
      int stopped = updates;
      Thread.sleep(300);
      assertEquals(stopped, updates);
      game.start();
      waitForUpdates(stopped + 3);
    }

  private void waitForUpdates(int count) throws InterruptedException
    {
      // Polls up to 100 times at 50 ms, about five seconds, before failing.
      for (int i = 0; i < 100 && updates < count; i++) Thread.sleep(50);
      assertTrue(updates >= count);
    }

  @Test
  public void soundsPlayOnlyWhenEnabledAndInRange()
    {
      Clip clip = new Clip();
      // Slot 1 is null and index 2 lies past the end, so the calls below check that empty slots
      // and out-of-range indexes, including -1, are ignored and leave the clip's last call as
      // "loop".
      Gamelet.audioClips = new AudioClip[] { clip, null };
      // While audioEnabled is false, playSound never reaches the clip.
      Gamelet.playSound(0, false);
      assertNull(clip.call);
      Gamelet.audioEnabled = true;
      Gamelet.playSound(0, false);
      assertEquals("play", clip.call);
      Gamelet.playSound(0, true);
      assertEquals("loop", clip.call);
      Gamelet.playSound(1, false);
      Gamelet.playSound(2, false);
      Gamelet.playSound(-1, false);
      Gamelet.stopSound(1);
      Gamelet.stopSound(2);
      assertEquals("loop", clip.call);
      Gamelet.audioEnabled = false;
      // stopSound still reaches the clip with audio disabled.
      Gamelet.stopSound(0);
      assertEquals("stop", clip.call);
    }
}
