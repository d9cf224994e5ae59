// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) MessagesListAdapter: the chat list's items, newest
// first (shown at the bottom by MessagesList), with a date header above each day's messages, and load-more.
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {
    // Messages and Date headers; index 0 is the newest message, a day's header follows its oldest message.
    private final List<Object> items = new ArrayList<>();
    private final String senderId;
    private final MessageHolders holders;
    private RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private int page;
    private int loadRequestedAt;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        boolean newDay = items.isEmpty() || !DateFormatter.isSameDay(message.getCreatedAt(), ((IMessage) items.get(0)).getCreatedAt());
        if (newDay) items.add(0, message.getCreatedAt());
        items.add(0, message);
        notifyItemRangeInserted(0, newDay ? 2 : 1);
        if (scroll && recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /** messages: older ones, newest first; reverse when they come oldest first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages.isEmpty()) return;
        List<MESSAGE> list = new ArrayList<>(messages);
        if (reverse) Collections.reverse(list);
        int start = items.size();
        // The oldest day's header moves below the added messages of the same day.
        if (start > 0 && DateFormatter.isSameDay(list.get(0).getCreatedAt(), (Date) items.get(start - 1))) {
            items.remove(--start);
            notifyItemRemoved(start);
        }
        for (int i = 0; i < list.size(); i++) {
            Date day = list.get(i).getCreatedAt();
            items.add(list.get(i));
            if (i == list.size() - 1 || !DateFormatter.isSameDay(day, list.get(i + 1).getCreatedAt())) items.add(day);
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    public boolean update(MESSAGE message) {
        int position = indexOf(message.getId());
        if (position < 0) return false;
        items.set(position, message);
        notifyItemChanged(position);
        return true;
    }

    public void deleteById(String id) {
        int position = indexOf(id);
        if (position < 0) return;
        items.remove(position);
        notifyItemRemoved(position);
        // A header left with no message of its day goes too.
        if (items.get(position) instanceof Date && (position == 0 || items.get(position - 1) instanceof Date)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // MessagesList calls this on every scroll: reaching the oldest item asks once per list size for more.
    void onScrolled(LinearLayoutManager layoutManager) {
        if (loadMoreListener != null && items.size() > loadRequestedAt
                && layoutManager.findLastVisibleItemPosition() == items.size() - 1) {
            loadRequestedAt = items.size();
            loadMoreListener.onLoadMore(++page, items.size());
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id != null && items.get(i) instanceof IMessage && id.equals(((IMessage) items.get(i)).getId())) return i;
        }
        return -1;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
