/*
 * Holds a text sticker's text, font name and colour as a mutable bean that can travel in a Parcel,
 * for example inside a Bundle or Intent. The Parcel constructor and writeToParcel must use the
 * same field order (text, then typeface name, then colour), or the values come back shifted into
 * the wrong fields.
 */
package lwe.zfsr.nvxonzcltlur.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text, font file name (under assets "Font/") and colour of one text sticker.
 */
public class TextStickerModel implements Parcelable {
    private String text;
    private String typefaceName;
    private int color;

    public TextStickerModel(String text, String typefaceName, int color) {
        this.text = text;
        this.typefaceName = typefaceName;
        this.color = color;
    }

    protected TextStickerModel(Parcel in) {
        text = in.readString();
        typefaceName = in.readString();
        color = in.readInt();
    }

    /**
     * The Parcelable machinery finds this static field by name to rebuild single instances and
     * arrays.
     */
    public static final Creator<TextStickerModel> CREATOR = new Creator<TextStickerModel>() {
        @Override
        public TextStickerModel createFromParcel(Parcel in) {
            return new TextStickerModel(in);
        }

        @Override
        public TextStickerModel[] newArray(int size) {
            return new TextStickerModel[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(typefaceName);
        dest.writeInt(color);
    }
}
