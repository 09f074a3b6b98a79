/*
 * Swaps the plain offscreen image for a VolatileImage through the two hooks of BufferedGraphics,
 * so the size check and the rebuild stay in the parent.
 */
package magic.graphics;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.VolatileImage;

/**
 ** Offscreen buffer for accelerated buffering. The buffer is a
 ** VolatileImage, validated against the component's graphics
 ** configuration each frame.
 **/
public class VolatileGraphics extends BufferedGraphics
{
  // Methods

  /**
   ** Creates an accelerated buffer for the given component.
   **/
  public VolatileGraphics(Component component)
    {
      super(component);
    }


  // Protected Methods


  /**
   ** Makes the accelerated offscreen image.
   **/
  protected Image createBuffer(int width, int height)
    {
      return component.createVolatileImage(width, height);
    }


  /**
   ** Restores the image if its contents were lost; returns false
   ** if it no longer fits the graphics configuration.
   **/
  protected boolean validate()
    {
      // IMAGE_RESTORED still counts as usable, so a lost image is kept and its contents must be
      // drawn again; only IMAGE_INCOMPATIBLE makes the parent create a new image.
      return ((VolatileImage)buffer).validate(
        component.getGraphicsConfiguration()) != 
        VolatileImage.IMAGE_INCOMPATIBLE;
    }
}
