// Stand-in for NineGridView (com.lzy.widget:ninegridview, not served by Maven Central): shows up to
// nine pictures of a NineGridViewAdapter in a grid (one picture at setSingleImageSize, four in two
// rows of two, others in rows of three). The pictures are drawn by the ImageLoader that the app
// sets once with setImageLoader; a tap goes to the adapter's onImageItemClick.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private static ImageLoader mImageLoader;

    private int singleImageSize;
    private int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;
    private List<ImageView> imageViews = new ArrayList<>();
    private NineGridViewAdapter mAdapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Spacing and the single picture size are fixed here at 3 dp and 250 dp, and attrs only
        // reach ViewGroup; unlike the library, which reads these, a maximum count and a mode from
        // XML attributes, this stub reads none.
        singleImageSize = (int) (250 * density);
        gridSpacing = (int) (3 * density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setSingleImageSize(int maxImageSize) {
        singleImageSize = maxImageSize;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int imageCount = Math.min(imageInfo.size(), MAX_SIZE);
        rowCount = imageCount / 3 + (imageCount % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (imageCount == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (imageCount < 3) {
            rowCount = 1;
            columnCount = imageCount;
        }
        removeAllViews();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), imageView, imageInfo.get(i).thumbnailUrl);
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        ImageView imageView;
        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            imageView = mAdapter.generateImageView(getContext());
            imageViews.add(imageView);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageInfo());
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            int totalWidth = width - getPaddingLeft() - getPaddingRight();
            if (totalWidth <= 0) {
                totalWidth = singleImageSize;
            }
            if (count == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
            } else {
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
            }
            // A single picture is always measured square here, unlike the library, which divides
            // its width by a settable single picture ratio.
            gridHeight = gridWidth;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            }
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridWidth + gridSpacing) * columnNum + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * rowNum + getPaddingTop();
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    public interface ImageLoader {
        /** Draws the picture at url into imageView. */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** The cached bitmap of url, or null. */
        Bitmap getCacheImage(String url);
    }
}
