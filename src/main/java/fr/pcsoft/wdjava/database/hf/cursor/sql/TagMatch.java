/*
 * Holds one parameter marker found in SQL text: the captured value, the marker's start offset and
 * length, and an attribute that starts as defaultAttribute. The static strings are built once,
 * when the class loads, by passing fixString's output to decodeString.
 */
package fr.pcsoft.wdjava.database.hf.cursor.sql;

final class TagMatch
  {
  static final String openTag;

  static final String defaultAttribute;

  static final String closeTag;

  static final String nameTag;

  static final String valueTag;

  String text;
  int start;
  int length;
  String attribute;

  static
    {
    openTag = TagMatch.decodeString(TagMatch.fixString(""));
    defaultAttribute = TagMatch.decodeString(TagMatch.fixString(""));
    closeTag = TagMatch.decodeString(TagMatch.fixString(""));
    nameTag = TagMatch.decodeString(TagMatch.fixString(""));
    valueTag = TagMatch.decodeString(TagMatch.fixString(""));
    }

  private TagMatch()
    {
    this.text = "";
    this.start = 0;
    this.length = 0;
    this.attribute = TagMatch.defaultAttribute;
    }

  TagMatch(Marker marker)
    {
    this();
    }

  // Reverses the XOR masking applied to the constant strings.
  private static String decodeString(char[] chars)
    {
    int start = chars.length;
    for (int i = 0;  start > i;  ++i)
      {
      char character = chars[i];
      // The XOR key repeats every five characters: positions 0 and 3 use 0x59, 1 uses 0x55, 2 uses
      // 0x4b and 4 uses 0x05. For example, index 7 gives 7 % 5 = 2, so the key is 0x4b.
      int switchCode = i % 5;
      int value = 0x59;
      if ( 0 != switchCode)
        {
        if ( 0x1 == switchCode)
          {
          value = 0x55;
          }
        else if ( 0x2 == switchCode)
          {
          value = 0x4b;
          }
        else if ( 0x3 != switchCode)
          {
          value = 0x5;
          }
        }
        chars[i] =  (char) (character ^ value);
      }
    return new String(chars).intern();
    }

  private static char [] fixString(String param1)
    {
    char[] charArray = param1.toCharArray();
    // A one-character array gets its only char XORed with 0x05 first, so its total key is 0x59 ^
    // 0x05 = 0x5C.
    if (0x2 > charArray.length)
      {
      charArray[0] = (char) (charArray[0] ^ 0x5);
      }
    return charArray;
    }
  }
