/*
 * Shows the image named by the "imagePath" extra under a frame overlay, lets the user drag, pinch
 * and rotate that image, and saves the whole container as a JPEG. onCreate binds the views, loads
 * the image, shows the first frame and then fills the horizontal frame list, whose taps call back
 * into showFrame. The exported flag is shared between the Done handler and onDestroy. Both of them
 * delete a camera-sourced original, and the flag stops onDestroy from doing it a second time after
 * a successful save.
 */
package com.lorronor.photolab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c.a.e_2;
import com.lorronor.photolab.util.FileStorage;
import com.lorronor.photolab.mycreation.activity.MyCreationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditActivity extends android.support.v7.app.c {

    RelativeLayout container;
    ImageView frameView,imageView;
    RecyclerView framesList;
    FrameAdapter adapter;
    /**
     * Comes from the launching intent, and is also the file deleted when the "from" extra equals
     * "camera", ignoring case.
     */
    String imagePath;

    /**
     * Set only after a successful save in the Done branch, and read by onDestroy.
     */
    boolean exported ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        bindViews();
        setupImage();
        // The frame view gets its first drawable before the list exists; later frames replace it
        // through showFrame.
        showFrame(R.drawable.f1);
        setupFrames();
    }

    private void bindViews()
    {
        container=findViewById(R.id.rlActivityEditContainer);
        frameView=findViewById(R.id.ivFrame);
        imageView=findViewById(R.id.ivImage);
        framesList=findViewById(R.id.rvFrames);
    }

    private void setupImage()
    {
        g().a(true);
        g().a(R.drawable.ic_back);
        imagePath = getIntent().getStringExtra("imagePath");
        e_2.a(EditActivity.this).a(imagePath).a(imageView);
        // Every callback is empty, so the listener only moves, scales and rotates the image view,
        // and its remove-zone reports have no effect on this screen.
        imageView.setOnTouchListener(new TransformTouchListener(new TouchCallback() {
            @Override
            public void onTouchDown(View view) {

            }

            @Override
            public void onRemoveZoneChanged(boolean nearRemoveZone) {

            }

            @Override
            public void onRemove(View view) {

            }

            @Override
            public void onTouchMove(View view) {

            }

            @Override
            public void onTouchUp(View view) {

            }

        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menuEditActivityDone:
                // save the framed image
                container.setDrawingCacheEnabled(true);
                container.buildDrawingCache();
                Bitmap bmap = container.getDrawingCache();
                // The name has one-second resolution, so two saves within the same second share a
                // file name and the later write overwrites the earlier file.
                String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date())+".jpg";
                String myDir = FileStorage.getSaveDirPath();
                File file = new File(myDir+"/"+fileName);
                // On a write failure the editor stays open and the original is kept.
                try (FileOutputStream out = new FileOutputStream(file)){
                    // compress signals failure by returning false, not by throwing, so the false
                    // is turned into an IOException to reach the same early break.
                    if (!bmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("JPEG not written");

                } catch (IOException e) {
                    e.printStackTrace();
                    // Leaving the switch here skips the scan, the deletion of the original,
                    // exported and finish; the method still ends in super.onOptionsItemSelected.
                    break;
                }

                // Tells the media scanner about the new file so galleries can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(EditActivity.this,new String[]{file.getAbsolutePath()},null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });

                //delete original file
                if (getIntent().getExtras().getString("from").equalsIgnoreCase("camera")){
                    // file is reused to point at the original, so the same scan call can report
                    // that it is gone.
                    file = new File(imagePath);
                    if (file.exists ()) file.delete ();

                    MediaScannerConnection.scanFile(EditActivity.this,new String[]{file.getAbsolutePath()},null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {

                                }
                            });
                }

                exported = true;

                // Opens the saved-images screen and closes this one, which then runs onDestroy
                // with exported already true.
                startActivity(new Intent(EditActivity.this, MyCreationActivity.class));

                finish();


                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFrame(Integer frame)
    {
        // Takes a drawable resource id, and is called once from onCreate and again from each frame
        // tap in FrameAdapter.
        frameView.setImageDrawable(android.support.v4.a.a_2.a(this, frame));
    }

    private void setupFrames()
    {
        adapter=new FrameAdapter(this);
        // A horizontal, non-reversed strip of frame thumbnails.
        framesList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        framesList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaving without exporting still removes a camera-sourced original; a rotation does not.
        if (!exported && isFinishing() && getIntent().getExtras().getString("from").equalsIgnoreCase("camera")) {
            File file = new File(imagePath);
            if (file.exists()) file.delete();

            MediaScannerConnection.scanFile(EditActivity.this,new String[]{file.getAbsolutePath()},null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
        }
    }

}
