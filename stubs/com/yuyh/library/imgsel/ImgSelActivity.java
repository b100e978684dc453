// Stands in for yuyh's ImageSelector (com.yuyh.library.imgsel.ImgSelActivity), which no registry serves: the picture
// picker. It lists the device's pictures from the MediaStore (and a camera cell when asked), lets the user choose up
// to maxNum of them, and hands their paths back under "result" (a string list). Cropping is not done here: the
// chosen picture comes back as it is.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    private static final String CONFIG = "config";
    private static final int REQUEST_CAMERA = 5;

    private ImgSelConfig config;
    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> chosen = new ArrayList<String>();
    private Button okButton;
    private File cameraFile;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        activity.startActivityForResult(intent(activity, config), requestCode);
    }

    public static void startActivity(android.support.v4.app.Fragment fragment, ImgSelConfig config, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), requestCode);
    }

    private static Intent intent(Activity activity, ImgSelConfig config) {
        return new Intent(activity, ImgSelActivity.class).putExtra(CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImgSelConfig) getIntent().getSerializableExtra(CONFIG);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(chosen);
            }
        });
        bar.addView(okButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) parent.getItemAtPosition(position);
                if (path == null) {
                    openCamera();
                } else if (!config.multiSelect) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                } else if (chosen.remove(path) || chosen.size() < config.maxNum && chosen.add(path)) {
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    showCount();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void loadImages() {
        if (config.needCamera) {
            images.add(null);
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
    }

    private void showCount() {
        okButton.setText("确定(" + chosen.size() + "/" + config.maxNum + ")");
        okButton.setEnabled(!chosen.isEmpty());
    }

    private void openCamera() {
        cameraFile = new File(getExternalCacheDir(), "imgsel_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<String> taken = new ArrayList<String>();
            taken.add(cameraFile.getAbsolutePath());
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = parent.getWidth() / 3;
                cell = new FrameLayout(ImgSelActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
                ImageView image = new ImageView(ImgSelActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImgSelActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            String path = getItem(position);
            if (path == null) {
                image.setImageDrawable(null);
                mark.setText("拍照");
                mark.setTextColor(Color.DKGRAY);
            } else {
                config.loader.displayImage(ImgSelActivity.this, path, image);
                boolean selected = chosen.contains(path);
                mark.setText(selected ? "✓" : "");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(selected ? 0x66000000 : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
