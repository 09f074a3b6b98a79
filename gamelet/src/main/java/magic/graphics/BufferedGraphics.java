/*
 * Keeps one offscreen image per component and hands out its graphics context. getValidGraphics
 * compares the image with the component's current size and with the validate hook, and rebuilds
 * both image and context when either check fails. createBuffer and validate are the hooks a
 * subclass overrides to change the image kind and its health check. getBuffer returns the image
 * last made, which is null before the first getValidGraphics call.
 */
package magic.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 ** Offscreen buffer for standard double-buffering. The buffer
 ** is an image the size of the component; it is made when
 ** missing and made again when the component's size changes.
 **/
public class BufferedGraphics
{
  // Fields

  protected Component component;   // Component the buffer is drawn to

  protected Image buffer;          // Offscreen image

  protected Graphics graphics;     // Graphics context of the buffer

  // Methods

  /**
   ** Creates a buffer for the given component. The image itself
   ** is made on the first call to getValidGraphics().
   **/
  public BufferedGraphics(Component component)
    {
      this.component = component;
    }


  /**
   ** Returns the graphics context of a buffer that fits the
   ** component, making the buffer again if needed.
   **/
  public Graphics getValidGraphics()
    {
      Dimension size = component.getSize();

      // Order matters here: validate runs only once a buffer exists at the right size, so an
      // override may use buffer without a null check.
      if (buffer == null || 
          buffer.getWidth(null) != size.width ||
          buffer.getHeight(null) != size.height ||
          !validate())
        {
          // The old context is released before its image is replaced.
          if (graphics != null) graphics.dispose();
          buffer = createBuffer(size.width, size.height);
          graphics = buffer.getGraphics();
        }
      return graphics;
    }


  /**
   ** Returns the offscreen image.
   **/
  public Image getBuffer()
    {
      return buffer;
    }


  // Protected Methods


  /**
   ** Makes the offscreen image.
   **/
  protected Image createBuffer(int width, int height)
    {
      return component.createImage(width, height);
    }


  /**
   ** Returns false if the buffer can no longer be used.
   **/
  protected boolean validate()
    {
      return true;
    }
}
