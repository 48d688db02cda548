package com.cmcm.emojicon;

import com.cmcm.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in emojis of each page type, taken from the Unicode emoji blocks.
 */
final class EmojiconData {
    private EmojiconData() {
    }

    static List<Emojicon> forType(int type) {
        List<Emojicon> list = new ArrayList<>();
        switch (type) {
            case 1: // people: emoticons
                add(list, 0x1F600, 0x1F64F);
                break;
            case 2: // nature: animals and plants
                add(list, 0x1F400, 0x1F43E);
                add(list, 0x1F330, 0x1F344);
                break;
            case 3: // objects
                add(list, 0x1F380, 0x1F3C4);
                break;
            case 4: // places: transport and map
                add(list, 0x1F680, 0x1F6C5);
                break;
            case 5: // symbols
                add(list, 0x2600, 0x2605);
                add(list, 0x2648, 0x2653);
                list.add(Emojicon.fromCodePoint(0x2764));
                break;
            default:
                break;
        }
        return list;
    }

    private static void add(List<Emojicon> list, int from, int to) {
        for (int cp = from; cp <= to; cp++) {
            list.add(Emojicon.fromCodePoint(cp));
        }
    }
}
