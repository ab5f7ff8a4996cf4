package lwe.zfsr.nvxonzcltlur;

import lwe.zfsr.nvxonzcltlur.Model.TextStickerModel;

/**
 * Callback used to hand a text sticker model back after its colour has been changed.
 */
public interface DialogListen {
    void onChangeColor(TextStickerModel textStickerModel);

}
