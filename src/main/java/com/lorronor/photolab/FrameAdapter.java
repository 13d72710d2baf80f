/*
 * Feeds the frame strip in EditActivity. It copies the resource ids from FileStorage.getFrames
 * once, inflates one raw_frames row per item, loads each id into that row's image and, on a tap,
 * passes the same id to EditActivity.showFrame.
 */
package com.lorronor.photolab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.a.e_2;
import com.lorronor.photolab.util.FileStorage;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.a_2 {

    /**
     * Filled once in the constructor through addAll, so the count returned by the size override
     * does not change after construction.
     */
    ArrayList<Integer> frames;
    EditActivity activity;

    public FrameAdapter(EditActivity activity) {
        this.activity=activity;
        frames=new ArrayList<>();
        frames.addAll(FileStorage.getFrames());
    }

    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {
        return createFrameHolder(parent,viewType);
    }

    public FrameViewHolder createFrameHolder(ViewGroup viewGroup, int type){
        // Inflated with attachToRoot false, because the list attaches the row itself.
        View v = activity.getLayoutInflater().inflate(R.layout.raw_frames, viewGroup, false);
        return new FrameViewHolder(v);
    }

    @Override
    public void a(RecyclerView.x viewHolder, int position) {

        bindFrame((FrameViewHolder) viewHolder,position);
    }

    public void bindFrame(FrameViewHolder frameHolder, final int position){
        // position is final so that each click listener shows the frame its row was bound for.
        e_2.a(activity).a(frames.get(position)).a(frameHolder.frameImage);
        frameHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFrame(frames.get(position));
            }
        });
    }

    @Override
    public int a() {
        return frames.size();
    }


    public class FrameViewHolder extends RecyclerView.x {

        LinearLayout itemLayout;
        ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            itemLayout=itemView.findViewById(R.id.llRawFrames);
            frameImage=itemView.findViewById(R.id.ivRawFrames);
        }
    }
}
