package gif;

import java.util.ArrayList;

/**
 * Header data and frame metadata parsed from a GIF stream.
 */
public final class GifHeader {
  /**
   * Stays null when the stream has no global color table.
   */
  public int[] gct = null;

  public boolean gctFlag;
  public int gctSize;
  /**
   * Any non-zero value means parsing failed.
   */
  public int status = 0;
  public int frameCount = 0;

  public GifFrame currentFrame;
  public int bgIndex;
  public int bgColor;
  public int width;
  public int height;


  /**
   * Holds GifFrame objects; frameCount tracks its size.
   */
  public final ArrayList frames = new ArrayList();
}
