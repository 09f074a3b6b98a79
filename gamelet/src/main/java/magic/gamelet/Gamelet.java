package magic.gamelet;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Stack;

import magic.awtex.Menu2D;
import magic.debug.Debugger;
import magic.graphics.AnimationStrip;
import magic.graphics.BufferedGraphics;
import magic.graphics.VolatileGraphics;
import magic.scene.Scene;

/**
 ** Abstract Gamelet class. A gamelet is like an applet, but is
 ** intended for developing games. Use the applet life cycle
 ** methods (init(), start(), stop() and paint()) to perform
 ** necessary initializations or clean-up.
 ** Compile with magic.awtex.Menu2D to use the gamelet menu
 ** features.
 **
 ** See also: magic.awtex.Menu2D
 **/
public abstract class Gamelet extends Applet implements Runnable 
{
  // Fields

  private volatile Thread animation;
                                   // Animation thread object

  // Drawing

  protected BufferedGraphics offscreenGraphics; 
                                   // Buffer for offscreen drawing

  protected final int BUFFER_STYLE_NONE = 0;
                                   // No buffering is done; parameter
                                   // to createBufferStyle method
  protected final int BUFFER_STYLE_DOUBLE = 1;
                                   // Standard double-buffering is done;
                                   // parameter to createBufferStyle
  protected final int BUFFER_STYLE_ACCELERATED = 2; 
                                   // Accelerated buffering is done;
                                   // parameter to createBufferStyle
  protected final int BUFFER_STYLE_UNKNOWN = 3;
                                   // Unknown defaults to BUFFER_STYLE_NONE;
                                   // parameter to createBufferStyle

  protected int bufferStyle;       // Buffering style

  /**
   * Every entry is cast to Menu2D in paint(); the top of the stack is the page shown, and an empty
   * stack shows the scene.
   */
  protected Stack menuStack;	   // Stack of menu pages

  /**
   * While null, update() and paintScene() skip the scene entirely.
   */
  protected Scene scene;           // Scene; use of Scene is optional

  protected Color clearColor;      // Background color

  protected final Color DEFAULT_CLEARCOLOR = Color.black; 
                                   // Default background color

  // Timing

  protected int framerate;         // Number of milliseconds between
                                   // frames

  protected double reportedFramerate; 
                                   // Shows how fast the game is running

  protected final int DEFAULT_FRAMERATE = 30; 
                                   // Default frame rate

  // Sound

  protected static AudioClip[] audioClips;
                                   // The application's sound clips

  protected static boolean audioEnabled;
                                   // Defines whether sounds are played

  // Methods

  /**
   ** The init method is invoked once and only once by the
   ** environment to initialize the applet.
   **/
  public void init() 
    {
      // launch the debugger before doing anything else
      Debugger.init(true, 0, true);

      // set the image observer used by animation strips
      AnimationStrip.observer = this; 

      // initialize offscreen graphics manager
      if (getGraphicsConfiguration().getImageCapabilities().isAccelerated())
        {
          // Chosen only when the graphics configuration reports accelerated image capability.
          createBufferStyle(BUFFER_STYLE_ACCELERATED);
        }
      else
        {
          createBufferStyle(BUFFER_STYLE_DOUBLE);
        }

      // a stack of menu pages; use of Menu2D class is optional
      menuStack = new Stack();

      // no scene by default
      scene = null;

      // initialize background color
      clearColor = DEFAULT_CLEARCOLOR;

      // create a new animation thread
      animation = new Thread(this);

      // initialize the reported frame rate
      reportedFramerate = 0.0;

      // use the default frame rate
      setFramerate(DEFAULT_FRAMERATE);

      // no sound clips are loaded by default
      audioClips = null;

      // audio is disabled until a subclass enables it
      audioEnabled = false;
    }


  /**
   ** Starts the applet. Called in the event the gamelet is
   ** shown.
   **/
  public void start() 
    { 
      // create the animation thread if it was deleted
      if (animation == null)
        {
          // A Thread can be started only once, so after stop() drops the reference a fresh one is
          // needed for the next start().
          animation = new Thread(this);
        }

      // start the animation thread
      animation.start(); 
    }


