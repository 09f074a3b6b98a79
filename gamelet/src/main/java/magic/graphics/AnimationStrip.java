package magic.graphics;

import java.awt.image.ImageObserver;

/**
 ** Animation strip. Animation strips share one image observer,
 ** set by the gamelet.
 **/
public class AnimationStrip
{
  // Fields

  public static ImageObserver observer;
                                   // Image observer used by animation
                                   // strips
}
