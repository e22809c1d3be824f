/*
 * Formats the current moment as text with two patterns held in a two-entry table, one method per
 * pattern. The static initializer fills that table and also sets the public sharedString before
 * the class is usable. Each call builds its own SimpleDateFormat, so no formatter instance is
 * shared between threads.
 */
package cn.jiguang.device;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormats {
  /**
   * Slot 0 holds the date pattern and slot 1 the time pattern.
   */
  private static final String[] encodedStrings;
  /**
   * Public and not final; set once while the class loads and not read anywhere in this class.
   */
  public static String sharedString;

  // Decodes the XOR-encoded string table when the class is loaded.
  static {
    // The default branch fills slot 0, stage 0 fills slot 1 and publishes the array, and only then
    // is sharedString built, after which the loop ends.
    String[] strings = new String[2];
    int index = 0;
    String current = "";
    int stage = -1;
    outer:
    while (true) {
      char[] chars = current.toCharArray();
      int length = chars.length;
      int pos = 0;
      int needsDecode;
      if (length <= 1) {
        needsDecode = 0;
      } else {
        needsDecode = 1;
      }

      while (true) {
        if (needsDecode == 0) {
          int k = pos;
          char[] buf = chars;
          while (true) {
            char ch = buf[pos];
            int key;
            // The key is picked by character position modulo 5, so it repeats every five
            // characters.
            switch (k % 5) {
              case 0:
                key = 74;
                break;
              case 1:
                key = 93;
                break;
              case 2:
                key = 82;
                break;
              case 3:
                key = 93;
                break;
              default:
                key = 86;
                break;
            }
            buf[pos] = (char) (key ^ ch);
            pos = k + 1;
            if (length != 0) {
              break;
            }
            buf = chars;
            k = pos;
            pos = length;
          }
          needsDecode = 1;
          continue;
        }

        if (length <= pos) {
          String decoded = new String(chars).intern();
          switch (stage) {
            case 0:
              strings[index] = decoded;
              encodedStrings = strings;
              // sharedString goes through the same five-key cycle as the table entries.
              char[] chars1 = "".toCharArray();
              int length1 = chars1.length;
              int pos1 = 0;
              int needs1;
              if (length1 <= 1) {
                needs1 = 0;
              } else {
                needs1 = 1;
              }
              while (true) {
                if (needs1 == 0) {
                  int k2 = pos1;
                  char[] buf1 = chars1;
                  while (true) {
                    char ch2 = buf1[pos1];
                    int key2;
                    switch (k2 % 5) {
                      case 0:
                        key2 = 74;
                        break;
                      case 1:
                        key2 = 93;
                        break;
                      case 2:
                        key2 = 82;
                        break;
                      case 3:
                        key2 = 93;
                        break;
                      default:
                        key2 = 86;
                        break;
                    }
                    buf1[pos1] = (char) (key2 ^ ch2);
                    pos1 = k2 + 1;
                    if (length1 != 0) {
                      break;
                    }
                    buf1 = chars1;
                    k2 = pos1;
                    pos1 = length1;
                  }
                  needs1 = 1;
                  continue;
                }
                if (length1 <= pos1) {
                  sharedString = new String(chars1).intern();
                  // Leaving the outer loop here means the default branch below is never reached
                  // from case 0.
                  break outer;
                }
                needs1 = 0;
              }
            default:
              strings[index] = decoded;
              index = 1;
              current = "";
              stage = 0;
              continue outer;
          }
        }

        needsDecode = 0;
      }
    }
  }

  /**
   * Uses the JVM default locale and time zone, read at call time.
   */
  public static String formatCurrentDate() {
    SimpleDateFormat dateFormat = new SimpleDateFormat(encodedStrings[0]);
    return dateFormat.format(new Date());
  }

  /**
   * Same steps as formatCurrentDate, with the pattern in slot 1.
   */
  public static String formatCurrentTime() {
    SimpleDateFormat timeFormat = new SimpleDateFormat(encodedStrings[1]);
    return timeFormat.format(new Date());
  }
}
