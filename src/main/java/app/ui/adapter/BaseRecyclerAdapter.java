/*
 * Binds a collection of items to RecyclerView rows that all inflate one layout, handing each row's
 * BaseViewHolder and item to a subclass's convert. The constructor settles the backing list. When
 * given the RecyclerView, it also registers a scroll listener that sets isScrolling and rebinds
 * every row whenever scrolling stops. Row taps are wired anew on every bind and look the item up
 * by the holder's position at tap time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one item layout: subclasses fill each row in convert(). The adapter keeps
 * the collection it is given (a List is shared, so changes to it show after a notify call), and
 * tells convert whether the list is scrolling (it watches the RecyclerView it is built for).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Called with the tapped row's view, item and position. */
    public interface ItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    protected List<T> realDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    protected Context mContext;
    private ItemClickListener<? super T> listener;

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        if (datas == null) {
            // A null collection becomes a new empty list, so getItemCount returns 0 rather than
            // throwing.
            realDatas = new ArrayList<>();
        } else if (datas instanceof List) {
            realDatas = (List<T>) datas;
        } else {
            // Any other collection, such as a Set, is copied in its iteration order, so later
            // changes to the caller's collection are not seen.
            realDatas = new ArrayList<>(datas);
        }
        mItemLayoutId = itemLayoutId;
        if (v != null) {
            // Without a RecyclerView, mContext stays null until the first onCreateViewHolder fills
            // it from the parent.
            mContext = v.getContext();
            v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE clears
                    // the flag.
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                    if (!isScrolling) {
                        // Every stop rebinds all rows, so rows that convert saw with isScrolling
                        // true get a second call with false.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /** Fills one row; isScrolling is true while the list moves. */
    public abstract void convert(BaseViewHolder holder, T item, int position, boolean isScrolling);

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return realDatas;
    }

    public void setOnItemClickListener(ItemClickListener<? super T> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = realDatas.get(position);
        convert(holder, item, position, isScrolling);
        // Setting a new listener on each bind replaces the one left from the row's previous item.
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time because inserts or removals since binding shift it.
            // NO_POSITION means the row has no adapter position, as while it is being removed, and
            // the tap is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, realDatas.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }
}
