/*
 * Shows a two-column, vertically scrolling grid built from the `frames` list, which `onCreate`
 * fills before it creates the `FrameAdapter`. Tapping a cell opens `ArmyEditActivity` and passes
 * the tapped item's `imageRes`. Both the hardware back key and the `rlBack` layout go to
 * `FirstActivity` and end this task's activities. The adapter and `onItemClick` both index into
 * `frames` by position, so the list order is the grid order.
 */
package com.jm.armyphotosuit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.armyphotosuit.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;
import unnamed.FrameItem;

public class ArmySuitActivity extends BaseActivity implements FrameAdapter.OnItemClickListener {
    /**
     * Shared by the adapter and `onItemClick`, so a grid position is also an index into this list;
     * any reordering must happen before the adapter is built.
     */
    public ArrayList<FrameItem> frames = new ArrayList<>();
    public RecyclerView recyclerView;
    public RelativeLayout backLayout;


    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter. It picks the matching `FrameItem`, whose `imageRes`
        // int is sent under the extra key "image".
        Intent intent = new Intent(this, ArmyEditActivity.class);
        intent.putExtra("image",frames.get(position).imageRes);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // `FirstActivity` is started before `finishAffinity` clears this task's activities, so
        // back never returns to this grid or anything beneath it.
        startActivity(new Intent(this, FirstActivity.class));
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is set with `requestWindowFeature` and before `setContentView`, so the layout is
        // inflated into a title-less, full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_armysuit);

        recyclerView = findViewById(R.id.gvFrameList);
        // The list starts empty here, so each drawable below shows up once in the grid.
        frames.clear();
        // Each call passes the same drawable as both arguments, together with the list to fill.
        FrameItem.addFrame(R.drawable.frame_0001, R.drawable.frame_0001, this.frames);
        FrameItem.addFrame(R.drawable.frame_0002, R.drawable.frame_0002, this.frames);
        FrameItem.addFrame(R.drawable.frame_0003, R.drawable.frame_0003, this.frames);
        FrameItem.addFrame(R.drawable.frame_0004, R.drawable.frame_0004, this.frames);
        FrameItem.addFrame(R.drawable.frame_0005, R.drawable.frame_0005, this.frames);
        FrameItem.addFrame(R.drawable.frame_0006, R.drawable.frame_0006, this.frames);
        FrameItem.addFrame(R.drawable.frame_0007, R.drawable.frame_0007, this.frames);
        FrameItem.addFrame(R.drawable.frame_0008, R.drawable.frame_0008, this.frames);
        FrameItem.addFrame(R.drawable.frame_0009, R.drawable.frame_0009, this.frames);
        FrameItem.addFrame(R.drawable.frame_0010, R.drawable.frame_0010, this.frames);
        FrameItem.addFrame(R.drawable.frame_0011, R.drawable.frame_0011, this.frames);
        FrameItem.addFrame(R.drawable.frame_0012, R.drawable.frame_0012, this.frames);
        FrameItem.addFrame(R.drawable.frame_0013, R.drawable.frame_0013, this.frames);
        FrameItem.addFrame(R.drawable.frame_0014, R.drawable.frame_0014, this.frames);
        FrameItem.addFrame(R.drawable.frame_0015, R.drawable.frame_0015, this.frames);
        FrameItem.addFrame(R.drawable.frame_0016, R.drawable.frame_0016, this.frames);
        FrameItem.addFrame(R.drawable.frame_0017, R.drawable.frame_0017, this.frames);
        FrameItem.addFrame(R.drawable.frame_0018, R.drawable.frame_0018, this.frames);
        FrameItem.addFrame(R.drawable.frame_0019, R.drawable.frame_0019, this.frames);
        FrameItem.addFrame(R.drawable.frame_0020, R.drawable.frame_0020, this.frames);
        FrameItem.addFrame(R.drawable.frame_0021, R.drawable.frame_0021, this.frames);

        // The last frame is built directly and appended after the `addFrame` calls, so it is the
        // final grid cell.
        frames.add(new FrameItem(R.drawable.frame_0022, R.drawable.frame_0022));



        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The two columns scroll down.
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the list already filled, so it has every frame from its first layout
        // pass.
        FrameAdapter adapter = new FrameAdapter(this, frames);
        recyclerView.setAdapter(adapter);
        // Clicks reach `onItemClick` through this field, which is set after `setAdapter`.
        adapter.clickListener = this;


        backLayout = findViewById(R.id.rlBack);
        // The on-screen back area calls the same `onBackPressed`, so it also returns to
        // `FirstActivity` and clears the task.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
