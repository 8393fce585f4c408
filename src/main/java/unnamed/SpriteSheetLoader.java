/*
 * Parses a text sprite description into AnimatedSprite objects. load reads each line through
 * readLine, which removes comments, tabs and carriage returns. IMAGE lines define images by id, a
 * MODULES block cuts rectangles out of them, FRAME blocks place modules with offsets and flip or
 * rotate flags, and each ANIM block chains frames with durations into one animation. Lookups go
 * through hashtables in a single pass, so a block can only use ids defined earlier in the file. If
 * an error stops parsing, the animations completed before it are still stored in animations, in
 * file order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public final class SpriteSheetLoader {
  public AnimatedSprite[] animations;

  /**
   * The path is read as a classpath resource through getResourceAsStream.
   */
  public final void load(String path) {
    InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(path));
    Hashtable images = new Hashtable();
    Hashtable modules = new Hashtable();
    Hashtable frames = new Hashtable();
    Vector result = new Vector();

    try {
      String line;
      nextLine:
      while ((line = readLine(reader)) != null) {
        // In an image line, token 1 holds the id, parsed as hex from its fourth character on.
        // Token 2 is the file path, and token 4 is the transparent colour, parsed as hex from its
        // third character on.
        if (line.indexOf("IMAGE 0x") != -1) {
          String[] tokens = split(line, " ");
          int imageId = Integer.parseInt(tokens[1].substring(3), 16);
          String imagePath = tokens[2];
          int extensionIndex = imagePath.indexOf(".png");
          int nameStart;

          // the file name starts after the last backslash before ".png"
          for (nameStart = extensionIndex; nameStart > 0; --nameStart) {
            if (imagePath.charAt(nameStart) == '\\') {
              ++nameStart;
              break;
            }
          }

          // For example, "gfx\head.png" gives "head.png". With no backslash, nameStart counts down
          // to 0 and the whole path is kept.
          String fileName = imagePath.substring(nameStart, extensionIndex + 4);
          int transparentColor = Integer.parseInt(tokens[4].substring(2), 16);
          SpriteImage image = new SpriteImage(imageId, fileName, transparentColor);
          images.put(new Integer(imageId), image);
          continue;
        }

        // Each line containing "MD 0x1" builds a Sprite. Token 1 is the key string, token 3 the
        // decimal image id, and tokens 4 to 7 give x, y, width and height. Other lines are skipped
        // until a "}" line, which must be present, because readLine's null at end of input ends in
        // the exception caught below.
        if (line.indexOf("MODULES") != -1) {
          while (true) {
            String moduleLine = readLine(reader);
            if (moduleLine.indexOf("MD 0x1") != -1) {
              String[] tokens = split(moduleLine, " ");
              String moduleId = tokens[1];
              int imageId = Integer.parseInt(tokens[3]);
              int moduleX = Integer.parseInt(tokens[4]);
              int moduleY = Integer.parseInt(tokens[5]);
              int moduleWidth = Integer.parseInt(tokens[6]);
              int moduleHeight = Integer.parseInt(tokens[7]);
              Sprite module = new Sprite(null, (SpriteImage) images.get(new Integer(imageId)), moduleX, moduleY,
                  moduleWidth, moduleHeight);
              modules.put(moduleId, module);
              continue;
            }

            if (moduleLine.indexOf("}") != -1) {
              // Images are only needed to build modules, so the table is cleared once the block
              // closes.
              images.clear();
              continue nextLine;
            }
          }
        }

        if (line.indexOf("FRAME") != -1) {
          String frameId = null;
          Vector frameModules = new Vector();

          while (true) {
            String frameLine = readLine(reader);
            // The whole trimmed line becomes the frame key. ANIM looks frames up by the AF line's
            // token 1, so the two match only if this line holds the id alone.
            if (frameLine.indexOf("0x2") != -1) {
              frameId = frameLine;
              continue;
            }

            if (frameLine.indexOf("FM 0x1") != -1) {
              String[] tokens = split(frameLine, " ");
              String moduleId = tokens[1];
              int offsetX = Integer.parseInt(tokens[2]);
              int offsetY = Integer.parseInt(tokens[3]);
              int flags = 0;

              // transform flags: 1 = flip x, 2 = flip y, 4 = rotate 90
              for (int t = 4; t < tokens.length; ++t) {
                if (tokens[t].indexOf("FLIP_X") != -1) {
                  flags |= 1;
                } else if (tokens[t].indexOf("FLIP_Y") != -1) {
                  flags |= 2;
                } else if (tokens[t].indexOf("ROT_90") != -1) {
                  flags |= 4;
                }
              }

              MenuItem item = new MenuItem((Sprite) modules.get(moduleId), offsetX, offsetY, flags);
              frameModules.addElement(item);
              continue;
            }

            if (frameLine.indexOf("}") != -1) {
              // Filling from the last index down still keeps the modules in the order they were
              // listed.
              MenuItem[] items = new MenuItem[frameModules.size()];
              int count = items.length;

              while (--count >= 0) {
                items[count] = (MenuItem) frameModules.elementAt(count);
              }

              PartSet partSet = new PartSet(null, items);
              frames.put(frameId, partSet);
              continue nextLine;
            }
          }
        }

        if (line.indexOf("ANIM") != -1) {
          Vector animFrames = new Vector();

          while (true) {
            String animLine = readLine(reader);
            // Any line containing "0x3" is ignored before the AF and "}" tests are made.
            if (animLine.indexOf("0x3") == -1) {
              if (animLine.indexOf("AF 0x2") != -1) {
                String[] tokens = split(animLine, " ");
                String frameId = tokens[1];
                int duration = Integer.parseInt(tokens[2]);
                int offsetX = Integer.parseInt(tokens[3]);
                int offsetY = Integer.parseInt(tokens[4]);
                int flags = 0;

                // Same flag bits as in frames, but reading starts at token 5, because token 2
                // holds the duration.
                for (int t = 5; t < tokens.length; ++t) {
                  if (tokens[t].indexOf("FLIP_X") != -1) {
                    flags |= 1;
                  } else if (tokens[t].indexOf("FLIP_Y") != -1) {
                    flags |= 2;
                  } else if (tokens[t].indexOf("ROT_90") != -1) {
                    flags |= 4;
                  }
                }

                SpriteFrame step = new SpriteFrame((PartSet) frames.get(frameId), duration, offsetX, offsetY, flags);
                animFrames.addElement(step);
                continue;
              }

              if (animLine.indexOf("}") != -1) {
                SpriteFrame[] steps = new SpriteFrame[animFrames.size()];
                int count = steps.length;

                while (--count >= 0) {
                  steps[count] = (SpriteFrame) animFrames.elementAt(count);
                }

                AnimatedSprite animation = new AnimatedSprite(null, steps);
                result.addElement(animation);
                // Only this inner loop is left; the outer loop carries on with the next line.
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Any parse or I/O error ends reading; the finally block still publishes whatever animations
      // were completed.
      e.printStackTrace();
    } finally {
      try {
        reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      modules.clear();
      frames.clear();
      int size = result.size();
      this.animations = new AnimatedSprite[size];

      for (int index = 0; index < size; ++index) {
        this.animations[index] = (AnimatedSprite) result.elementAt(index);
      }

      result.removeAllElements();
    }

  }

  /**
   * Returns null only when input ends before a new line starts. Otherwise it reads up to LF, drops
   * CR, turns tabs into spaces, cuts comments and trims. For example, "\tMD 0x1 // x" gives "MD
   * 0x1". When a // comment stops at CR, the LF is left behind and the next call returns an empty
   * line, which every caller ignores.
   */
  private static String readLine(InputStreamReader reader) throws IOException {
    int ch;
    if ((ch = reader.read()) == -1) {
      return null;
    }

    StringBuffer buffer = new StringBuffer();

    for (; ch != -1 && ch != 10; ch = reader.read()) {
      // 47 is '/', 42 is '*', 10 is LF, 13 is CR and 9 is tab.
      if (ch == 47) {
        int next;
        // A single '/' at the end of a line is kept as text.
        if ((next = reader.read()) == -1 || next == 10 || next == 13) {
          buffer.append((char) ch);
          break;
        }

        if (next == 47) {
          // line comment: skip to the end of the line
          for (next = reader.read(); next != -1 && next != 10 && next != 13; next = reader.read()) {
          }
          break;
        }

        if (next == 42) {
          // block comment: skip up to "*/" or the end of the line
          next = reader.read();
          while (next != -1 && next != 10 && next != 13 && ((next = reader.read()) != 42
              || (next = reader.read()) != -1 && next != 10 && next != 13 && next != 47)) {
          }
        } else {
          buffer.append((char) ch);
        }
      } else if (ch != 13) {
        if (ch == 9) {
          ch = 32;
        }

        buffer.append((char) ch);
      }
    }

    return buffer.toString().trim();
  }

  /**
   * Splits at every occurrence of separator and keeps empty pieces, so "A  B" split on " " gives
   * "A", "" and "B". The text after the last separator is always added, so the result has at least
   * one piece.
   */
  private static String[] split(String text, String separator) {
    Vector pieces = new Vector();

    int index;
    for (index = text.indexOf(separator); index >= 0; index = (text = text.substring(index + separator.length())).indexOf(separator)) {
      String piece = text.substring(0, index);
      pieces.addElement(piece);
    }

    pieces.addElement(text);
    String[] result = new String[pieces.size()];
    if (pieces.size() <= 0) {
      return result;
    } else {
      for (index = 0; index < pieces.size(); ++index) {
        result[index] = (String) pieces.elementAt(index);
      }

      return result;
    }
  }
}
