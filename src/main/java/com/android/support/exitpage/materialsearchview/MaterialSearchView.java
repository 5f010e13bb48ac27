/*
 * A FrameLayout that holds one single-line EditText and starts hidden. setMenuItem wires a menu
 * tap to showSearch, which shows the view, focuses the text and tells the SearchViewListener.
 * closeSearch clears the text, hides the view and reports the close. Text edits go to
 * onQueryTextChange, and the keyboard's action key or setQuery with submit goes to
 * onQueryTextSubmit. Both listeners are optional: a callback is skipped while its listener is
 * null, and searchOpen changes only in showSearch and closeSearch.
 */
package com.android.support.exitpage.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Search bar over the toolbar: hidden until its menu item is tapped, then every change of the
 * text goes to the query listener; closing it clears the text.
 */
public class MaterialSearchView extends FrameLayout {
    private final EditText searchText;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;
    private boolean searchOpen = false;
    boolean voiceSearch;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The view starts GONE, and showSearch is the only call here that makes it visible.
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    // Fires on every edit, including the setText calls in setQuery and
                    // closeSearch, so the listener also receives the empty query when the search
                    // closes.
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false, either with no listener or when the listener declines, leaves
                // the editor action to the default handling.
                return queryTextListener != null && queryTextListener.onQueryTextSubmit(v.getText().toString());
            }
        });
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setCursorDrawable(int drawable) {
        searchText.setTextCursorDrawable(drawable);
    }

    public void setEllipsize(boolean ellipsize) {
        // Passing false removes the ellipsize mode, so long text is no longer cut off with a
        // trailing ellipsis.
        searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                // Returning true marks the menu click as handled.
                return true;
            }
        });
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        // Moves the cursor to the end of the new text; a null query with submit true and a
        // listener set throws on toString.
        searchText.setSelection(searchText.length());
        if (submit && queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(query.toString());
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        searchOpen = true;
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        // The text is cleared before the view hides, so the change listener sees the empty query
        // first.
        searchText.setText(null);
        searchOpen = false;
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    /**
     * onQueryTextSubmit's result decides whether the keyboard action counts as consumed;
     * onQueryTextChange's result is ignored here.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
