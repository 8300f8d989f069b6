/*
 * Shows one of four lists, chosen by the current tab and the picking flag: hidden photos, hidden
 * videos, or the media store's photos or videos grouped by folder. load and runAction both run on
 * one single-thread executor, so queries and hide, restore or delete work run one at a time in the
 * order submitted. Their results come back through mainHandler. Every mode switch goes through
 * setPicking, which swaps the visible buttons and reloads. Every reload clears the adapter's
 * selection, which runAction copies before handing it to the worker. Results arriving after the
 * activity is gone, or for a tab or mode already left, are ignored.
 */
package com.caltavik.clean.app.ui.privatePhoto.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.media.cache.MediaCacheManager;
import com.caltavik.clean.media.cache.MediaGroup;
import com.caltavik.clean.media.cache.MediaItem;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Safe photo: a photos tab and a videos tab of the hidden items, which can be restored or deleted,
 * and a pick mode that lists the media store by folder to choose items to hide. The file work goes
 * through {@link MediaCacheManager} on a background thread.
 */
public class SafePhotoHomeActivity extends ToolBarActivity {
    private static final String TAG = "SafePhotoHomeActivity";
    /**
     * Bundle key for currentTab, so a recreated activity reopens on the same tab; picking is not
     * saved and always starts false.
     */
    private static final String STATE_TAB = "tab";

    private static final int TAB_PHOTOS = 0;
    private static final int TAB_VIDEOS = 1;

