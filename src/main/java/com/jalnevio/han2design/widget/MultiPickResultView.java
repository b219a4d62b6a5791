/*
 * Grid of picked images, kept as local file paths in mPhotos. init adds the given paths and builds
 * the cells; in ACTION_SELECT mode each image removes itself on tap, and a last add cell opens the
 * system picker through the host activity. The host must forward its onActivityResult here, where
 * each returned uri is copied into the cache directory and the grid is rebuilt. Every rebuild also
 * posts the event that shows or hides the hint text.
 */
package com.jalnevio.han2design.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图结果：三列显示已选的图片，点图片去掉它；选图模式下最后一格是“添加”，打开系统选图。
 * 选中的图片拷到缓存目录，getPhotos() 给出本地路径。有无图片时发 "TEXT_GONE" / "TEXT_VISIBLE"
 */
public class MultiPickResultView extends GridLayout {
    public static final int ACTION_SELECT = 1; // 可添加、删除
    /**
     * The request code that onActivityResult matches, so results for other requests of the same
     * activity are ignored.
     */
    private static final int REQUEST_PICK = 233;
    private Activity mActivity;
    private int mAction;
    private ArrayList<String> mPhotos = new ArrayList<>();

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void init(Activity activity, int action, ArrayList<String> photos) {
        mActivity = activity;
        mAction = action;
        if (photos != null) {
            // Appends rather than replaces, so a second init call keeps the earlier photos as
            // well.
            mPhotos.addAll(photos);
        }
        show();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes appear in the grid on the next
     * rebuild.
     */
    public List<String> getPhotos() {
        return mPhotos;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only after this check, which passes only when the picker returned RESULT_OK
        // for REQUEST_PICK.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        // 多选时在 ClipData 里，单选时在 getData()
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPhoto(clipData.getItemAt(i).getUri());
            }
        } else {
            addPhoto(data.getData());
        }
        show();
    }

    private void addPhoto(Uri uri) {
        // The name joins the time with the current count, and the count grows with each successful
        // copy, which keeps names from one multi-pick apart within the same millisecond.
        File file = new File(getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + mPhotos.size() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // The path is added only after the whole copy succeeded; on IOException this uri adds
            // nothing to the list.
            mPhotos.add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void show() {
        // All cells are rebuilt from mPhotos each time, so cell order matches the list and the add
        // cell stays last.
        removeAllViews();
        for (final String path : mPhotos) {
            ImageView imageView = addCell();
            Glide.with(getContext()).load(new File(path)).centerCrop().into(imageView);
            if (mAction == ACTION_SELECT) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry equal to this path, then rebuilds the grid.
                        mPhotos.remove(path);
                        show();
                    }
                });
            }
        }
        if (mAction == ACTION_SELECT) {
            ImageView addView = addCell();
            addView.setScaleType(ImageView.ScaleType.CENTER);
            addView.setImageResource(android.R.drawable.ic_input_add);
            addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData,
                    // which onActivityResult reads item by item.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    mActivity.startActivityForResult(intent, REQUEST_PICK);
                }
            });
        }
        // 有图片时隐藏“添加图片”提示
        EventBus.getDefault().post(new MessageEvent(mPhotos.isEmpty() ? "TEXT_VISIBLE" : "TEXT_GONE"));
    }

    // 一格：item_evaluate_pic 里的图片
    private ImageView addCell() {
        // Inflating with this view as parent but not attached gives the cell layout params taken
        // from item_evaluate_pic before addView.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluate_pic, this, false);
        addView(cell);
        return (ImageView) cell.findViewById(R.id.iv_evaluate_pic);
    }
}
