/*
 * Measures chat text in pixels and uses those widths to pad and wrap messages. getLengths parses
 * the packed width table, getLength looks up one character (default 6) or sums a color-stripped
 * string, and getSpaces turns a pixel count into space characters. tabulateByCharacter and
 * sendFormatted build on these to align columns and to wrap text at MAX_WIDTH before sending each
 * line to a player.
 */
package com.zalbebex.dev.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Pixel widths of the characters in the Minecraft chat font.
 *
 */
public class FontMetrics
{
    /**
     * Not final, so a change here affects every later sendFormatted call, which reads it for each
     * word.
     */
    public static int MAX_WIDTH = 320;
    /**
     * Entries are separated by "/", each being a decimal character code, ":", then a pixel width.
     */
    private static String CHARACTER_DATA =
          "32:4/33:2/34:5/36:6/37:6/38:6/39:3/40:5/41:5/42:5/43:6/44:2/"
        + "45:6/46:2/47:6/48:6/49:6/50:6/51:6/52:6/53:6/54:6/55:6/56:6/"
        + "57:6/58:2/59:2/60:5/61:6/62:5/63:6/64:7/65:6/66:6/67:6/68:6/"
        + "69:6/70:6/71:6/72:6/73:4/74:6/75:6/76:6/77:6/78:6/79:6/80:6/"
        + "81:6/82:6/83:6/84:6/85:6/86:6/87:6/88:6/89:6/90:6/91:4/92:6/"
        + "93:4/94:6/95:6/96:3/97:6/98:6/99:6/100:6/101:6/102:5/103:6/"
        + "104:6/105:2/106:6/107:5/108:3/109:6/110:6/111:6/112:6/113:6/"
        + "114:6/115:6/116:4/117:6/118:6/119:6/120:6/121:6/122:6/123:5/"
        + "124:2/125:5/126:7/8962:6/199:6/252:6/233:6/226:6/228:6/224:6/"
        + "229:6/231:6/234:6/235:6/232:6/239:4/238:6/236:3/196:6/197:6/"
        + "201:6/230:6/198:6/244:6/246:6/242:6/251:6/249:6/255:6/214:6/"
        + "220:6/248:6/163:6/216:6/215:4/402:6/225:6/237:3/243:6/250:6/"
        + "241:6/209:6/170:6/186:6/191:6/174:7/172:6/189:6/188:6/161:2/"
        + "171:6/187:6";

    /**
     * Builds a new map from the table on every call; if a code appeared twice, the later entry
     * would win.
     */
    public static Map<Character, Integer> getLengths()
    {
        Map<Character,Integer> map = new HashMap<Character,Integer>();

        String[] entries = CHARACTER_DATA.split("/");
        for(String entry : entries)
        {
            String[] args = entry.split(":");
            char character = (char) Integer.parseInt(args[0]);
            int length = Integer.parseInt(args[1]);

            map.put(character, length);
        }

        return map;
    }

    public static int getLength(Character c)
    {
        // Called once per character by getLength(String), so measuring an n-character string
        // parses the table n times.
        Map<Character, Integer> map = FontMetrics.getLengths();

        // If a character isn't defined in the map, return the most likely
        // value.
        if(!map.containsKey(c))
            return 6;
        else
            return map.get(c);
    }

    public static int getLength(String string)
    {
        // Color codes are removed first so they add no width.
        string = ChatColor.stripColor(string);
        int length = 0;

        for(int i = 0; i < string.length(); i++)
        {
            char c = string.charAt(i);
            length += getLength(c);
        }

        return length;
    }

    public static String getSpaces(int pixels)
    {
        String spaces = "";
        // Integer division rounds down, so the padding never exceeds the requested width, and zero
        // or negative pixels give an empty string.
        int count = pixels / getLength(' ');

        for(int i = 0; i < count; i++)
            spaces += " ";

        return spaces;
    }

    public static String tabulateByCharacter(
        Character separator,
        int columnWidthInPixels,
        String string)
    {
        // The separator is quoted, so characters like '.' or '|' split literally. Columns already
        // wider than the width get no padding.
        String[] row = ChatColor.stripColor(string).split(Pattern.quote(separator.toString()));
        // Every tabulated row starts with a two-space indent.
        String tabulatedString = "  ";

        for(String column : row)
        {
            column = column + getSpaces(columnWidthInPixels - getLength(column));
            tabulatedString += column;
        }

        return tabulatedString;
    }

    public static void sendFormatted(Player player, String format)
    {
        ArrayList<String> lines = new ArrayList<String>();

        String[] words = format.split(" ");
        String line = "";

        for(String word : words)
        {
            if(getLength(line + " " + word) <= MAX_WIDTH)
            {
                line += word + " ";
            }
            else
            {
                // If the first word alone is too wide, the line added here is empty.
                lines.add(line);
                // Wrapped lines are indented by the width of the first word plus its space; with
                // no space in format, indexOf returns -1 and the indent is empty.
                String prefix = format.substring(0, format.indexOf(" ") + 1);
                String spaces = getSpaces(getLength(prefix));
                line = spaces + word + " ";
            }
        }

        // Adds the last partial line, which the loop itself never flushes.
        if(!line.equals(""))
            lines.add(line);

        for(String l : lines)
            player.sendMessage(l);
    }
}
