/*
 * Builds one pager page. newInstance stores everything the page needs in the argument Bundle, and
 * onCreateView reads it back to fill the title and caption and to fetch the photo from ImageCache.
 * On a cache hit the photo is set at once. On a miss, an ImageLoadTask sets it later, and only
 * while the view's tag still holds the same asset path. setCaptionState writes the shown flag back
 * into the arguments, so a page the system recreates keeps its caption state.
 */
package com.mivorio.dev678369.app768919;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the pager: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * This field is not in the arguments, so it is null after the system recreates the fragment,
     * and onCreateView then falls back to the process-wide instance.
     */
    private ImageCache cache;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        // Kept in the arguments, so a page recreated by the system gets them back.
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsShown", captionsShown);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(args.getString("caption"));
        setCaptionState(args.getBoolean("captionsShown"), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString("assetPath");
        // Example: after recreation, newInstance has not run, so the cache comes from
        // ImageCache.getInstance.
        if (cache == null) {
            cache = ImageCache.getInstance(getActivity());
        }
        // The tag must be set before cache.get, because on a miss the started task compares it
        // with assetPath in onPostExecute.
        photo.setTag(assetPath);
        BitmapDrawable drawable = cache.get(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo now opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    public void setCaptionState(boolean shown, boolean animate) {
        // Saving the flag even before the view exists lets a later onCreateView and a recreated
        // page start in that state. This relies on newInstance having set the arguments.
        getArguments().putBoolean("captionsShown", shown);
        // The caption is null until onCreateView runs, so calls made earlier only update the
        // arguments.
        if (caption != null) {
            caption.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                caption.startAnimation(fade);
            }
        }
    }
}
