/*
 * Lets the user pick a bubble style from a horizontal list and hands the choice to other screens
 * through static fields on Constant rather than an activity result. onCreate builds five Bubble
 * entries and gives them to BubbleAdapter. A tap on one stores its drawable and the Bubble itself
 * in Constant.ID_BUBBLE and Constant.SETTING and updates the large preview. Both toolbar buttons
 * only close the screen, so the last tapped choice stays in Constant for other code to read.
 */
package com.velletec.vonvon;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ctrlplusz.anytextview.AnyTextView;
import com.velletec.vonvon.adapter.BubbleAdapter;
import com.velletec.vonvon.model.Bubble;
import com.velletec.vonvon.util.Constant;

import java.util.ArrayList;

public class ChooseBubbleActivity extends AppCompatActivity {
    private RecyclerView listbubble;
    /**
     * Backing data for the adapter; click positions index straight into it, so it must keep the
     * order the adapter was given.
     */
    private ArrayList<Bubble> list=new ArrayList<>();
    private BubbleAdapter adapter;
    private ImageView bubble_preview;
    private int id=R.drawable.bubble_right_one;
    private int pos=0;
    private ImageView image_preview;
    private ImageButton back;
    private AnyTextView next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bubble);

        final LinearLayoutManager itemslayoutManager = new LinearLayoutManager(ChooseBubbleActivity.this);
        itemslayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listbubble=(RecyclerView) findViewById(R.id.listbubble);
        bubble_preview=(ImageView) findViewById(R.id.bubble_preview);
        back=(ImageButton) findViewById(R.id.back);
        next=(AnyTextView) findViewById(R.id.next);
        image_preview=(ImageView) findViewById(R.id.image_preview);

        listbubble.setLayoutManager(itemslayoutManager);


        // Each Bubble pairs a drawable with a flag and a colour resource id, not a resolved
        // colour; list order is the display order and the position reported to onItemClick.
        list.add(new Bubble(R.drawable.bubble_right_one,true,R.color.white));
        list.add(new Bubble(R.drawable.bubble_right_two,true,R.color.white));
        list.add(new Bubble(R.drawable.bubble_right_three,true,R.color.white));
        list.add(new Bubble(R.drawable.bubble_right_four,false,R.color.black));
        list.add(new Bubble(R.drawable.bubble_right_five,false,R.color.white));

        adapter=new BubbleAdapter(ChooseBubbleActivity.this,list);
        adapter.setOnItemClickListener(new BubbleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // For example, tapping the fourth item gives position 3 and selects
                // bubble_right_four with R.color.black.
                Bubble obj = list.get(position);
                // Both statics are overwritten on every tap, so only the most recent selection is
                // left once the activity finishes.
                Constant.ID_BUBBLE=obj.getImage();
                Constant.SETTING=list.get(position);
                bubble_preview.setImageResource(obj.getImage());
            }
        });
        listbubble.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Next behaves exactly like back: nothing is returned, because the selection already lives
        // in Constant.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BITMAP_PREVIEW is shared state set elsewhere; when it is null the photo preview is left
        // empty.
        if(image_preview!=null&&Constant.BITMAP_PREVIEW!=null){
            image_preview.setImageBitmap(Constant.BITMAP_PREVIEW);
        }

    }

}
