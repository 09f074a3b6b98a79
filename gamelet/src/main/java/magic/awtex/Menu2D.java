/*
 * Holds a menu page's text lines and an overlay flag, and paints the lines in white from the
 * top-left, one font height apart; isOverlay lets the caller decide whether the scene is painted
 * beneath.
 */
package magic.awtex;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 ** A menu page: lines of text drawn one under another. An
 ** overlay page is drawn over the scene.
 **/
public class Menu2D
{
  // Fields

  protected String[] lines;        // Lines of text

  protected boolean overlay;       // Defines whether the scene shows
                                   // under the page

  // Methods

  /**
   ** Creates a menu page with the given lines of text.
   **/
  public Menu2D(boolean overlay, String... lines)
    {
      this.overlay = overlay;
      // The varargs array is stored as given, so a caller passing an explicit array shares it with
      // the page.
      this.lines = lines;
    }


  /**
   ** Returns true if the scene is painted under the page.
   **/
  public boolean isOverlay()
    {
      return overlay;
    }


  /**
   ** Renders the page.
   **/
  public void paint(Graphics2D g)
    {
      int lineHeight = g.getFontMetrics().getHeight();

      g.setColor(Color.white);
      for (int i = 0; i < lines.length; i++)
        {
          // Baselines start one line height down so the first line fits; with a 15-pixel font,
          // lines land at 15, 30, 45.
          g.drawString(lines[i], 10, (i + 1) * lineHeight);
        }
    }
}