    /**
     * One worker thread: a load queued while an action runs waits for it, so the reloaded list
     * already reflects the action.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TabLayout tabs;
    private TextView emptyView;
    private View addButton;
    private View hideButton;
    private View restoreButton;
    private View deleteButton;
    private View cancelButton;
    private final MediaAdapter adapter = new MediaAdapter();

    /**
     * Read and written on the main thread only; the worker gets a copy captured when load is
     * called.
     */
    private int currentTab = TAB_PHOTOS;
    /** True while the media store is listed to choose items to hide. */
    private boolean picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_photo);
        initActionBar(findViewById(R.id.safe_photo_toolbar), getString(R.string.safe_photo_title));

        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(STATE_TAB, TAB_PHOTOS);
        }

        emptyView = findViewById(R.id.safe_photo_empty);
        RecyclerView list = findViewById(R.id.safe_photo_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        tabs = findViewById(R.id.safe_photo_tabs);
        // The saved tab is selected while it is added; the listener is attached only afterwards,
        // so adding the tabs triggers no load.
        tabs.addTab(tabs.newTab().setText(R.string.safe_photo_tab_photos), currentTab == TAB_PHOTOS);
        tabs.addTab(tabs.newTab().setText(R.string.safe_photo_tab_videos), currentTab == TAB_VIDEOS);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        addButton = findViewById(R.id.safe_photo_add);
        hideButton = findViewById(R.id.safe_photo_hide);
        restoreButton = findViewById(R.id.safe_photo_restore);
        deleteButton = findViewById(R.id.safe_photo_delete);
        cancelButton = findViewById(R.id.safe_photo_cancel);
        addButton.setOnClickListener(v -> setPicking(true));
        cancelButton.setOnClickListener(v -> setPicking(false));
        hideButton.setOnClickListener(v -> runAction(ACTION_HIDE));
        restoreButton.setOnClickListener(v -> runAction(ACTION_RESTORE));
        deleteButton.setOnClickListener(v -> runAction(ACTION_DELETE));

        // Sets the initial button visibility and performs the first load; without it the list
        // would stay empty until a tab change.
        setPicking(false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up arrow also leaves pick mode first instead of
            // closing the screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (picking) {
            setPicking(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued tasks still finish after shutdown; their posted results are dropped by the
        // isUnavailable checks.
        executor.shutdown();
    }

    private void setPicking(boolean picking) {
        this.picking = picking;
        // Browsing hidden items offers add, restore and delete; pick mode offers only hide and
        // cancel.
        addButton.setVisibility(picking ? View.GONE : View.VISIBLE);
        restoreButton.setVisibility(picking ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(picking ? View.GONE : View.VISIBLE);
        hideButton.setVisibility(picking ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(picking ? View.VISIBLE : View.GONE);
        emptyView.setText(picking ? R.string.safe_photo_empty_pick : R.string.safe_photo_empty_hidden);
        load();
    }

    /**
     * Lists the hidden items of the current tab, or in pick mode its media-store items.
     */
    private void load() {
        final int tab = currentTab;
        final boolean pick = picking;
        // Clearing first also empties the selection, so nothing picked in the previous list can be
        // acted on while the new one loads.
        adapter.setGroups(null);
        emptyView.setVisibility(View.GONE);
        executor.execute(() -> {
            List<MediaGroup> groups = queryGroups(tab, pick);
            mainHandler.post(() -> {
                // A result for a tab or mode the user has left is dropped.
                if (ActivityUtils.isUnavailable(this) || tab != currentTab || pick != picking) return;
                adapter.setGroups(groups);
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * Runs on the worker thread. setGroups treats a null result as an empty list, so a refused
     * query shows the empty view.
     */
    private static List<MediaGroup> queryGroups(int tab, boolean pick) {
        MediaCacheManager manager = MediaCacheManager.getInstance();
        try {
            if (pick) {
                return tab == TAB_PHOTOS ? manager.loadMediaStorePhotos() : manager.loadMediaStoreVideos();
            }
            return tab == TAB_PHOTOS ? manager.loadCachedPhotos() : manager.loadCachedVideos();
        } catch (SecurityException e) {
            // Without storage access the media store cannot be read.
            Logger.error(TAG, "media query", e);
            return null;
        }
    }

    private static final int ACTION_HIDE = 0;
    private static final int ACTION_RESTORE = 1;
    private static final int ACTION_DELETE = 2;

    private void runAction(final int action) {
        // Copied because adapter.selected belongs to the main thread and is cleared by the next
        // setGroups while the worker still uses this list.
        final List<MediaItem> selected = new ArrayList<>(adapter.selected);
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.safe_photo_none_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the result is posted, so a second tap cannot queue another action on the
        // same items.
        setButtonsEnabled(false);
        executor.execute(() -> {
            MediaCacheManager manager = MediaCacheManager.getInstance();
            // Stays -1 when the action throws, which suppresses the count toast. E.g. a restore of
            // 3 items that returns 3 shows the restored message formatted with 3.
            int count = -1;
            int message;
            if (action == ACTION_HIDE) {
                message = R.string.safe_photo_hidden_count;
            } else if (action == ACTION_RESTORE) {
                message = R.string.safe_photo_restored_count;
            } else {
                message = R.string.safe_photo_deleted_count;
            }
            try {
                if (action == ACTION_HIDE) {
                    count = manager.hideItems(selected);
                } else if (action == ACTION_RESTORE) {
                    count = manager.restoreItems(selected);
                } else {
                    // Delete reports the number of selected items rather than a returned count,
                    // and reloads the manager afterwards.
                    manager.deleteItems(selected);
                    manager.reload();
                    count = selected.size();
                }
            } catch (SecurityException e) {
                // The media store may refuse to drop the rows of files this app does not own.
                Logger.error(TAG, "media action " + action, e);
            }
            final int done = count;
            mainHandler.post(() -> {
                if (ActivityUtils.isUnavailable(this)) return;
                // Re-enabled even after a failure, so the user can retry.
                setButtonsEnabled(true);
                if (done >= 0) {
                    Toast.makeText(this, getString(message, done), Toast.LENGTH_SHORT).show();
                }
                // After hiding, the list of hidden items is shown again.
                setPicking(false);
            });
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        hideButton.setEnabled(enabled);
        restoreButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    /** The file name as the user knows it, without the hidden ".wehf" suffix. */
    private static String displayName(String path) {
        String name = new File(path).getName();
        // Strips exactly the 5 characters of the suffix, e.g. "IMG_1.jpg.wehf" becomes
        // "IMG_1.jpg"; names without it are shown unchanged.
        return name.endsWith(".wehf") ? name.substring(0, name.length() - 5) : name;
    }

    /**
     * Folder header rows, each followed by a checkable row per item.
     */
    private static class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row types are told apart by the object held in rows, not by position.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        /** A header row holds its folder path (String), an item row its MediaItem. */
        private final List<Object> rows = new ArrayList<>();
        /**
         * Insertion-ordered, so runAction copies the items in the order they were checked; cleared
         * on every setGroups.
         */
        final Set<MediaItem> selected = new LinkedHashSet<>();

        void setGroups(List<MediaGroup> groups) {
            rows.clear();
            selected.clear();
            if (groups != null) {
                for (MediaGroup group : groups) {
                    List<MediaItem> items = new ArrayList<>();
                    for (MediaItem item : group.items) {
                        // Items without a path are dropped because displayName and the file
                        // actions need one.
                        if (item.path != null) items.add(item);
                    }
                    // A folder left with no items gets no header, so every header is followed by
                    // at least one item row.
                    if (items.isEmpty()) continue;
                    // A null directory is stored as a String so the cast in onBindViewHolder
                    // holds.
                    rows.add(group.directory == null ? "" : group.directory);
                    rows.addAll(items);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof MediaItem ? TYPE_ITEM : TYPE_HEADER;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                // ViewHolder is abstract, hence the empty anonymous subclass. The header layout's
                // root must be a TextView because binding casts itemView to one.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_safe_photo_header, parent, false)) {
                };
            }
            return new ItemHolder(inflater.inflate(R.layout.item_safe_photo_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (!(row instanceof MediaItem)) {
                // Only the last path segment is shown, e.g. "/storage/emulated/0/DCIM/Camera"
                // shows "Camera".
                String directory = (String) row;
                ((TextView) holder.itemView).setText(new File(directory).getName());
                return;
            }
            final MediaItem item = (MediaItem) row;
            final ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.name.setText(displayName(item.path));
            // Detaches the recycled holder's old listener before setChecked; otherwise restoring
            // the check state would add or remove the previous row's item.
            itemHolder.check.setOnCheckedChangeListener(null);
            itemHolder.check.setChecked(selected.contains(item));
            itemHolder.check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
            });
            // Tapping the row toggles the box, which goes through the listener above.
            itemHolder.itemView.setOnClickListener(v -> itemHolder.check.toggle());
        }

        private static class ItemHolder extends RecyclerView.ViewHolder {
            final CheckBox check;
            final TextView name;

            ItemHolder(View itemView) {
                super(itemView);
                check = itemView.findViewById(R.id.safe_photo_row_check);
                name = itemView.findViewById(R.id.safe_photo_row_name);
            }
        }
    }
}
