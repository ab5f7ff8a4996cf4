/*
 * Shows image items from a list, each loaded with Glide from assetPath + item, inside a row layout
 * supplied by the caller and swappable through setLayoutItem. A tap stores the row position,
 * passes the bare item to onStickerClick and the full path to onBackgroundClick, then rebinds
 * every row. When borders are enabled, the stored row gets a colored background and the others
 * white. The first row starts selected because the stored position begins at 0.
 */
package lwe.zfsr.nvxonzcltlur.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context mContext;
    private int mLayout;
    private ArrayList<String> listItem;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the selected row; compared with the bind position only when isShowBorder is
     * true.
     */
    private int id;
    private String assetpath;
    /**
     * Chooses only the Glide sizing: centerCrop when true, a fixed 80 by 100 override otherwise.
     */
    private boolean isBackground;
    private boolean isShowBorder;

    public ItemAdapter(Context context, int Layout, ArrayList<String> Item, OnItemClickListener listener, boolean isBackgroundClick,String assetPath, boolean showBorder) {
        this.mContext = context;
        this.mLayout = Layout;
        this.listItem = Item;
        this.mOnItemClickListener = listener;
        id = 0;
        this.isBackground = isBackgroundClick;
        this.assetpath = assetPath;
        this.isShowBorder = showBorder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflated layout must contain image_item and frame_main_item, since the holder looks
        // both up by id.
        View view = LayoutInflater.from(mContext).inflate(mLayout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // With borders off the background is left as the layout sets it, whatever holder is
        // reused.
        if(isShowBorder){
            if (id == i) {
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#fc6d79"));
            } else {
                viewHolder.mLayout.setBackgroundColor(Color.WHITE);
            }
        }
        if (isBackground) {
            Glide.with(mContext).load(assetpath +listItem.get(i)).centerCrop().into(viewHolder.image_item);

        } else {
            Glide.with(mContext).load(assetpath + listItem.get(i)).override(80, 100).into(viewHolder.image_item);
        }
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public interface OnItemClickListener {
        void onStickerClick(String path);
        void onBackgroundClick(String path);
    }

    /**
     * Stores a new layout resource for onCreateViewHolder to inflate and requests a full rebind.
     */
    public void setLayoutItem(int LayoutItem) {
        this.mLayout = LayoutItem;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image_item ;
        FrameLayout mLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_item = itemView.findViewById(R.id.image_item);
            mLayout = itemView.findViewById(R.id.frame_main_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both callbacks fire on every tap, one with the bare item and one with the
                    // prefixed path, and the listener decides which one to act on.
                    id = getAdapterPosition();
                    mOnItemClickListener.onStickerClick(listItem.get(getAdapterPosition()));
                    mOnItemClickListener.onBackgroundClick(assetpath + listItem.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });
        }
    }
}