  /**
   ** Stops the applet. Called each time a user leaves the applet.
   **/
  public void stop() 
    {
      // stop the animation thread
      animation = null;
    }


  /**
   ** This method is called in response to a repaint request
   ** generated by Gamelet.run(). This method updates the
   ** scene before rendering a single frame.
   **/
  public void update(Graphics g)
    {
      // if the debugger is displaying output from an exception
      // or the System.out or System.err streams, do not paint
      if (Debugger.isDisplayingOutput()) return;

      // update the scene
      if (scene != null) scene.update();

      // paint the proper objects
      paint(g);
    }


  /**
   ** Runs the graphics for the game.
   **/
  public void paint(Graphics graphics) 
    {
      Graphics2D offscreenG = null;

      // if buffering is enabled, paint offscreen; if the offscreen
      // graphics context hasn't been defined, draw to the onscreen 
      // context 
      if (bufferStyle==this.BUFFER_STYLE_NONE || 
          bufferStyle==this.BUFFER_STYLE_UNKNOWN)
        {
          offscreenG = (Graphics2D)graphics;
        }
      else if (offscreenGraphics != null)
        {
          offscreenG = (Graphics2D)offscreenGraphics.getValidGraphics();

          // clear the screen 
          offscreenG.setBackground(clearColor);
          // The whole applet area is cleared every frame so the previous frame cannot show through
          // the buffer.
          offscreenG.clearRect(0, 0, getSize().width, getSize().height);
        }
      else
        {
          // The style asks for a buffer that does not exist, so this frame is drawn straight to
          // the screen instead.
          Debugger.reportWarning("Buffering style is double, "+
                                 "but graphics context references null");
          offscreenG = (Graphics2D)graphics;
        }

      // prepare graphics (e.g. global clip region)
      prepareGraphics(offscreenG);

      // paint current menu page (if exists)
      if (menuStack.size() > 0)
        {
          // continue to render the scene underneath the
          // menu if it is an overlay
          if (((Menu2D)menuStack.peek()).isOverlay()) 
            paintScene(offscreenG);

          // paint current menu page
          ((Menu2D)menuStack.peek()).paint(offscreenG);
        }
      else
        {
          // With an empty menu stack the scene is the only thing drawn; the scene under an overlay
          // menu is painted first so the menu lands on top.
          paintScene(offscreenG);
        }

      // draw image to screen; nothing to copy when drawing onscreen
      if (offscreenGraphics != null)
        {
          // Null under BUFFER_STYLE_NONE and BUFFER_STYLE_UNKNOWN, where drawing already went to
          // the screen.
          graphics.drawImage(offscreenGraphics.getBuffer(), 0, 0, this);
        }
    }


  /**
   ** The run method is where the animation thread runs; it
   ** runs as soon as 'start()' is called. This method repeatedly
   ** calls 'repaint' after the specified framerate.
   **
   ** See also: magic.gamelet.Gamelet.paint
   **/
  public void run()
    {
      long start, duration;
      long frameCount = 0;
      // The rate is sampled over windows of just over 1000 ms; totalDuration sums the real time
      // of each loop pass, including the sleep.
      long reportInterval = 1000, totalDuration = 0;

      // create a reference to the current thread
      Thread thread = Thread.currentThread();
      
      // run until the thread is stopped
      while (thread == animation)
        {
          // get current time
          start = System.currentTimeMillis();
	  
          // request a repaint, which updates the scene
          repaint();
	  
          // find out how long it took to paint the scene
          duration = System.currentTimeMillis() - start;

          try
            {
              // pause the current method if the time remaining is
	      // positive
              if (duration < framerate)
                {
                  // With framerate 30 and a 12 ms pass this sleeps 18 ms. repaint() only queues a
                  // paint request for the AWT event thread, so duration covers the request, not
                  // the painting itself.
                  Thread.sleep(framerate-duration);
                }
              else
                {
                  // give the operating system some free time
                  Thread.sleep(5);
                }
            }
          catch (InterruptedException e)
            {
              // An interrupt ends the loop at once; reportedFramerate keeps its last value.
              break;
            }

          // add to the total frame count
          frameCount++;

          // add to the total duration of the animation thread
          totalDuration = totalDuration + 
            (System.currentTimeMillis() - start);

          // every second, find out how fast the animation is running
          if (totalDuration > reportInterval)
            {
              // determine the number of frames in one second
              reportedFramerate = (double)frameCount / 
                totalDuration * 1000;

              // reset counters
              totalDuration = 0;
              // Example: 34 frames counted over 1020 ms gives 34 / 1020 * 1000, about 33.3 frames
              // per second.
              frameCount = 0;
            }
        }
    }


