package com.mivorio.dev623845.app686875;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单张照片页面：照片、标题与说明
 **/
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageCache == null) {
            // A fragment that the system restored was not handed a cache.
            imageCache = ImageCache.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(getArguments().getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = getArguments().getString(ARG_PATH);
        photo.setTag(assetPath);
        BitmapDrawable cached = imageCache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // The long-press menu of the photo is the activity's.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captions = null;
    }

    /**
     * Shows or hides the title and caption, fading when animate is true. A view not made yet
     * takes the state when it is made.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        captions.animate().cancel();
        if (!animate) {
            captions.setAlpha(1f);
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            captions.setAlpha(0f);
            captions.setVisibility(View.VISIBLE);
            captions.animate().alpha(1f).setDuration(200);
        } else {
            captions.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (captions != null) {
                        captions.setVisibility(View.GONE);
                        captions.setAlpha(1f);
                    }
                }
            });
        }
    }
}
