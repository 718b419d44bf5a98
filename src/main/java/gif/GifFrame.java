package gif;

/**
 * Metadata of one GIF frame: its position and size, how it is drawn and disposed, its delay and
 * where its pixel data starts in the stream.
 */
public final class GifFrame {
  public int left;
  public int top;
  public int width;
  public int height;
  public boolean interlaced;
  public boolean hasTransparency;
  public int disposalMethod;
  public int transparentIndex;
  public int delayMs;
  public int dataStart;
  /**
   * Null when the frame uses the global color table.
   */
  public int[] localColorTable;
}