  /**
   ** Returns true if the Gamelet is double-buffered.
   **/
  public boolean isDoubleBuffered()
    {
      // BUFFER_STYLE_NONE and BUFFER_STYLE_UNKNOWN both count as unbuffered.
      return (bufferStyle==BUFFER_STYLE_DOUBLE || 
              bufferStyle==BUFFER_STYLE_ACCELERATED);
    }


  // Protected Methods


  /**
   ** Specifies the framerate for the scene. The framerate is
   ** specified in the number of milliseconds between each
   ** paint().
   **/
  protected void setFramerate(int framerate)
    {
      // Milliseconds between frames, not frames per second; the default of 30 aims at about 33
      // frames per second.
      this.framerate = framerate;
    }


  /**
   ** Set up the double-buffering style to use for the gamelet.
   ** Currently, the buffer styles include: no buffering, standard
   ** double-buffering and accelerated buffering.
   **/
  protected void createBufferStyle(int bufferStyle)
    {
      // set buffering style
      this.bufferStyle = bufferStyle;

      // create the appropriate buffer given the device
      switch (this.bufferStyle)
        {
          // bufferStyle is stored before the switch; a value other than 0 to 3 matches no case and
          // leaves offscreenGraphics as it was, without a warning.
          case BUFFER_STYLE_NONE:      // draw onscreen
            this.offscreenGraphics = null;
            return;
          case BUFFER_STYLE_DOUBLE:    // use standard double-buffering
            this.offscreenGraphics = new BufferedGraphics(this);
            return;
          case BUFFER_STYLE_ACCELERATED: 
                                       // use hard acceleration
            this.offscreenGraphics = new VolatileGraphics(this);
            return;
          case BUFFER_STYLE_UNKNOWN:
            Debugger.reportWarning("Unknown buffer style ("+
                                   this.bufferStyle+").");
            this.offscreenGraphics = null;
            return;
        }
    }


  /**
   ** This method is called prior to painting components in the
   ** offscreen graphics; this can be used to define a global
   ** clip region.
   **/
  protected void prepareGraphics(Graphics2D g)
    {
      // by default, this method does nothing
    }


  /**
   ** Renders the current scene. If a gamelet does not override
   ** this method, it renders the scene if one is set.
   **/
  protected void paintScene(Graphics2D g)
    {
      if (scene != null)
        {
          scene.paint(g);
        }
    }


  /**
   ** Plays the sound clip with the given index, looping it if
   ** requested. Does nothing if audio is disabled or the clip
   ** is missing.
   **/
  public static void playSound(int audioEvent, boolean loop)
    {
      // Only playing checks audioEnabled; stopSound() has no such check, so a looping clip can
      // still be stopped after audio is disabled.
      if (!audioEnabled) return;
      
      // Valid indexes run from 0 to length - 1; anything else, or an empty slot, is ignored rather
      // than throwing.
      if (audioClips == null 
          || audioEvent < 0 
          || audioEvent > audioClips.length - 1
          || audioClips[audioEvent] == null) return;

      if (loop)
        {
          // Loops until stopSound() is called with the same index.
          audioClips[audioEvent].loop();
        }
      else
        {
          audioClips[audioEvent].play();
        }
    }

  
  /**
   ** Stops the sound clip with the given index.
   **/
  public static void stopSound(int audioEvent)
    {
      // audioClips is static, so every gamelet in the same JVM shares these clips, and each init()
      // resets them to null.
      if (audioClips == null 
          || audioEvent < 0 
          || audioEvent > audioClips.length - 1
          || audioClips[audioEvent] == null) return;

      audioClips[audioEvent].stop();
    }
}
