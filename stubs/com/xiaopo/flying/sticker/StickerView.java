// Stand-in for the StickerView library: only its shared static sticker collection.
package com.xiaopo.flying.sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerView {
    public static final List<Object> stickers = new ArrayList<>();
}
