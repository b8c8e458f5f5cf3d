/*
 * Shows one image asset, full size, as a page of the detail pager. newInstance stores the asset
 * path in the arguments Bundle, onCreate reads it back into imageName, and onCreateView decodes
 * that asset into the layout's ImageView. If the asset cannot be opened, the page appears with an
 * empty ImageView.
 */
package com.gallavik.wallpapers;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneren.FansThemesOfDodgeCharger.R;

import java.io.IOException;
import java.io.InputStream;

public class PageFragment extends Fragment {

    String imageName;

    /**
     * The layout passed to newInstance. Unlike the image name, it is not kept in the arguments
     * Bundle.
     */
    ViewGroup layout;

    static final String ARGUMENT_IMAGE_NAME = "arg_image_name";

    static Fragment newInstance(String imageName, ViewGroup _layout) {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_IMAGE_NAME, imageName);
        pageFragment.setArguments(arguments);

        pageFragment.layout = _layout;
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the path from the arguments lets a fragment that the framework recreates still
        // find its image; the layout field is set only through newInstance.
        imageName = getArguments().getString(ARGUMENT_IMAGE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        ImageView imageView = view.findViewById(R.id.detailedImage);
        try {
            AssetManager mg = getActivity().getAssets();

            InputStream inputStream = mg.open(imageName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
        }
        return view;
    }
}
