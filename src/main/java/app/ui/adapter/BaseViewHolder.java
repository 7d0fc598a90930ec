/*
 * Caches a row's child views by id so repeated binds of a recycled row skip findViewById. Its
 * setters return the holder for chaining, as in holder.setTextString(a, s).setVisible(b,
 * View.GONE). Every setter goes through findView and casts the result to the view type it needs.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter: looks its views up by id once and keeps them, and sets their
 * text, colour, image, tag or visibility by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id, filled lazily by findView and kept for as long as this holder wraps the
     * same row view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A miss searches itemView's subtree. An id that is not found gives null, which is stored
        // but still reads as a miss, so the search repeats and a setter then throws
        // NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast; a wrong target type throws ClassCastException where the caller assigns
        // the result.
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public BaseViewHolder setTextString(int id, String text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setText2(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    /**
     * textRes is a string resource id that setText(int) resolves, unlike the String and
     * CharSequence setters above.
     */
    public BaseViewHolder setTextRes(int id, int textRes) {
        ((TextView) findView(id)).setText(textRes);
        return this;
    }

    /** colorRes is a colour resource, not a colour value. */
    public BaseViewHolder setTextColor2(int id, int colorRes) {
        ((TextView) findView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public BaseViewHolder setImageRes(int id, int drawableRes) {
        ((ImageView) findView(id)).setImageResource(drawableRes);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int backgroundRes) {
        // Works on any View, with no cast.
        findView(id).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setTag2(int id, Object tag) {
        findView(id).setTag(tag);
        return this;
    }

    /** visibility is View.VISIBLE, INVISIBLE or GONE. */
    public BaseViewHolder setVisible(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }
}
