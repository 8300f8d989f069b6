/*
 * Fixes the single-type large-file screen to image files and its image title;
 * LargeFileTypeActivity does the rest.
 */
package com.caltavik.clean.app.ui.largefile;

import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Large image files.
 */
public class LargeImageFileActivity extends LargeFileTypeActivity {

    @Override
    protected int getFileType() {
        return BaseLargeFile.TYPE_IMAGE;
    }

    @Override
    protected int getTitleRes() {
        return R.string.large_image_title;
    }
}
