/*
 * Binds a list of Bubble models to RecyclerView rows whose root view is the ImageView itself, and
 * shows each bubble's drawable. Taps go to one optional listener along with the row's current
 * adapter position. The list is held by reference, so changes to it appear only after the caller
 * notifies the adapter.
 */
package com.velletec.vonvon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velletec.vonvon.R;
import com.velletec.vonvon.model.Bubble;

import java.util.ArrayList;

/**
 * Shows each bubble's image in a list item and reports the tapped item's position.
 */
public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Bubble> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public BubbleAdapter(Context context, ArrayList<Bubble> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Can be set or replaced at any time. While none is set, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bubble, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.image.setImageResource(list.get(position).getImage());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not bind time, so it stays right after
                    // rows move. It can be RecyclerView.NO_POSITION (-1) while a layout is
                    // pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The item_bubble layout's root must be an ImageView, or this cast throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }
}
