/*
 * Scans a GIF byte stream held in buffer and fills header with the screen size, global colour
 * table and per-frame metadata, without decoding pixels. parseHeader2 reads the signature and
 * screen descriptor, then loops over blocks. Graphics control extensions start a new GifFrame,
 * image descriptors record its position, size, local table and data offset, and other blocks are
 * skipped. The read helpers report a failed read by setting header.status to 1, which hasError
 * checks, so parsing stops at the next loop test instead of throwing. Both buffer and header must
 * be set before parsing.
 */
package gif;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifDecoder {
  /**
   * Holds one data sub-block; 256 bytes fits the largest size a single length byte can give, 255.
   */
  public final byte[] block = new byte[256]; // current data block
  public int blockSize = 0; // block size

  public ByteBuffer buffer;
  public GifHeader header;

  /**
   * Non-zero status means a read failed or the stream was malformed; header must be non-null.
   */
  public final boolean hasError() {
    return (this.header.status != 0);
  }


  public final GifHeader parseHeader2() {
    if ( this.buffer == null ) {
      throw new IllegalStateException("You must call setData() before parseHeader()");
    }

    // A header already marked bad is returned as is, with no further reads.
    if ( this.hasError() ) {
      return this.header;
    }

    StringBuilder id = new StringBuilder();
    for ( int i = 0; i < 6; i++ ) {
      id.append( (char) this.readByte() );
    }
    // Only the first three of the six signature bytes are checked, so any version suffix is
    // accepted.
    if ( !id.toString().startsWith("GIF") ) {
      this.header.status = 1;
    } else {
      // Logical screen size (16 bits each)
      this.header.width = this.readShort();
      this.header.height = this.readShort();
      // Packed fields
      int packed = this.readByte();
      this.header.gctFlag = (packed & 0x80) != 0;
      // The low three bits n give 2^(n+1) colours: 0 gives 2, 7 gives 256.
      this.header.gctSize = (int) Math.pow(2, (packed & 0x7) + 1);
      // Background color index
      this.header.bgIndex = this.readByte();
      // Pixel aspect ratio
      this.readByte();

      if (this.header.gctFlag && !hasError()) {
        this.header.gct = readColorTable(this.header.gctSize);
        if (this.header.gct == null) {
          this.header.status = 1;
        } else {
          // readColorTable always allocates 256 entries, so any bgIndex from readByte (0 to 255)
          // is in range even for a smaller table; unused slots hold 0.
          this.header.bgColor = this.header.gct[this.header.bgIndex];
        }
      }
    }

    if ( !this.hasError() ) {

      boolean done = false;
      while (!done && !hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
        int code = readByte();
        switch (code) {

          case 59: // End of file
            done = true;
            break;

         

          case 0x21: // Extension
            code = readByte();
            switch (code) {
              case 0xf9: // Graphics control extension
                // Each graphics control extension replaces currentFrame, so its settings apply to
                // the next image descriptor.
                this.header.currentFrame = new GifFrame();
                this.readByte(); // block size

                int packed = this.readByte(); // packed fields

                // Bits 2 to 4 hold the disposal method, e.g. packed 0x09 gives (0x08)>>2 = 2, and
                // bit 0 sets transparency.
                this.header.currentFrame.disposalMethod = (packed & 0x1c) >> 2; // disposal method

                if (this.header.currentFrame.disposalMethod == 0) {
                  this.header.currentFrame.disposalMethod = 1; // treat an unspecified disposal as 1
                }
                this.header.currentFrame.hasTransparency = (packed & 1) != 0;
                int delayInHundredthsOfASecond = this.readShort();

                // Delays of 0 or 1 hundredths become 10, i.e. 100 ms, while e.g. 5 stays and gives
                // 50 ms.
                if (delayInHundredthsOfASecond < 2) {
                  delayInHundredthsOfASecond = 10;
                }
                this.header.currentFrame.delayMs = delayInHundredthsOfASecond * 10; // delay in milliseconds
                this.header.currentFrame.transparentIndex = this.readByte();  // transparent color index

                this.readByte(); // block terminator
                break;
              case 0xff: // Application extension
                readBlock();
                StringBuilder app = new StringBuilder();
                // The first sub-block, read into block by readBlock, holds the 11-byte application
                // identifier.
                for ( int i = 0; i < 11; i++ ) {
                  app.append( (char) this.block[i] );
                }
                if (app.toString().equals("NETSCAPE2.0")) {
                  do {
                    readBlock();
                    if (this.block[0] == 1) {
                      // Loop count sub-block
                      byte b1 = this.block[1];
                      byte b2 = this.block[2];
                    }
                  } while (this.blockSize > 0 && !hasError());
                } else {
                  skipBlock();
                }
                break;
              case 0xfe: // Comment extension
                skipBlock();
                break;
              case 0x01: // Plain text extension
                skipBlock();
                break;
              default: // Uninteresting extension
                skipBlock();
                break;
            }
            break;

          case 0x2C: // Image separator
            // Without a preceding control extension a default GifFrame is created.
            if (this.header.currentFrame == null) {
              this.header.currentFrame = new GifFrame();
            }

            this.header.currentFrame.left = readShort();  // Left position
            this.header.currentFrame.top = readShort();  // Top position
            this.header.currentFrame.width = readShort();  // Width
            this.header.currentFrame.height = readShort();  // Height

            int packed = readByte();

            boolean lctFlag  = (packed & 0x80) != 0;               // local color table flag
            int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
            this.header.currentFrame.interlaced  = (packed & 0x40) != 0;    // interlace flag
            if (lctFlag) {
              this.header.currentFrame.localColorTable = readColorTable(lctSize);  // read table
            } else {
              this.header.currentFrame.localColorTable = null;  // No local color table.
            }

            // dataStart marks the LZW minimum code size byte; that byte is read and the image
            // sub-blocks skipped so the loop lands on the next block.
            this.header.currentFrame.dataStart = this.buffer.position();
            this.readByte();
            this.skipBlock();
            // A frame is counted and stored only when its data was skipped without a read error.
            if (!hasError()) {
              this.header.frameCount++;
              this.header.frames.add(this.header.currentFrame);
            }

            break;

          // Any other introducer marks the stream as bad, which ends the loop.
          default:
            // uninteresting data
            this.header.status = 1;
        }
      }

      if (this.header.frameCount < 0) {
        this.header.status = 1;
      }
    }

    return this.header;
  }

  /**
   * Reads next 8-bit value, zero extended to 32-bits.
   */
  public final int readByte() {
    int curByte;
    try {
      // Masking with 0xFF turns the signed byte into 0..255; on failure 0 is returned and status
      // is set.
      curByte = this.buffer.get() & 0xFF;
    } catch (Exception e) {
      curByte = 0;
      this.header.status = 1;
    }
    return curByte;
  }

  /**
   * Reads next variable length block from input into "block",
   * storing its size in "blockSize".
   */
  public final void readBlock() {
    this.blockSize = readByte();
    int n = 0;

    // ByteBuffer.get either reads all count bytes or throws, so the loop finishes in one pass or
    // the catch records an error.
    if (this.blockSize > 0) {
      try {
        int count;
        while (n < this.blockSize) {
          count = this.blockSize - n;
          this.buffer.get(this.block, n, count);
          n += count;
        }
      } catch (Exception e) {
        this.header.status = 1;
      }
    }
  }

  /**
   * Reads a color table
   */
  public final int[] readColorTable(int ncolors) {
    // Each entry is three bytes, red, green and blue, e.g. 4 colours read 12 bytes.
    int nbytes = 3 * ncolors;
    int[] tab = null;
    byte[] c = new byte[nbytes];

    try {
      this.buffer.get(c);

      tab = new int[256]; // max size
      int i = 0;
      int j = 0;
      while (i < ncolors) {
        int r = c[j++] & 0xff;
        int g = c[j++] & 0xff;
        int b = c[j++] & 0xff;
        // Packs into ARGB with full alpha, e.g. r=255, g=0, b=0 gives 0xFFFF0000.
        tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    } catch (BufferUnderflowException e) {
      // On underflow tab is still null, which parseHeader2 treats as an error for the global
      // table.
      this.header.status = 1;
    }
    return tab;
  }

  public final int readShort() {
    // Read a 16-bit value in the buffer's byte order
    try {
      // getShort is signed, so stored values above 32767 come back negative.
      return this.buffer.getShort();
    } catch (BufferUnderflowException e) {
      this.header.status = 1;
      return 0;
    }
  }

  /**
   * Skips variable length blocks up to and including
   * next zero length block.
   */
  public final void skipBlock() {
    int blockSize;
    do {
      blockSize = readByte();
      // The jump is clamped to limit, so a length past the end stops there; the next readByte then
      // fails, returns 0 and ends the loop.
      int skipTo = this.buffer.position() + blockSize;
      this.buffer.position(Math.min(skipTo, this.buffer.limit()));
    } while (blockSize > 0);
  }




}
