/*
 * Binds a list of FrameItem entries to a RecyclerView, inflating one item_frame layout per holder
 * and setting its image from imageRes. The frames list is kept by reference, so the adapter
 * reflects later changes to it only once it is notified of them. clickListener is a public field
 * that is set after construction and may stay null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.armyphotosuit.R;

import java.util.ArrayList;

/**
 * Shows each frame's image; a tap reports the item's view and adapter position to clickListener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    public final Context context;
    public final ArrayList<FrameItem> frames;
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
    }

    /**
     * The cast assumes the root view of item_frame is itself an ImageView. frameResId plays no
     * part in what the grid shows.
     */
    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(frames.get(position).imageRes);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap with no listener set does nothing. getAdapterPosition can be NO_POSITION (-1)
            // while the item is being removed, and that value is passed on unchanged.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
