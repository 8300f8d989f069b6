/*
 * Fixes the single-type large-file screen to video files and its video title;
 * LargeFileTypeActivity does the rest.
 */
package com.caltavik.clean.app.ui.largefile;

import com.caltavik.clean.data.largefile.base.BaseLargeFile;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Large video files.
 */
public class LargeVideoFileActivity extends LargeFileTypeActivity {

    @Override
    protected int getFileType() {
        return BaseLargeFile.TYPE_VIDEO;
    }

    @Override
    protected int getTitleRes() {
        return R.string.large_video_title;
    }
}
