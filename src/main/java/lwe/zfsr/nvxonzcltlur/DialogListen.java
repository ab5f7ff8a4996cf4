package lwe.zfsr.nvxonzcltlur;

import lwe.zfsr.nvxonzcltlur.Model.TextStickerModel;

/**
 * Callback used to hand a text sticker model back after its text, colour or font has been edited.
 */
public interface DialogListen {
    void onChangeTextSticker(TextStickerModel textStickerModel);

}
