package com.belvinex.library.chattoolbar.model;

import java.util.List;

/**
 * A sticker pack as the chat toolbar's sticker panel shows it.
 */
public class StickerPacksModel {
    public long id;
    public String iconUrl;
    public List<StickersModel> stickers;
}
