/*
 * Lists saved image names, loading each picture with Glide from the path FOLDER_APP + name + JPG
 * and showing the name as its title. A long press, while selection mode is off and nothing is
 * selected, hands the position to the listener's onLongclick and marks that name as selected. Once
 * the caller turns selection mode on through setLongclick or the constructor flag, taps add
 * further names instead of only reporting clicks. Selected names are kept in listLongClick and
 * drawn with a pink background, and removeItemLongclic leaves the mode and clears them.
 */
package lwe.zfsr.nvxonzcltlur.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lwe.zfsr.nvxonzcltlur.AppUtils;
import lwe.zfsr.nvxonzcltlur.R;

public class ImageHistoryAdapter extends RecyclerView.Adapter<ImageHistoryAdapter.myViewHolder> {
    private ArrayList<String> imageList;
    private Context context;
    private onClickImageViewListenner onClickImageView;
    /**
     * Holds names, not positions, of selected rows, so a name shown in several rows highlights all
     * of them.
     */
    private ArrayList<String> listLongClick;
    /**
     * Selection mode flag; the long-press handler never sets it, so the caller must call
     * setLongclick.
     */
    private boolean onLongClicktoDelete;

    public ImageHistoryAdapter(Context context, ArrayList<String> imageList, onClickImageViewListenner onClickImageView, boolean onLongClicktoDelete) {
        this.context = context;
        this.imageList = imageList;
        this.onClickImageView = onClickImageView;
        listLongClick = new ArrayList<>();
        this.onLongClicktoDelete = onLongClicktoDelete;
    }

    /**
     * update and updateList do the same thing: swap the list reference and rebind every row.
     */
    public void update(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_images, viewGroup, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder myViewHolder, int i) {
        String name = imageList.get(i);
        Glide.with(context).load(AppUtils.FOLDER_APP + imageList.get(i) + AppUtils.JPG).placeholder(R.mipmap.ic_launcher).into(myViewHolder.img);
        myViewHolder.title.setText(name);
        // Reset to white first because the holder may be recycled from a row that was pink.
        myViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        // Linear scan over the selected names; with 5 names selected, each bind makes 5 string
        // comparisons.
        for (String s : listLongClick) {
            if (s.equals(name)) {
                myViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.pink2));
            }
        }

    }

    public void removeItemLongclic() {
        onLongClicktoDelete = false;
        listLongClick.clear();
        notifyDataSetChanged();
    }

    public void updateList(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    public void setLongclick(boolean onLongClick) {
        this.onLongClicktoDelete = onLongClick;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private LinearLayout container;
        /**
         * Belongs to the holder and keeps the outcome of its last scan between taps.
         */
        boolean nameExists = false;
        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ln_container);
            img = itemView.findViewById(R.id.img_item2);
            title = itemView.findViewById(R.id.tv_item);
             itemView.setOnClickListener(new View.OnClickListener() {

				@Override 
                 public void onClick(View v) {
                // In selection mode a tap on an unselected name both selects it and calls onClick,
                // while a tap on a name found in the list does nothing.
                if(onLongClicktoDelete){
                        for(String s : listLongClick){
                            if(s.equals(imageList.get(getAdapterPosition()))){
                                nameExists = true;
                                break;
                            }else{
                                nameExists = false;
                            }
                        }
                        if(!nameExists){
                            listLongClick.add(imageList.get(getAdapterPosition()));
                            onClickImageView.onClick(getAdapterPosition());
                            notifyDataSetChanged();
                        }
                }else{
                        onClickImageView.onClick(getAdapterPosition());
                }
                 }

             });
			
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press only starts a selection: it is ignored while in selection mode
                    // or while any name is already selected.
                    if (!onLongClicktoDelete) {
                        if(listLongClick.size() == 0){
                            onClickImageView.onLongclick(getAdapterPosition());
                            listLongClick.add(imageList.get(getAdapterPosition()));
                            notifyDataSetChanged();
                        }
                    }
                    // Returning true consumes the event, so the click listener does not also fire
                    // for the same press.
                    return  true;
                }
            });
        }

       
    }

    /**
     * Both callbacks receive the adapter position at the moment of the event.
     */
    public interface onClickImageViewListenner {
        void onClick(int i);
        void onLongclick(int i);
    }
}
