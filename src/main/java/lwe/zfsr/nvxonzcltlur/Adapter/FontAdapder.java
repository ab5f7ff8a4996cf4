/*
 * Shows each font file name from a list as a grid cell that renders the app name in that font,
 * loaded from the "Font/" assets folder. Tapping a cell reports the font name to the listener,
 * records it as the selected font and rebinds every row. onBindViewHolder then paints the cell
 * whose name equals the recorded one pink and the rest white. The selection starts as an empty
 * string, so no cell is highlighted until the first tap.
 */
package lwe.zfsr.nvxonzcltlur.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.R;

public class FontAdapder extends RecyclerView.Adapter<FontAdapder.FontViewHolder> {
    private ArrayList<String> fontList;
    private Context context;
    private FontAdapterOnclickListener FontAdapterOnclickListener;
    /**
     * Name of the last tapped font; onBindViewHolder compares each row's name to it with equals to
     * decide the highlight.
     */
    private String fontItem;

    public FontAdapder(Context context, ArrayList<String> fontList, FontAdapterOnclickListener onclickListener) {
        this.context = context;
        this.fontList = fontList;
        this.FontAdapterOnclickListener = onclickListener;
        fontItem="";
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font, viewGroup, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder fontViewHolder, int i) {
        String fontname = fontList.get(i);
        if(fontname.equals(fontItem)){
            fontViewHolder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.pink2));
        }else {
            fontViewHolder.frameLayout.setBackgroundColor(Color.WHITE);
        }
        // A new Typeface is built from assets on every bind, and createFromAsset throws if the
        // name has no file under "Font/".
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Font/" + fontname);
        fontViewHolder.textView.setTypeface(typeface, Typeface.BOLD);
        // Every cell shows the same text, the app name, so cells differ only in the font used to
        // draw it.
        fontViewHolder.textView.setText(context.getString(R.string.app_name));
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        TextView textView;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.boder_item_font);
            textView = itemView.findViewById(R.id.item_tv_font);
            // The listener sits on the text view, not the whole row, so only taps on the text
            // select a font.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told about the font before the selection changes and before
                    // the redraw.
                    FontAdapterOnclickListener.FontAdapterOnclick(fontList.get(getAdapterPosition()));
                    fontItem = fontList.get(getAdapterPosition());
                    // Rebinding all rows is what moves the highlight: the old cell turns white and
                    // the new one pink.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface FontAdapterOnclickListener {
        void FontAdapterOnclick(String font);
    }
}
