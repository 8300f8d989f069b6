/*
 * Keeps an in-memory history of clipboard text while the screen lives and saves it across
 * recreation through the instance state. Every path that can change what is seen (the clip
 * listener, onCreate, onResume, window focus and the clear button) runs refresh. refresh shows the
 * current text and keeps the history free of duplicates with the newest entry first. The clip
 * listener is added in onCreate and removed in onDestroy.
 */
package com.caltavik.clean.app.ui.clipboardmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;

/**
 * Clipboard manager: the current clipboard text, the clips seen while the screen is open (newest
 * first), and actions to clear the system clipboard and the history.
 */
public class ClipboardManagerActivity extends ToolBarActivity {
    private static final String STATE_HISTORY = "history";

    private ClipboardManager clipboard;
    private TextView currentView;
    private ArrayList<String> history = new ArrayList<>();
    private final HistoryAdapter adapter = new HistoryAdapter();

    /**
     * Kept in a field so the same listener instance can be removed in onDestroy.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_manager);
        initActionBar(findViewById(R.id.clipboard_toolbar), getString(R.string.clipboard_title));

        // The saved list replaces the empty one only when the bundle actually holds it.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList(STATE_HISTORY) != null) {
            history = savedInstanceState.getStringArrayList(STATE_HISTORY);
        }

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        currentView = findViewById(R.id.clipboard_current);
        RecyclerView list = findViewById(R.id.clipboard_history);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.clipboard_clear).setOnClickListener(v -> clearClipboard());
        // Only the history is cleared. Because an empty history always takes the clip, the current
        // clip is added back at the next refresh.
        findViewById(R.id.clipboard_clear_history).setOnClickListener(v -> {
            history.clear();
            adapter.notifyDataSetChanged();
        });

        clipboard.addPrimaryClipChangedListener(clipListener);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // From Android 10 the clipboard can be read only while the window has focus.
        if (hasFocus) refresh();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_HISTORY, history);
    }

    @Override
    protected void onDestroy() {
        clipboard.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearClipboard() {
        // Before API 28 there is no clearPrimaryClip, so the clip is replaced with empty text,
        // which refresh treats as an empty clipboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
        refresh();
    }

    /**
     * Shows the current clip and puts it at the top of the history when it differs from the last
     * one seen.
     */
    private void refresh() {
        String text = currentText();
        // An empty clipboard changes only the label and leaves the history as it is.
        if (TextUtils.isEmpty(text)) {
            currentView.setText(R.string.clipboard_empty);
            return;
        }
        currentView.setText(text);
        // The entry moves to the top. For example, history [B, A] with clip A becomes [B] after
        // the removal and [A, B] after the insert. A clip that is already first is left alone.
        if (history.isEmpty() || !history.get(0).equals(text)) {
            history.remove(text);
            history.add(0, text);
            adapter.notifyDataSetChanged();
        }
    }

    private String currentText() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        // Only the first item is read. coerceToText turns a URI or intent item into text as well.
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        return text == null ? null : text.toString();
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The subclass is anonymous because RecyclerView.ViewHolder is abstract. The item
            // layout's root must be a TextView, since binding casts itemView to one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_clipboard_history, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(history.get(position));
        }

        @Override
        public int getItemCount() {
            return history.size();
        }
    }
}
