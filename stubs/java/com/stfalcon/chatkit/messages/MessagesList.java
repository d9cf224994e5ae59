// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) MessagesList: a RecyclerView in reverse layout (newest
// message at the bottom) that asks its MessagesListAdapter for older pages when scrolled to the oldest item.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {
    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getAdapter() instanceof MessagesListAdapter)
                    ((MessagesListAdapter<?>) getAdapter()).onScrolled((LinearLayoutManager) getLayoutManager());
            }
        });
    }

    public <MESSAGE extends IMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        super.setAdapter(adapter);
    }
}
